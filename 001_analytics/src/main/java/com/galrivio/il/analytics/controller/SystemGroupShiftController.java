/*
 * Exposes shift data for a system group over HTTP GET as JSON: a list of shifts in an optional
 * time window, the shift covering a given time, and the current shift. Each endpoint folds the
 * facility and group path ids into one key with CacheKeyUtil.createGroupCacheKey and hands it,
 * with any times converted to Instant, to the injected ISystemShiftListService, returning its
 * result unchanged. The controller holds no state besides that service.
 */
package com.galrivio.il.analytics.controller;

import com.jcabi.aspects.Loggable;
import com.galrivio.as.models.common.v1.ShiftHistoryDTO;
import com.galrivio.il.analytics.service.ISystemShiftListService;
import com.galrivio.il.commons.cache.CacheKeyUtil;

import java.time.Instant;
import java.time.ZonedDateTime;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@CrossOrigin
@RequestMapping("/fa/api/v1/facility/{facilityId:.*}/systemGroup/{systemGroupId:.*}/shifts")
public class SystemGroupShiftController {

	@Autowired
	ISystemShiftListService service;
	
	@GetMapping(value="/history", produces = { MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE })
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis=true, skipArgs=true)
	public List<ShiftHistoryDTO> getShiftList( @PathVariable("facilityId") String facilityId,
			@PathVariable("systemGroupId") String systemGroupId,
			@RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
			@RequestParam(value = "endTime", required = false)  @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime) {
		// Both bounds are optional, and a missing one reaches the service as null; converting to
		// Instant drops the zone, so 10:00+02:00 and 08:00Z give the same bound.
		Instant start = startTime!= null? startTime.toInstant():null;
		Instant end = endTime!=null?endTime.toInstant():null;
		return service.getShiftList(CacheKeyUtil.createGroupCacheKey(facilityId, systemGroupId), start, end);
	}

	@GetMapping(produces = { MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE })
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis=true, skipArgs=true)
	public ShiftHistoryDTO getShiftForTime( @PathVariable("facilityId") String facilityId,
			@PathVariable("systemGroupId") String systemGroupId,
			@RequestParam(value = "time", required = true) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime time) {
		return service.getShiftForTime(CacheKeyUtil.createGroupCacheKey(facilityId, systemGroupId), time.toInstant());
	}
	
	@GetMapping(value="/currentShift",produces = { MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE })
	public ShiftHistoryDTO getCurrentShift( @PathVariable("facilityId") String facilityId,
			@PathVariable("systemGroupId") String systemGroupId) {
		return service.getCurrentShift(CacheKeyUtil.createGroupCacheKey(facilityId, systemGroupId));
	}
}
