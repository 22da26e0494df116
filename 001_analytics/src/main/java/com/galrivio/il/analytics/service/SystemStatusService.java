package com.galrivio.il.analytics.service;

import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.as.models.enterprise.v1.SeverityCountDTO;
import com.galrivio.as.models.enterprise.v1.SeverityDTO;
import com.galrivio.il.analytics.batch.IInterval;
import com.galrivio.il.analytics.batch.IIntervalScheduler;
import com.galrivio.il.analytics.cache.ICacheService;
import com.galrivio.il.analytics.data.ICountData;
import com.galrivio.il.analytics.data.ICountDataManager;
import com.galrivio.il.analytics.data.ISeverityData;
import com.galrivio.il.analytics.model.AAPBaseConfigurationDTO;
import com.galrivio.il.analytics.service.aggregation.ISystemStatusAggregationProcessor;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.dao.entity.EventDataKey;
import com.galrivio.il.commons.dao.entity.EventDataModel;
import com.galrivio.il.commons.dao.entity.IShiftLevelHealthEvents;
import com.galrivio.il.commons.dao.entity.IShiftLevelPerformanceEvents;
import com.galrivio.il.commons.dao.entity.PerformanceEventDataKey;
import com.galrivio.il.commons.type.SystemStateType;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;

/**
 * This class contains methods for providing system status Info
 */
@Service
public class SystemStatusService implements ISystemStatusService {

	// -----------------------------------
	// Private Class level constants
	// -----------------------------------
	private static final Logger LOG = LoggerFactory.getLogger(SystemStatusService.class);

	// -----------------------------------
	// Spring autowired Services and manager instances
	// -----------------------------------

	@Autowired
	private IShiftManagementService shiftService;

	@Autowired
	private ICountDataManager systemCountManager;

	@Autowired
	private ISystemPerformanceEventsService performanceEventsService;

	@Autowired
	private ISystemHealthEventsService healthEventsService;

	@Autowired
	private ICacheService cacheService;

	@Autowired
	private ISystemStatusAggregationProcessor systemStatusProcessor;
	
	@Autowired
	private ICountDataManager countManager;
	
	@Autowired
	private IIntervalScheduler intervalScheduler;
	
	// ------------------------------------
	// Implemented(overridden) methods
	// ------------------------------------

	/**
	 * This methods returns System Health status
	 */
	@Override
	public List<IShiftLevelHealthEvents> getSystemHealthStatus(final ICacheKey cacheKey, Instant startTime, final Instant endTime)
			throws ResourceNotFoundException {

		final Instant now = Instant.now();
		if (startTime == null) {
			// A null start selects the current shift.
			startTime = shiftService.getCurrentShiftStartTime(cacheKey, now);
		}

		/* returning realtime data */
		if ((shiftService.getCurrentShiftStartTime(cacheKey, now) != null) && shiftService.getCurrentShiftStartTime(cacheKey, now).equals(startTime)) {
			// Realtime rows are returned as they are; zero-count rows are removed only for other
			// shifts.
			return healthEventsService.getCurrentShiftHealthEvents(cacheKey);
		}

		final List<IShiftLevelHealthEvents> result = healthEventsService.getHealthEventsForShift(cacheKey, startTime, false);
		if (null != result) {
			// Rows with a zero shift count are dropped from the stored result. A null result is
			// returned as null.
			result.removeIf((final IShiftLevelHealthEvents row) -> row.getShiftLevelCount() == 0);
		}
		return result;
	}

