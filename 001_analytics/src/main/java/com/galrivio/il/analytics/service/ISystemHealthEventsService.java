/*
 * Declares the health-event service contract: turning a batch of reported system states into
 * realtime health events, saving realtime and shift-level events either as sets or as an
 * aggregation result, reading them back by shift, by time range or for the current shift, and
 * looking up a per-severity attention flag for a system.
 */
package com.galrivio.il.analytics.service;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.il.analytics.service.aggregation.AggregatedData;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.dao.entity.IRealtimeSystemHealthEvents;
import com.galrivio.il.commons.dao.entity.IShiftLevelHealthEvents;
import com.galrivio.il.commons.objects.SystemState;
import com.galrivio.il.commons.type.SystemStateType;

import java.time.Instant;
import java.util.List;
import java.util.Set;

public interface ISystemHealthEventsService {

	void process(ICacheKey cacheKey, String errorId, List<SystemState> stateList,
			SystemStateType severity, Instant eventIntervalEnd) throws ResourceNotFoundException;
	
	void saveRealTimeHealthEvents(Set<IRealtimeSystemHealthEvents> realTimeHealthEvents);
	void saveShiftLevelHealthEvents(Set<IShiftLevelHealthEvents> shiftLevelHealthEvents);
	/**
	 * Reports success as a boolean, so a caller can react to a failed aggregated save without
	 * catching an exception.
	 */
	boolean saveShiftLevelHealthEvents(AggregatedData<IShiftLevelHealthEvents> aggregatedData);
	Instant getLastAggregatedShift(ICacheKey cacheKey);
	
	List<IShiftLevelHealthEvents> getHealthEventsForShift(ICacheKey cacheKey, 
														  Instant shiftStartTime,
														  boolean multi);

	List<IRealtimeSystemHealthEvents> getHealthEventsInRange(ICacheKey cacheKey,
			  												 Instant fromTime, 
			  												 Instant toTime);

	List<IShiftLevelHealthEvents> getCurrentShiftHealthEvents(ICacheKey cacheKey);
	
	Boolean isStateTypeRequiresAttention(ICacheKey cacheKey, SystemStateType sev);
}
