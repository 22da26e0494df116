/*
 * Serves read-rate statistics over HTTP GET for one system within one facility, at hourly, shift,
 * daily and interval granularity, plus a daywise count. Each endpoint passes the optional start
 * and end query times, along with a per-granularity constant, through the inherited
 * processStartDate and processEndDate helpers, converts the results to Instants, and forwards them
 * with the path ids and the required time format to one of four injected ISystemStatisticsService
 * beans. The readrate paths return the service's list, and the aggregatedreadrate paths return one
 * aggregated DTO. Successful responses are 200 with a no-cache header. The controller keeps no
 * state beyond the injected services, so the endpoints can be called in any order.
 */
package com.galrivio.il.analytics.controller;

import com.jcabi.aspects.Loggable;
import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.ap.globalformat.core.APDateTimeConvertor;
import com.galrivio.ap.globalformat.model.TimeFormatEnum;
import com.galrivio.as.models.enterprise.v1.StatisticReadRateDTO;
import com.galrivio.il.analytics.service.statistics.DailySystemStatisticsService;
import com.galrivio.il.analytics.service.statistics.ISystemStatisticsService;
import com.galrivio.il.commons.controller.BaseController;
import com.galrivio.il.commons.model.global.SystemAggregatedStatisticsDTO;
import com.galrivio.il.commons.model.global.SystemReadRateCountDTO;

import java.time.Instant;
import java.time.ZonedDateTime;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.http.CacheControl;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin
@RestController
@RequestMapping("/fa/api/v1/facility/{facilityId}/system/{systemId}/aapStatistics")
public class SystemStatisticsController extends BaseController {

	@Autowired
	@Qualifier("dailySystemStatisticsService")
	ISystemStatisticsService dailyService;

	/**
	 * Backs only the two hourly endpoints.
	 */
	@Autowired
	@Qualifier("hourlySystemStatisticsService")
	ISystemStatisticsService hourlyService;

	/**
	 * Backs only the two shift endpoints.
	 */
	@Autowired
	@Qualifier("shiftSystemStatisticsService")
	ISystemStatisticsService shiftService;

	/**
	 * The field is named minute, but it is wired to the interval service and serves the two
	 * /interval endpoints.
	 */
	@Autowired
	@Qualifier("intervalSystemStatisticsService")
	ISystemStatisticsService minuteService;

