package com.galrivio.il.analytics.data.processing.object;

import com.galrivio.il.analytics.dao.entity.IRealtimeSystemPerformanceEvent;
import com.galrivio.il.analytics.data.IConditionCountData;
import com.galrivio.il.commons.cache.ICacheKey;

import java.time.Instant;
import java.util.Map;
import java.util.Set;

/**
 * Post-processes objects that were processed to this point.
 * Registers events to the DB.
 * Processing to be done:
 * (Per system)
 * --> (For Each counter)
 * ----> check SE for the config of system groups
 * ------> (For Each Post Processor)
 * ---------> process.
 */
@FunctionalInterface
public interface IObjectPostProcessor {
    /**
     * Object post processing function.
     * @param key key of the system
     * @param now timestamp
     * @param externalConditions External system conditions
     * @param callbackEvents Events to add to the DB.
     */
    void processSystemConditions(
            ICacheKey key,
            Instant now,
            Map<String, IConditionCountData> externalConditions,
            Set<IRealtimeSystemPerformanceEvent> callbackEvents);
}
