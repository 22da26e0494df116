package com.galrivio.il.analytics.service;

import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.il.commons.cache.ICacheKey;

/**
 * A single method, so it can be given as a lambda. The count is returned as a String, not a
 * number.
 */
@FunctionalInterface
public interface ICurrentStatisticsService {
    /***
     * Gets the valid object count for the current shift.
     *
     * @param key fetch relevant system details.
     * @return returns the valid object count of the system or facility for the current shift of the cache Key
     */
    String getCurrentShiftValidObjectCount(ICacheKey key) throws BaseException;

}
