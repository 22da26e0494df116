/*
 * Single-method contract that prepares count data for a cache key, with a flag for custom reports.
 */
package com.galrivio.il.analytics.data.system;

import com.galrivio.il.analytics.data.ICountData;
import com.galrivio.il.commons.cache.ICacheKey;

@FunctionalInterface
public interface ISystemCountDataInitializer {
    ICountData initializeCountData(ICacheKey cacheKey, ICountData countData, boolean isCustomReport);
}
