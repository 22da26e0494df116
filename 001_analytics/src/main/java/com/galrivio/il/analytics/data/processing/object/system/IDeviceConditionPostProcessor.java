/*
 * Contract for per-device follow-up after a condition count, which may add system events to the
 * shared set.
 */
package com.galrivio.il.analytics.data.processing.object.system;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.il.analytics.dao.entity.IRealtimeSystemPerformanceEvent;
import com.galrivio.il.commons.cache.ICacheKey;

import java.time.Instant;
import java.util.Set;

@FunctionalInterface
public interface IDeviceConditionPostProcessor {

    /**
     * DeviceConditionProcessor calls this once per device per record, after the count increment
     * and read-rate row.
     */
    void processCondition(ICacheKey cacheKey, Integer deviceNumber, String conditionName, Instant now,
                          Set<IRealtimeSystemPerformanceEvent> events) throws ResourceNotFoundException;
}
