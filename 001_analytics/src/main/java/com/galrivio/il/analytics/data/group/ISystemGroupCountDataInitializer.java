package com.galrivio.il.analytics.data.group;

import com.galrivio.il.analytics.data.ICountData;
import com.galrivio.il.commons.cache.ICacheKey;

/**
 * Mechanism to retrieve a group's count data
 *
 */
@FunctionalInterface
public interface ISystemGroupCountDataInitializer {

    /**
     * Initializes the group count data
     * @param groupKey the {@link ICacheKey} for the given group's data to initialize
     * @param includeOph whether to include oph calculation related attributes for the returned count data
     * @return the initialized {@link ICountData} for the given group or <code>null</code> if the group
     * assigned to the given cache key does not exist anymore
     */
    ICountData initializeCountData(ICacheKey groupKey, boolean includeOph);
}