	/**
	 * This method returns System Performance status
	 */
	@Override
	public List<IShiftLevelPerformanceEvents> getSystemPerformanceStatus(final ICacheKey cacheKey, Instant startTime, final Instant endTime)
			throws BaseException {

		final Instant now = Instant.now();

		if (startTime == null) {
			startTime = shiftService.getCurrentShiftStartTime(cacheKey, now);
		}

		List<IShiftLevelPerformanceEvents> performanceEvents;
		// A start equal to the current shift start takes the realtime path; any other start is
		// read only from stored shift data.
		if ((startTime != null) && startTime.equals(shiftService.getCurrentShiftStartTime(cacheKey, now))) {

			performanceEvents = performanceEventsService.getCurrentShiftPerformanceEventList(cacheKey);
			// Stored rows are fetched even when in-memory events exist, because the merge below
			// adds the stored rows that are not in memory.
			final List<IShiftLevelPerformanceEvents> dbResults = performanceEventsService.getSystemPerformanceEventsForShift(cacheKey, startTime);

			// With no in-memory events, the stored rows are returned unchanged.
			if (performanceEvents.isEmpty()) {
				performanceEvents = dbResults;
			} else {
				addDeletedStatisticFromDB(performanceEvents, dbResults);
			}
		} else {
			performanceEvents = performanceEventsService.getSystemPerformanceEventsForShift(cacheKey, startTime);
		}
		return performanceEvents;
	}

	/**
	 * This method merges performanceEvents with db results and create unique list
	 * 
	 * @param performanceEvents
	 * @param dbResults
	 */
	private void addDeletedStatisticFromDB(final List<IShiftLevelPerformanceEvents> performanceEvents,
			final List<IShiftLevelPerformanceEvents> dbResults) {

		// Keys already taken. The first event with a given key is kept, so a later duplicate from
		// either list, or within one list, is dropped.
		final Set<String> seenKeys = new HashSet<>(performanceEvents.size() + dbResults.size());
		// Sized to the sum of both lists, which is the most it can hold, so it never grows.
		final List<IShiftLevelPerformanceEvents> uniqueList = new ArrayList<>(performanceEvents.size() + dbResults.size());

		// In-memory events go in first so that they win over a database row with the same key.
		for (final IShiftLevelPerformanceEvents event : performanceEvents) {
			final String key = buildKey(event);
			// Set.add returns false for a key already present, which skips the event.
			if (seenKeys.add(key)) {
				uniqueList.add(event);
			}
		}

		// Database rows are appended only when no in-memory event has their key.
		for (final IShiftLevelPerformanceEvents event : dbResults) {
			final String key = buildKey(event);
			if (seenKeys.add(key)) {
				uniqueList.add(event);
			}
		}

		/* Replace original contents, preserving the same list instance. */
		performanceEvents.clear();
		// The list from getCurrentShiftPerformanceEventList is changed in place, so it must be
		// mutable.
		performanceEvents.addAll(uniqueList);
	}

	/**
	 * This methods builds unique key for each statistic
	 * 
	 * @param event
	 * @return
	 */
	private static String buildKey(final IShiftLevelPerformanceEvents event) {
		// Example: system "S1", no condition, statistic "T2", event "E3" gives "S1::::T2::E3". A
		// null part becomes empty, so it matches an empty id.
		return (event.getSystemId() == null ? "" : event.getSystemId()) + "::"
				+ (event.getConditionId() == null ? "" : event.getConditionId()) + "::"
				+ (event.getStatisticId() == null ? "" : event.getStatisticId()) + "::"
				+ (event.getEventId() == null ? "" : event.getEventId());
	}

	/**
	 * This methods returns Current Shift Severity counts
	 */
	@Override
	public List<SeverityCountDTO> getCurrentShiftSeverityCounts(final ICacheKey cacheKey, final Instant now) throws ResourceNotFoundException {

		final ICountData systemData = this.systemCountManager.getRealtimeShiftData(cacheKey, now);

		if (systemData == null) {
			if (LOG.isWarnEnabled()) {
				LOG.warn("RealTime shift data is null for {} {} for instant {}", cacheKey.getType().name().toLowerCase(), cacheKey.getId(), now);
			}
			// Missing realtime data gives an empty list, not null.
			return Collections.emptyList();
		}

		final List<SeverityCountDTO> counts = new ArrayList<>();

		// The output follows the declaration order of SystemStateType, and a state is present only
		// if it has data.
		for (final SystemStateType severity : SystemStateType.values()) {
			final ISeverityData severityData = systemData.getStatus(severity);
			if (severityData != null) {
				addSeverityCounts(counts, severity, severityData);
			}
		}
		return counts;
	}

