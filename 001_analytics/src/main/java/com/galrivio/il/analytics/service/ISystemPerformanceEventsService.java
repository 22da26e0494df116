package com.galrivio.il.analytics.service;

import com.galrivio.il.analytics.dao.entity.IRealtimeSystemPerformanceEvent;
import com.galrivio.il.analytics.data.ICountData;
import com.galrivio.il.analytics.service.aggregation.AggregatedData;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.dao.entity.EventDataModel;
import com.galrivio.il.commons.dao.entity.IShiftLevelPerformanceEvents;
import com.galrivio.il.commons.dao.entity.PerformanceEventDataKey;

import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Service;

/**
 * Contract for system performance events service operations.
 */
@Service
public interface ISystemPerformanceEventsService {

	/**
	 * Store realtime (worst) system performance events in a shift.
	 * 
	 * @param eventSet
	 *            a set of system performance events
	 */
	void storeRealTimeEvents(Set<IRealtimeSystemPerformanceEvent> eventSet);

	/**
	 * Update aggregated data to repository.
	 * 
	 * @param aggregationData
	 *            object containing aggregated data
	 * @param systemCounts
	 *            {@link ICountData} for the current time period and system
	 */
	void storeShiftLevelPerformanceEvents(AggregatedData<IShiftLevelPerformanceEvents> aggregationData,
			ICountData systemCounts);

	/**
	 * Return aggregated realtime system performance events for the system
	 * cache key specified, based on the specified key scheme. If requested
	 * interval is in the current shift, only return records up to the current
	 * date time. If in a past shift, return all records in the shift.
	 * 
	 * @param cacheKey
	 *            key to fetch data
	 * @param keyScheme
	 *            Dynamodb key scheme
	 * @param startTime
	 *            start time of the shift
	 * @param endTime
	 *            end Time of the shift
	 * 
	 * @return a Map<PerformanceEventDataKey, EventDataModel> containing the
	 *         worst realtime performance events by shift, queried with the
	 *         specified PerformanceEventDataKey elements
	 */
	Map<PerformanceEventDataKey, EventDataModel> getAggregatedRealTimeEvents(ICacheKey cacheKey,
			PerformanceEventDataKey.Builder keyScheme, Instant startTime, Instant endTime);
	
	/**
	 * Return current shift levels for a current shift  for a system cache key.
	 * 
	 * @param cacheKey
	 *            key to fetch data
	 * 					
	 * @return List of Shift Level Performance Events
	 */
	List<IShiftLevelPerformanceEvents> getCurrentShiftPerformanceEventList(ICacheKey cacheKey);

	/**
	 * Return shift levels for a specified shift for a system cache key.
	 * 
	 * @param cacheKey
	 *            key to fetch data
	 * @param time
	 *            time for which the shift start date should be fetched.
	 * @return List of Shift Level Performance Events
	 */
	List<IShiftLevelPerformanceEvents> getSystemPerformanceEventsForShift(ICacheKey cacheKey, Instant time);

	/**
	 * Try to find the last recorded System Performance Events for the specified key
	 * 
	 * @param cacheKey		Key for the system to fetch
	 * @param keyScheme		Dynamodb key scheme
	 * 
	 * @return a List containing the last recorded System Performance Events
	 */
	List<IShiftLevelPerformanceEvents> getLastRecordedSystemPerformanceEvents(ICacheKey cacheKey,
			PerformanceEventDataKey.Builder keyScheme);
}