	/**
	 * The endpoints below share one shape. timeFormat is required, so a request without it, or
	 * with a value that is not a TimeFormatEnum constant, is rejected by Spring with a 400 before
	 * the body runs. startTime and endTime must be ISO-8601 date-times with an offset, and each
	 * arrives as null when omitted.
	 */
	@GetMapping(value = { "/readrate/hourly" }, produces = { MediaType.APPLICATION_JSON_VALUE,
			"application/json;charset=UTF-8" })
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipArgs = true, skipResult = true, logThis = true)
	public ResponseEntity<List<StatisticReadRateDTO>> getHourlySystemReadRateData(
			@PathVariable(value = "facilityId") String facilityId, @PathVariable(value = "systemId") String systemId,
			@RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
			@RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
			@RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum)
			throws BaseException {

		// HOURLY_START_DAYS is the value handed to processStartDate alongside the possibly null
		// startTime. That value is the only thing that separates the hourly window setup from the
		// shift and daily ones.
		Instant start = APDateTimeConvertor.convertToInstant(processStartDate(startTime, HOURLY_START_DAYS));
		// Every endpoint in this class passes END_DAYS for the end bound. Only the start constant
		// varies between granularities.
		Instant end = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));

		// CacheControl.noCache() adds a Cache-Control: no-cache header, so clients must revalidate
		// instead of reusing a stored series. The service result goes into the body unchanged.
		return ResponseEntity.ok().cacheControl(CacheControl.noCache()).body(
				hourlyService.getReadRateData(facilityId, systemId, start, end, timeFormatEnum));
	}

	/**
	 * Same inputs as the hourly list endpoint. It calls getAggregatedReadRateData instead, so it
	 * returns one SystemAggregatedStatisticsDTO rather than a list.
	 */
	@GetMapping(value = { "/aggregatedreadrate/hourly" }, produces = { MediaType.APPLICATION_JSON_VALUE,
			"application/json;charset=UTF-8" })
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipArgs = true, skipResult = true, logThis = true)
	public ResponseEntity<SystemAggregatedStatisticsDTO> getAggregatedHourlySystemReadRate(
			@PathVariable(value = "facilityId") String facilityId, @PathVariable(value = "systemId") String systemId,
			@RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
			@RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
			@RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum)
			throws BaseException {
		// Uses the same start constant as the hourly list, so both hourly views cover the same
		// default window when no times are given.
		Instant start = APDateTimeConvertor.convertToInstant(processStartDate(startTime, HOURLY_START_DAYS));
		Instant end = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));

		return ResponseEntity.ok().cacheControl(CacheControl.noCache()).body(
				hourlyService.getAggregatedReadRateData(facilityId, systemId, start, end, timeFormatEnum));
	}

	@GetMapping(value = { "/readrate/shift" }, produces = { MediaType.APPLICATION_JSON_VALUE,
			"application/json;charset=UTF-8" })
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipArgs = true, skipResult = true, logThis = true)
	public ResponseEntity<List<StatisticReadRateDTO>> getShiftLevelReadRate(
			@PathVariable(value = "facilityId") String facilityId, @PathVariable(value = "systemId") String systemId,
			@RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
			@RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
			@RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum)
			throws BaseException {

		// SHIFT_LEVEL_START_DAYS is the start constant for both shift endpoints.
		Instant start = APDateTimeConvertor.convertToInstant(processStartDate(startTime, SHIFT_LEVEL_START_DAYS));
		Instant end = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));

		// Delegates to the shift bean. Any BaseException it throws propagates out of the handler
		// unchanged.
		return ResponseEntity.ok().cacheControl(CacheControl.noCache()).body(shiftService
				.getReadRateData(facilityId, systemId, start, end, timeFormatEnum));
	}

	/**
	 * Aggregated counterpart of the shift list endpoint, with identical bound handling.
	 */
	@GetMapping(value = { "/aggregatedreadrate/shift" }, produces = { MediaType.APPLICATION_JSON_VALUE,
			"application/json;charset=UTF-8" })
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipArgs = true, skipResult = true, logThis = true)
	public ResponseEntity<SystemAggregatedStatisticsDTO> getAggregatedShiftLevelSystemReadRate(
			@PathVariable(value = "facilityId") String facilityId, @PathVariable(value = "systemId") String systemId,
			@RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
			@RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
			@RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum)
			throws BaseException {
		Instant start = APDateTimeConvertor.convertToInstant(processStartDate(startTime, SHIFT_LEVEL_START_DAYS));
		Instant end = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));

		return ResponseEntity.ok().cacheControl(CacheControl.noCache()).body(shiftService
				.getAggregatedReadRateData(facilityId, systemId, start, end, timeFormatEnum));
	}

	/**
	 * Daily list endpoint, backed by the daily-qualified bean.
	 */
	@GetMapping(value = { "/readrate/daily" }, produces = { MediaType.APPLICATION_JSON_VALUE,
			"application/json;charset=UTF-8" })
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipArgs = true, skipResult = true, logThis = true)
	public ResponseEntity<List<StatisticReadRateDTO>> getDailySystemReadRateData(
			@PathVariable(value = "facilityId") String facilityId, @PathVariable(value = "systemId") String systemId,
			@RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
			@RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
			@RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum)
			throws BaseException {

		// DAILY_START_DAYS is also reused by the interval and daywise endpoints below.
		Instant start = APDateTimeConvertor.convertToInstant(processStartDate(startTime, DAILY_START_DAYS));
		Instant end = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));

		return ResponseEntity.ok().cacheControl(CacheControl.noCache()).body(
				dailyService.getReadRateData(facilityId, systemId, start, end, timeFormatEnum));
	}

	/**
	 * Aggregated counterpart of the daily list endpoint.
	 */
	@GetMapping(value = { "/aggregatedreadrate/daily" }, produces = { MediaType.APPLICATION_JSON_VALUE,
			"application/json;charset=UTF-8" })
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipArgs = true, skipResult = true, logThis = true)
	public ResponseEntity<SystemAggregatedStatisticsDTO> getAggregatedDailySystemReadRate(
			@PathVariable(value = "facilityId") String facilityId, @PathVariable(value = "systemId") String systemId,
			@RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
			@RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
			@RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum)
			throws BaseException {

		Instant start = APDateTimeConvertor.convertToInstant(processStartDate(startTime, DAILY_START_DAYS));
		Instant end = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));

		// The same daily bean serves both the list and the aggregated view. Only the interface
		// method called differs.
		return ResponseEntity.ok().cacheControl(CacheControl.noCache()).body(dailyService
				.getAggregatedReadRateData(facilityId, systemId, start, end, timeFormatEnum));
	}

	/**
	 * Interval list endpoint. It is backed by the interval-qualified bean held in the
	 * minuteService field.
	 */
	@GetMapping(value = { "/readrate/interval" }, produces = { MediaType.APPLICATION_JSON_VALUE,
			"application/json;charset=UTF-8" })
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipArgs = true, skipResult = true, logThis = true)
	public ResponseEntity<List<StatisticReadRateDTO>> getIntervalSystemReadRateData(
			@PathVariable(value = "facilityId") String facilityId, @PathVariable(value = "systemId") String systemId,
			@RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
			@RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
			@RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum)
			throws BaseException {

		// The interval endpoints pass DAILY_START_DAYS, not a constant of their own, so their
		// start handling matches the daily endpoints.
		Instant start = APDateTimeConvertor.convertToInstant(processStartDate(startTime, DAILY_START_DAYS));
		Instant end = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));

		return ResponseEntity.ok().cacheControl(CacheControl.noCache()).body(
				minuteService.getReadRateData(facilityId, systemId, start, end, timeFormatEnum));
	}

	/**
	 * Aggregated counterpart of the interval list endpoint, routed to the same minuteService bean.
	 */
	@GetMapping(value = { "/aggregatedreadrate/interval" }, produces = { MediaType.APPLICATION_JSON_VALUE,
			"application/json;charset=UTF-8" })
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipArgs = true, skipResult = true, logThis = true)
	public ResponseEntity<SystemAggregatedStatisticsDTO> getAggregatedIntervalSystemReadRate(
			@PathVariable(value = "facilityId") String facilityId, @PathVariable(value = "systemId") String systemId,
			@RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
			@RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
			@RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum)
			throws BaseException {

		Instant start = APDateTimeConvertor.convertToInstant(processStartDate(startTime, DAILY_START_DAYS));
		Instant end = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));

		return ResponseEntity.ok().cacheControl(CacheControl.noCache()).body(minuteService
				.getAggregatedReadRateData(facilityId, systemId, start, end, timeFormatEnum));
	}

	@GetMapping(value = { "/readrate/daywise" }, produces = { MediaType.APPLICATION_JSON_VALUE })
	public ResponseEntity<SystemReadRateCountDTO> getDaywiseReadRate(
			@PathVariable(value = "facilityId") String facilityId, @PathVariable(value = "systemId") String systemId,
			@RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
			@RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
			@RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum)
			throws BaseException {
		// Bounds are built exactly as in the daily endpoints, so a daywise request and a daily
		// request with the same parameters see the same window.
		Instant start = APDateTimeConvertor.convertToInstant(processStartDate(startTime, DAILY_START_DAYS));
		Instant end = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));
		// getDaywiseReadRate is not part of ISystemStatisticsService, so the injected daily bean
		// is downcast to reach it. If another implementation is wired under that qualifier, this
		// line throws ClassCastException on every request.
		DailySystemStatisticsService locDailyService = (DailySystemStatisticsService) dailyService;
		// Returns one SystemReadRateCountDTO rather than a list, with the same no-cache header as
		// the other endpoints.
		return ResponseEntity.ok().cacheControl(CacheControl.noCache()).body(
				locDailyService.getDaywiseReadRate(facilityId, systemId, start, end, timeFormatEnum));

	}

}
