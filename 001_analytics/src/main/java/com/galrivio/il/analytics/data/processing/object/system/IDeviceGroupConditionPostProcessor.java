/*
 * Contract for per-group follow-up after a group condition count, which may add system events.
 */
package com.galrivio.il.analytics.data.processing.object.system;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.il.analytics.dao.entity.IRealtimeSystemPerformanceEvent;
import com.galrivio.il.commons.cache.ICacheKey;

import java.time.Instant;
import java.util.Set;

@FunctionalInterface
public interface IDeviceGroupConditionPostProcessor {

    /**
     * The configuration passed by DeviceGroupConditionProcessor is the raw cached value, not the
     * mapped configuration id.
     */
    void processCondition(ICacheKey cacheKey, final String deviceGroupId, final String deviceGroupConfiguration, final String conditionId,
        final Instant now, final Set<IRealtimeSystemPerformanceEvent> events)
            throws ResourceNotFoundException;
}
