/*
 * Reports and resets per-system status for a facility: health and performance event lists over an
 * optional time window, reset actions for each, and the current count data. Every handler builds
 * the same key from the facility and system path ids with CacheKeyUtil.createSystemCacheKey and
 * delegates to the injected ISystemStatusService. Each response carries Cache-Control: no-cache,
 * so clients revalidate instead of reusing a stored status. Exceptions declared by the service
 * calls propagate out of the handlers unchanged.
 */
package com.galrivio.il.analytics.controller;

import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.il.analytics.data.ICountData;
import com.galrivio.il.analytics.service.ISystemStatusService;
import com.galrivio.il.commons.cache.CacheKeyUtil;
import com.galrivio.il.commons.controller.BaseController;
import com.galrivio.il.commons.dao.entity.IShiftLevelHealthEvents;
import com.galrivio.il.commons.dao.entity.IShiftLevelPerformanceEvents;

import java.time.Instant;
import java.time.ZonedDateTime;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.http.CacheControl;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin
@RestController
@RequestMapping("/fa/api/v1/facility/{facilityId:.*}/system/{systemId:.*}/status")
public class SystemStatusController extends BaseController {
	
	@Autowired
	private ISystemStatusService service;
	
	@GetMapping("/health")
	public ResponseEntity<List<IShiftLevelHealthEvents>> getHealthStatus(@PathVariable("facilityId") String facilityId,
			@PathVariable("systemId") String systemId,
			@RequestParam(value = "startTime", required = false)  @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
			@RequestParam(value = "endTime", required = false)  @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime) throws BaseException {
		// start and end stay null when their parameters are absent, which leaves the window open
		// on that side for the service to interpret.
		Instant start = null;
		Instant end = null;
		if(startTime != null) {
			start = startTime.toInstant();
		}
		if(endTime != null) {
			end = endTime.toInstant();
		}
		// Whatever list the service returns is sent with status 200; unlike /current, no branch
		// turns an empty or null result into 204 here.
		return ResponseEntity.
				ok().cacheControl(CacheControl.noCache()).body(
		service.getSystemHealthStatus(
						CacheKeyUtil.createSystemCacheKey(facilityId, systemId), start, end));
	}
	
	/**
	 * The response is an empty 200 once the service call returns without throwing.
	 */
	@PostMapping("/health/reset")
	public ResponseEntity<Void> resetHealthStatus(@PathVariable("facilityId") String facilityId,
			@PathVariable("systemId") String systemId)throws BaseException {
		service.resetSystemHealthStatus(
				CacheKeyUtil.createSystemCacheKey(facilityId, systemId));
		return ResponseEntity.
				ok().cacheControl(CacheControl.
				noCache()).build();
	}
	
	@GetMapping("/performance")
	public ResponseEntity<List<IShiftLevelPerformanceEvents>> getPerformanceStatus(@PathVariable("facilityId") String facilityId,
			@PathVariable("systemId") String systemId,
			@RequestParam(value = "startTime", required = false)  @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
			@RequestParam(value = "endTime", required = false)  @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime) throws BaseException {
		// This is the same optional-bound conversion as the health endpoint: each ZonedDateTime is
		// reduced to an Instant or left null.
		Instant start = null;
		Instant end = null;
		if(startTime != null) {
			start = startTime.toInstant();
		}
		if(endTime != null) {
			end = endTime.toInstant();
		}
		return ResponseEntity.
				ok().cacheControl(CacheControl.noCache()).body(
		service.getSystemPerformanceStatus(
						CacheKeyUtil.createSystemCacheKey(facilityId, systemId), start, end));
	}
	
	@PostMapping("/performance/reset")
	public ResponseEntity<Void> resetPerformanceStatus(@PathVariable("facilityId") String facilityId,
			@PathVariable("systemId") String systemId)throws BaseException {
		// Mirrors the health reset but calls the performance reset on the service.
		service.resetSystemPerformanceStatus(
				CacheKeyUtil.createSystemCacheKey(facilityId, systemId));
		return ResponseEntity.
				ok().cacheControl(CacheControl.
				noCache()).build();
	}
	
	@GetMapping("/current") 
	public ResponseEntity<ICountData> getCurrentStatus(@PathVariable("facilityId") String facilityId,
			@PathVariable("systemId") String systemId) throws ResourceNotFoundException {
		// The current count is evaluated at Instant.now(), the moment this request is handled.
		ICountData result = service.getSystemCurrentStatus(
				CacheKeyUtil.createSystemCacheKey(facilityId, systemId), Instant.now());
		if (result != null) {
			return ResponseEntity.
					ok().cacheControl(CacheControl.
					noCache()).body(result);
		}
		// A null result yields 204 No Content, still marked no-cache so that an empty answer isn't
		// reused either.
		return ResponseEntity.noContent().cacheControl(CacheControl.
				noCache()).build();
	}
}
