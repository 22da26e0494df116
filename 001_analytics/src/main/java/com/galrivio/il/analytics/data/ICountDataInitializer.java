/*
 * Functional interface that produces count data for a cache key, seeded from earlier data, with a
 * realtime-shift flag.
 */
package com.galrivio.il.analytics.data;

import com.galrivio.il.commons.cache.ICacheKey;

@FunctionalInterface
public interface ICountDataInitializer {
    ICountData initializeCountData(final ICacheKey cacheKey, final ICountData data, final boolean isShiftRealtime);
}
