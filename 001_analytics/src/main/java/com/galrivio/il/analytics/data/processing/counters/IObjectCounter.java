/*
 * Reads and increments per-key object counts. The ObjectCounter implementation returns null when
 * no shift or interval data exists.
 */
package com.galrivio.il.analytics.data.processing.counters;

import com.galrivio.il.commons.cache.ICacheKey;

import java.time.Instant;

public interface IObjectCounter
{

    Long getRealtimeShiftObjectCount(ICacheKey key, Instant now);

    Long getIntervalObjectCount(ICacheKey key, Instant now);

    void incrementObjectCount(ICacheKey cacheKey, Instant now, boolean inValidObjectIncrementFlag);

}
