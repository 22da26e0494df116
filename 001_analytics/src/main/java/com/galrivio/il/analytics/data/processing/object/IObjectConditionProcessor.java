package com.galrivio.il.analytics.data.processing.object;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.il.analytics.dao.entity.IRealtimeSystemPerformanceEvent;
import com.galrivio.il.analytics.dao.entity.IRealtimeSystemReadRate;
import com.galrivio.il.commons.cache.ICacheKey;

import java.time.Instant;
import java.util.Set;

/**
 * Configurable part of IObjectPostprocess.
 * Besides other actions and data, this function obtains
 * condition on which to act.
 * It should check the condition and assign it step/level (but only if the condition was true).
 */
@FunctionalInterface
public interface IObjectConditionProcessor {
    /**
     * The processCondition checks for the trigger and later decides
     * whether it will add alert in the cache. Also it refreshes movingAvg in the cache and adds ReadRate.
     * @param key Key of the system
     * @param conditionId condition ID
     * @param systemType ID
     * @param now Timestamp
     * @param toBeSaved Read rates to be saved
     * @param callbackEvents Events to be saved
     * @param minReadCycles Config value
     */
    void processCondition(ICacheKey key, String conditionId, String systemType, Instant now,
                          Set<IRealtimeSystemReadRate> toBeSaved,
                          Set<IRealtimeSystemPerformanceEvent> callbackEvents,
                          Integer minReadCycles)
            throws ResourceNotFoundException;
}
