package com.galrivio.il.analytics.service;

import com.galrivio.il.commons.cache.ICacheKey;

import java.time.Instant;

/**
 * A single method; one call records one shift's name and its start and end instants for the key.
 */
@FunctionalInterface
public interface IFacilityShiftConfigService {
    /***
     * Stores the Shift history data for the shift.
     * @param cacheKey for which the shift configuration has to be stored.
     * @param shiftName name of the shift
     * @param startTime start of the shift
     * @param endTime end of the shift
     */
    void storeShiftHistory(ICacheKey cacheKey, String shiftName, Instant startTime, Instant endTime);
}
