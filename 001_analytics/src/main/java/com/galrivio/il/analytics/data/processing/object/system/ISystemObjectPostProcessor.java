/*
 * Extends IObjectPostProcessor with two passes over accumulated condition counts, one keyed by
 * device and one keyed by device group, that may add system performance events to a
 * caller-supplied set.
 */
package com.galrivio.il.analytics.data.processing.object.system;

import com.galrivio.il.analytics.dao.entity.IRealtimeSystemPerformanceEvent;
import com.galrivio.il.analytics.data.processing.object.IObjectPostProcessor;
import com.galrivio.il.analytics.data.system.IDeviceConditionCountData;
import com.galrivio.il.analytics.data.system.IDeviceGroupConditionCountData;
import com.galrivio.il.commons.cache.ICacheKey;

import java.time.Instant;
import java.util.Map;
import java.util.Set;

public interface ISystemObjectPostProcessor extends IObjectPostProcessor {
    /**
     * The outer map is keyed by device number, the inner map by a string key pointing to that
     * device's count data.
     */
    void processDeviceConditions(
                                 ICacheKey cacheKey, Instant now,
                                 Map<Integer, Map<String, IDeviceConditionCountData>> deviceConditionCounts,
                                 Set<IRealtimeSystemPerformanceEvent> events);

    /**
     * Same shape as the device pass, but the outer map is keyed by device group id as a string.
     */
    void processDeviceGroupConditions(
                                      ICacheKey cacheKey, Instant now,
                                      Map<String, Map<String, IDeviceGroupConditionCountData>> deviceGroupConditionCounts,
                                      Set<IRealtimeSystemPerformanceEvent> events);
}