	/**
	 * This methods adds Severity counts
	 * 
	 * @param counts
	 * @param severity
	 * @param severityData
	 */
	private static void addSeverityCounts(final List<SeverityCountDTO> counts, final SystemStateType severity, final ISeverityData severityData) {
		final Long count = severityData.getSeverityCount();
		// A null or non-positive count adds no entry, so states with no events do not appear.
		if ((count != null) && (count > 0)) {
			final SeverityCountDTO severityCount = new SeverityCountDTO();

			final SeverityDTO severityDTO = new SeverityDTO();
			severityDTO.setLevel(severity.getLevel());
			severityCount.setSeverity(severityDTO);
			severityCount.setCount(count);

			counts.add(severityCount);
		}
	}

	/**
	 * This methods returns getSystemCurrentStatus 
	 */
	@Override
	public ICountData getSystemCurrentStatus(final ICacheKey cacheKey, final Instant now) throws ResourceNotFoundException {

		/* Validate resource id */
		this.cacheService.getAAPConfiguration(cacheKey);

		/* Get current count for system. */
		return this.systemCountManager.getIfExistsRealtimeShiftData(cacheKey, now);
	}

	/**
	 * This methods resets System Health status
	 */
	@Override
	public void resetSystemHealthStatus(final ICacheKey cacheKey) throws ResourceNotFoundException {

		/* Validate resource id */
		this.cacheService.getAAPConfiguration(cacheKey);

		/* Get configuration. */
		final AAPBaseConfigurationDTO configuration = this.cacheService.getAAPConfiguration(cacheKey);

		/* Get current data for system. */
		final Map<IInterval, ICountData> systemData = this.systemCountManager.getData(cacheKey);

		/* If map is not null, then iterate and reset severities. */
		if (systemData != null) {

			/* Iterate and reset counts. */
			systemData.forEach((final IInterval interval1, final ICountData intervalData1) -> resetHealthStatus(intervalData1));

			/* Try to get present interval from scheduler. */
			final IInterval interval = this.intervalScheduler.getCurrentInterval();

			/* If Interval exists. */
			if (interval != null) {
				/* Get data for interval. */
				final ICountData intervalData = getData(cacheKey, systemData, interval);
				
				/* Get data for shift. */
				final IInterval shiftKey = this.countManager.getShiftKey(cacheKey, interval.getStart());
				// The shift key comes from the interval start, so the current interval and its
				// shift are aggregated together. The call below passes resetHealth true and
				// resetPerformance false, the opposite of the performance reset.
				final ICountData shiftData = getData(cacheKey, systemData, shiftKey);

				/* Process aggregation. */
				this.systemStatusProcessor.process(intervalData, shiftData, configuration, true, false);
			}
		}

	}

	/**
	 * This methods sets HealthStatus
	 * @param data
	 */
	private static void resetHealthStatus(final ICountData data) {

		/* If data not null. */
		if (data != null) {
			/* Get severity data. */
			final Map<SystemStateType, ISeverityData> healthData = data.getSystemStatus();
			
			/* If severity data is not null. */
			if (healthData != null) {
				/* Iterate and reset severity data. */
				healthData.forEach((final SystemStateType state, final ISeverityData severityData) -> resetHealthStatus(severityData));
			}
		}
	}

	/**
	 * This methods reset Health status
	 * 
	 * @param severityData
	 */
	private static void resetHealthStatus(final ISeverityData severityData) {

		/* Get health event data. */
		final Map<EventDataKey, EventDataModel> healthEventData = severityData.getHealthEventDataMap();

		/* If event data exists. */
		if (!ObjectUtils.isEmpty(healthEventData)) {
			/* Iterate over each map entry for health event data. */
			healthEventData.forEach((final EventDataKey eventKey, final EventDataModel eventData) -> {

				/* Reduce severity count. */
				severityData.setSeverityCount(severityData.getSeverityCount() - eventData.getCurrentCount());

				/* Reset. */
				eventData.resetCount();

			});
		}
	}

