/*
 * Contract with a single method, so it can be given as a lambda.
 */
package com.galrivio.il.analytics.data.processing.object.system;

import com.galrivio.il.analytics.model.CustomObjectData;
import com.galrivio.il.commons.cache.ICacheKey;

import java.time.Instant;

/**
 * Processes custom object data for histogram counting.
 */
@FunctionalInterface
public interface IObjectHistogramCounter {

    /**
     * Receives the cache key, the object data and the processing time.
     */
    void process(ICacheKey cacheKey, CustomObjectData data, Instant now);
}
