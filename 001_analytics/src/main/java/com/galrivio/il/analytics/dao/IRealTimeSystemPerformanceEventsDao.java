package com.galrivio.il.analytics.dao;

import com.galrivio.il.analytics.dao.entity.IRealtimeSystemPerformanceEvent;
import com.galrivio.il.commons.dao.entity.EventDataModel;
import com.galrivio.il.commons.dao.entity.PerformanceEventDataKey;

import java.time.Instant;
import java.util.Map;
import java.util.Set;

/**
 * The caller passes a PerformanceEventDataKey.Builder as the grouping. The returned map is keyed
 * by PerformanceEventDataKey, so the builder shapes those keys.
 */
public interface IRealTimeSystemPerformanceEventsDao {

	public void storeSystemEvents(Set<IRealtimeSystemPerformanceEvent> realTimeSystemEvents, int batchSize);

	/**
	 * Get aggregated realtime performance events for a given system and time
	 * range
	 * 
	 * @param facilityId
	 * @param systemId
	 * @param groupingBuilder
	 * @param startTime
	 * @param endTime
	 */
	public Map<PerformanceEventDataKey, EventDataModel> getAggregatedRealTimeEvents(String facilityId, String systemId,
			PerformanceEventDataKey.Builder groupingBuilder, Instant startTime, Instant endTime);

}