	/**
	 * This methods resets System Performance status
	 */
	@Override
	public void resetSystemPerformanceStatus(final ICacheKey cacheKey) throws BaseException {

		/* Validate resource id */
		this.cacheService.getAAPConfiguration(cacheKey);

		/* Get configuration. */
		final AAPBaseConfigurationDTO configuration = this.cacheService.getAAPConfiguration(cacheKey);

		/* Get current count for system. */
		final Map<IInterval, ICountData> systemData = this.systemCountManager.getData(cacheKey);

		/* If map is not null, then iterate and reset severities. */
		if (systemData != null) {

			/* Iterate and reset counts. */
			systemData.forEach(SystemStatusService::resetSystemPerformanceStatus);
			
			/* Try to get present interval from scheduler. */
			final IInterval interval = this.intervalScheduler.getCurrentInterval();

			/* If Interval exists. */
			if (interval != null) {
				/* Get data for interval. */
				final ICountData intervalData = getData(cacheKey, systemData, interval);
				
				/* Get data for shift. */
				final IInterval shiftKey = this.countManager.getShiftKey(cacheKey, interval.getStart());
				// Same steps as the health reset, except that the flags passed to process are
				// resetHealth false and resetPerformance true.
				final ICountData shiftData = getData(cacheKey, systemData, shiftKey);

				/* Process aggregation. */
				this.systemStatusProcessor.process(intervalData, shiftData, configuration, false, true);
			}

		}
	}
	
	/**
	 * This methods returns CountData from map for a given key and null otherwise
	 * 
	 * @param cacheKey
	 * @param systemData
	 * @param interval
	 * @return
	 */
	private ICountData getData(final ICacheKey cacheKey, final Map<IInterval, ICountData> systemData, final IInterval interval) {
		/* If interval is not null. */
		if (interval != null) {
			/* If data does not exists then initialize. */
			if (!systemData.containsKey(interval)) {
				// initialize fills systemData in place. If it adds no entry for this interval, the
				// get below returns null.
				this.countManager.initialize(cacheKey, interval, systemData);
			}

			/* Get data. */
			return systemData.get(interval);
		}
		// A null interval yields null data, and that null is passed on to process.
		return null;
	}

	/**
	 * This methods resets PerformanceStatus for given interval and cound data
	 * 
	 * @param interval
	 * @param data
	 */
	private static void resetSystemPerformanceStatus(final IInterval interval, final ICountData data) {

		/* If data not null. */
		if (data != null) {
			/* Get severity data. */
			final Map<SystemStateType, ISeverityData> healthData = data.getSystemStatus();

			/* If severity data is not null. */
			if (healthData != null) {
				/* Iterate and reset severity data. */
				healthData.forEach(SystemStatusService::resetSystemPerformanceStatus);
			}
		}
	}

	/**
	 * This methods reset system Performance status
	 * 
	 * @param state
	 * @param severityData
	 */
	private static void resetSystemPerformanceStatus(final SystemStateType state, final ISeverityData severityData) {

		// Null severity entries are skipped. The severity count is lowered by each event's current
		// count before that event is reset. Example: a count of 10 with events holding 3 and 2
		// ends at 5.
		if (severityData != null) {
			/* Get performance event data. */
			final Map<PerformanceEventDataKey, EventDataModel> performanceEventData = severityData.getPerformanceEventDataMap();

			/* If event data exists. */
			if (!ObjectUtils.isEmpty(performanceEventData)) {
				/* Iterate over each map entry for performance event data. */
				performanceEventData.forEach((final PerformanceEventDataKey eventKey, final EventDataModel eventData) -> {

					/* Reduce severity count. */
					severityData.setSeverityCount(severityData.getSeverityCount() - eventData.getCurrentCount());

					/* Reset. */
					eventData.resetCount();

				});
			}
		}
	}

}
