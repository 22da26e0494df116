/*
 * Contract for recording one barcode condition record against its devices, adding read-rate rows
 * and system events to the caller's sets.
 */
package com.galrivio.il.analytics.data.processing.object.system;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.il.analytics.dao.entity.IRealtimeDeviceReadRate;
import com.galrivio.il.analytics.dao.entity.IRealtimeSystemPerformanceEvent;
import com.galrivio.il.analytics.model.BarcodeConditionData;
import com.galrivio.il.commons.cache.ICacheKey;

import java.time.Instant;
import java.util.Set;

@FunctionalInterface
public interface IDeviceBarcodeConditionProcessor {

    /**
     * DeviceConditionProcessor skips read rates when deviceReadRates is null, and passes seqNb
     * onto each read-rate row.
     */
    void processCondition(ICacheKey cacheKey, BarcodeConditionData blcData, Instant now, Set<IRealtimeDeviceReadRate> deviceReadRates,
                          Set<IRealtimeSystemPerformanceEvent> events, Integer seqNb) throws ResourceNotFoundException;
}
