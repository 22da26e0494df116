/*
 * Serves shift history for a single system as JSON: shifts within an optional window, the shift in
 * effect at a given time, and the current shift. Each handler turns the facility and system path
 * ids into a key with CacheKeyUtil.createSystemCacheKey, converts any ZonedDateTime parameters to
 * Instant, and returns whatever the injected ISystemShiftListService gives back. It mirrors the
 * group shift endpoints, differing only in the key builder and the path segment.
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
@RequestMapping("/fa/api/v1/facility/{facilityId:.*}/system/{systemId:.*}/shifts")
public class SystemShiftListController {

	@Autowired
	ISystemShiftListService service;
	
	@GetMapping(value="/history", produces = { MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE })
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis=true, skipArgs=true)
	public List<ShiftHistoryDTO> getShiftList( @PathVariable("facilityId") String facilityId,
			@PathVariable("systemId") String systemId,
			@RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
			@RequestParam(value = "endTime", required = false)  @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime) {
		// startTime and endTime are independent: either can be absent, and then null is passed on
		// for that bound.
		Instant start = startTime!= null? startTime.toInstant():null;
		Instant end = endTime!=null?endTime.toInstant():null;
		return service.getShiftList(CacheKeyUtil.createSystemCacheKey(facilityId, systemId), start, end);
	}

	@GetMapping(produces = { MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE })
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis=true, skipArgs=true)
	public ShiftHistoryDTO getShiftForTime( @PathVariable("facilityId") String facilityId,
			@PathVariable("systemId") String systemId,
			@RequestParam(value = "time", required = true) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime time) {
		// required = true makes Spring reject a request without time before this method runs, so
		// time is non-null at the toInstant call.
		return service.getShiftForTime(CacheKeyUtil.createSystemCacheKey(facilityId, systemId), time.toInstant());
	}
	
	@GetMapping(value="/currentShift",produces = { MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE })
	public ShiftHistoryDTO getCurrentShift( @PathVariable("facilityId") String facilityId,
			@PathVariable("systemId") String systemId) {
		return service.getCurrentShift(CacheKeyUtil.createSystemCacheKey(facilityId, systemId));
	}
}
