/*
 * Provides facility-level shift and status endpoints: the current shift, a shift list, a live
 * per-system status snapshot, and the health and performance event lists, along with PUT calls
 * that reset those events. Every handler forwards the facility ID to one status service and only
 * adapts the HTTP details around it. It converts optional zoned timestamps to instants, answers
 * 204 for an empty snapshot, and marks event and reset responses no-cache so clients refetch after
 * a reset.
 */
package com.galrivio.il.analytics.controller;

import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.as.models.common.v1.ShiftHistoryDTO;
import com.galrivio.il.analytics.data.ICountData;
import com.galrivio.il.analytics.model.AAPFacilityStatusDTO;
import com.galrivio.il.analytics.model.ShiftLevelFacilityHealthEventsDTO;
import com.galrivio.il.analytics.model.ShiftLevelFacilityPerformanceEventsDTO;
import com.galrivio.il.analytics.service.IFacilityStatusService;

import java.time.Instant;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.format.annotation.DateTimeFormat.ISO;
import org.springframework.http.CacheControl;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.ObjectUtils;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@CrossOrigin
@RequestMapping("/fa/api/v1/facility/{facilityId}")
public class FacilityStatusController {

	@Autowired
	private IFacilityStatusService service;

	/**
	 * Delegates straight to the service; whatever it returns becomes the response body.
	 */
	@GetMapping(value = "/currentShift", produces = { MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE })
	public ShiftHistoryDTO getCurrentShift(@PathVariable("facilityId") String facilityId) {
		return service.getCurrentShift(facilityId);
	}

	/**
	 * The snapshot is taken at the server's current instant. ObjectUtils.isEmpty treats both a
	 * null and an empty map as empty, so either one yields 204 No Content with no body rather than
	 * a DTO holding an empty status map.
	 */
	@GetMapping(value = "/status/current", produces = { MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE })
	public ResponseEntity<AAPFacilityStatusDTO> getCurrentStatus(@PathVariable("facilityId") String facilityId) {
		Map<String, List<ICountData>> result = service.getCurrentSystemStatus(facilityId, Instant.now());
		if (!ObjectUtils.isEmpty(result)) {
			AAPFacilityStatusDTO dto = new AAPFacilityStatusDTO();
			dto.setFacilityStatus(result);
			return new ResponseEntity<>(dto, HttpStatus.OK);
		} else
			return new ResponseEntity<>(HttpStatus.NO_CONTENT);
	}
	
	/**
	 * Returns 200 with an empty body and Cache-Control no-cache. If the service throws, the
	 * exception propagates and no success status is sent.
	 */
	@PutMapping(value = "/status/health/resetall", produces = { MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE })
	public ResponseEntity<Void> resetAllHealthEvents(@PathVariable("facilityId") String facilityId) {
		service.resetAllHealthEvents(facilityId);
		return ResponseEntity.ok().cacheControl(CacheControl.noCache()).build();
	}
	
	/**
	 * Mirrors the health reset for performance events, with the same empty, no-cache response.
	 */
	@PutMapping(value = "/status/performance/resetall", produces = { MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE })
	public ResponseEntity<Void> resetAllPerformanceEvents(@PathVariable("facilityId") String facilityId) {
		service.resetAllPerformanceEvents(facilityId);
		return ResponseEntity.ok().cacheControl(CacheControl.noCache()).build();
	}

	/**
	 * All filters are optional. An absent systemIds arrives as null and absent times stay null, so
	 * the service decides what an open time bound or a missing system list means.
	 */
	@GetMapping(value = "/status/health", produces = { MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE })
	public ResponseEntity<ShiftLevelFacilityHealthEventsDTO> getAllHealthEvents(@PathVariable("facilityId") String facilityId,
			@RequestParam(value = "systemIds", required = false) List<String> systemIds,
			@RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = ISO.DATE_TIME) ZonedDateTime startTime,
			@RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = ISO.DATE_TIME) ZonedDateTime endTime)
			throws ResourceNotFoundException {
		
		// Converting to Instant keeps the moment but drops the zone, so 10:00+02:00 and 08:00Z
		// reach the service as the same value.
		Instant start = null, end = null;
		if (startTime != null) {
			start = startTime.toInstant();
		}
		if (endTime != null) {
			end = endTime.toInstant();
		}
		return ResponseEntity.ok().cacheControl(CacheControl.noCache())
				.body(service.getAllHealthEvents(facilityId, start, end, systemIds));
	}

	/**
	 * Same optional filtering and zone-to-Instant conversion as the health endpoint, applied to
	 * performance events.
	 */
	@GetMapping(value = "/status/performance", produces = { MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE })
	public ResponseEntity<ShiftLevelFacilityPerformanceEventsDTO> getAllPerformanceEvents(@PathVariable("facilityId") String facilityId,
			@RequestParam(value = "systemIds", required = false) List<String> systemIds,
			@RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = ISO.DATE_TIME) ZonedDateTime startTime,
			@RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = ISO.DATE_TIME) ZonedDateTime endTime)
					throws BaseException {
		Instant start = null, end = null;
		if (startTime != null) {
			start = startTime.toInstant();
		}
		if (endTime != null) {
			end = endTime.toInstant();
		}
		return ResponseEntity.ok().cacheControl(CacheControl.noCache())
				.body(service.getAllPerformanceEvents(facilityId, start, end, systemIds));
	}

	/**
	 * Times bind directly to Instant here, with no conversion step. Missing values pass through to
	 * the service as null.
	 */
	@GetMapping(value = "/shifts", produces = { MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE })
	public List<ShiftHistoryDTO> getShifts(@PathVariable("facilityId") String facilityId,
			@RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = ISO.DATE_TIME) Instant startTime,
			@RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = ISO.DATE_TIME) Instant endTime) {
		return service.getAllShifts(facilityId, startTime, endTime);
	}
}
