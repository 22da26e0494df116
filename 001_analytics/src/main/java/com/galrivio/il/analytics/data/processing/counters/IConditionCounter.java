/*
 * Declares per-key condition counts for the current shift or the current interval, read either for
 * one type or as a map of all entries. It also declares increments and moving-average read-rate
 * calculations. Every method takes the instant to use as an argument rather than reading the clock
 * itself.
 */
package com.galrivio.il.analytics.data.processing.counters;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.il.analytics.data.IConditionCountData;
import com.galrivio.il.analytics.data.IStatisticCountData;
import com.galrivio.il.commons.cache.ICacheKey;

import java.time.Instant;
import java.util.Map;

public interface IConditionCounter
{
    IConditionCountData getRealtimeShiftConditionCount(ICacheKey key, String type, Instant now);

    IConditionCountData getIntervalConditionCount(ICacheKey key, String type, Instant now);

    /**
     * Returns a map keyed by string. Only the map and rate methods declare
     * ResourceNotFoundException; the single-type getters and both increments declare none.
     */
    Map<String, IConditionCountData> getRealtimeShiftConditionData(ICacheKey key, Instant now) throws ResourceNotFoundException;

    Map<String, IConditionCountData> getIntervalConditionData(ICacheKey key, Instant now) throws ResourceNotFoundException;

    void incrementConditionCount(ICacheKey cacheKey, String profileId, Instant now);

    void incrementNoReadCount(ICacheKey key, String role, Instant now);

    Float calculateMovingAverageReadRate(final ICacheKey key, final String type, final String inputType, final String outputType, final Instant now)
        throws ResourceNotFoundException;

    /**
     * Overload that takes an already obtained IStatisticCountData in place of the input type
     * string.
     */
    Float calculateMovingAverageReadRate(final ICacheKey key, final String type, final String outputType, final IStatisticCountData countData,
        final Instant now) throws ResourceNotFoundException;
}
