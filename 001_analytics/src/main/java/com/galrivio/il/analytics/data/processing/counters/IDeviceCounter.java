/*
 * Declares device-level condition counts, addressed by cache key plus an Integer device id. The
 * counts are read for the current shift or interval, incremented per role, and fed into
 * moving-average read-rate calculations. Unlike IConditionCounter, every method here declares
 * ResourceNotFoundException.
 */
package com.galrivio.il.analytics.data.processing.counters;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.il.analytics.data.IStatisticCountData;
import com.galrivio.il.analytics.data.system.IDeviceConditionCountData;
import com.galrivio.il.commons.cache.ICacheKey;

import java.time.Instant;
import java.util.Map;

public interface IDeviceCounter
{

    IDeviceConditionCountData getRealtimeShiftConditionCount(ICacheKey key, Integer deviceId, String type, Instant now)
        throws ResourceNotFoundException;

    IDeviceConditionCountData getIntervalConditionCount(ICacheKey key, Integer deviceId, String type, Instant now)
        throws ResourceNotFoundException;

    /**
     * Takes a boolean isReadTypeA flag that the increment in IConditionCounter lacks. No-read
     * counts have their own method below.
     */
    void incrementConditionCount(ICacheKey key, Integer deviceId, String role, Instant now, boolean isReadTypeA) throws ResourceNotFoundException;

    void incrementNoReadCount(ICacheKey key, Integer deviceId, String role, Instant now) throws ResourceNotFoundException;

    /**
     * Returns a nested map whose outer key is an Integer, the same type as the deviceId
     * parameters, and whose inner key is a string.
     */
    Map<Integer, Map<String, IDeviceConditionCountData>> getRealtimeShiftConditionData(ICacheKey key, Instant now) throws ResourceNotFoundException;

    Map<Integer, Map<String, IDeviceConditionCountData>> getIntervalConditionData(ICacheKey key, Instant now) throws ResourceNotFoundException;

    Float calculateMovingAverageReadRate(final ICacheKey key, final String role, final String inputRole, final String outputRole, final String type, final Instant now) throws ResourceNotFoundException;

    /**
     * Same calculation as the overload above, but given an IStatisticCountData instead of a type
     * string.
     */
    Float calculateMovingAverageReadRate(final ICacheKey key, final String role, final String inputRole, final String outputRole, final IStatisticCountData countData, final Instant now) throws ResourceNotFoundException;

}
