/*
 * Contract for recording a barcode condition against the device groups of the listed devices.
 */
package com.galrivio.il.analytics.data.processing.object.system;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.il.analytics.dao.entity.IRealtimeDeviceGroupReadRate;
import com.galrivio.il.analytics.dao.entity.IRealtimeSystemPerformanceEvent;
import com.galrivio.il.commons.cache.ICacheKey;

import java.time.Instant;
import java.util.Set;

@FunctionalInterface
public interface IDeviceGroupBarcodeConditionProcessor {

    /**
     * Devices arrive as numeric strings; DeviceGroupConditionProcessor resolves them to groups
     * through the cache and skips read rates when the set is null.
     */
    void processCondition(ICacheKey cacheKey, String conditionName, Set<String> devices, Instant now,
                          Set<IRealtimeDeviceGroupReadRate> deviceGroupReadRates, Set<IRealtimeSystemPerformanceEvent> events, Integer seqNb)
            throws ResourceNotFoundException;
}
