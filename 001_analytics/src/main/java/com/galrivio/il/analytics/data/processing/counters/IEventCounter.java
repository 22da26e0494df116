/*
 * Declares counting of system performance events and system health events, each recorded against a
 * cache key and a SystemStateType. Both methods return a boolean and declare no checked exception.
 */
package com.galrivio.il.analytics.data.processing.counters;

import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.dao.entity.EventDataKey;
import com.galrivio.il.commons.dao.entity.PerformanceEventDataKey;
import com.galrivio.il.commons.objects.SystemState;
import com.galrivio.il.commons.type.SystemStateType;

import java.time.Instant;

public interface IEventCounter
{

    boolean incrementSystemPerformanceEventCount(ICacheKey cacheKey, SystemStateType systemStateType, PerformanceEventDataKey performanceEventDataKey,
        Instant performanceEventCreateTime);

    /**
     * Health events also take a SystemState and are keyed by an EventDataKey rather than a
     * PerformanceEventDataKey.
     */
    boolean incrementSystemHealthEventCount(ICacheKey cacheKey, SystemStateType systemStateType, SystemState systemState,
        EventDataKey healthSystemStateEventDataKey, Instant eventTimeStamp);

}
