package com.galrivio.il.analytics.data.processing.object;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.il.analytics.dao.entity.IRealtimeSystemPerformanceEvent;
import com.galrivio.il.commons.cache.ICacheKey;

import java.time.Instant;
import java.util.Set;

/**
 * Implementations add generated events to callbackEvents rather than returning them. The caller's
 * set collects them for saving.
 */
@FunctionalInterface
public interface IConditionPostProcessor {
    /**
     * Process the condition postprocess.
     * @param key the system key.
     * @param systemType the system type.
     * @param now the time.
     * @param callbackEvents the events to be saved.
     */
    void processCondition(ICacheKey key, String systemType, Instant now,
                          Set<IRealtimeSystemPerformanceEvent> callbackEvents)
            throws ResourceNotFoundException;
}
