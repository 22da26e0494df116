/*
 * Declares device-group condition counts, addressed by cache key, group name, profile id and role.
 * They are read for the current shift or interval and incremented with the same isReadTypeA flag
 * as IDeviceCounter. Every method declares ResourceNotFoundException.
 */
package com.galrivio.il.analytics.data.processing.counters;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.il.analytics.data.IStatisticCountData;
import com.galrivio.il.analytics.data.system.IDeviceGroupConditionCountData;
import com.galrivio.il.commons.cache.ICacheKey;

import java.time.Instant;
import java.util.Map;

public interface IDeviceGroupCounter
{

    /**
     * Unlike the device counter, one entry is selected by group name, profile id and role together
     * rather than by one type string.
     */
    IDeviceGroupConditionCountData getRealtimeShiftConditionCount(ICacheKey key, String deviceGroupName, String profileId, String role, Instant now)
        throws ResourceNotFoundException;

    IDeviceGroupConditionCountData getIntervalConditionCount(ICacheKey key, String deviceGroupName, String profileId, String role, Instant now)
        throws ResourceNotFoundException;

    void incrementConditionCount(ICacheKey key, String deviceGroupName, String profileId, String role, Instant now, boolean isReadTypeA)
        throws ResourceNotFoundException;

    void incrementNoReadCount(ICacheKey key, String deviceGroupName, String profileId, String role, Instant now) throws ResourceNotFoundException;

    /**
     * Both levels of the nested map use String keys. The inner values have the same
     * IDeviceGroupConditionCountData type that the single-entry getters return.
     */
    Map<String, Map<String, IDeviceGroupConditionCountData>> getRealtimeShiftConditionData(ICacheKey key, Instant now) throws ResourceNotFoundException;

    Map<String, Map<String, IDeviceGroupConditionCountData>> getIntervalConditionData(ICacheKey key, Instant now) throws ResourceNotFoundException;

    Float calculateMovingAverageReadRate(final ICacheKey key, final String deviceGroup, final String role, final String inputRole, final String outputRole,
        final String type, final Instant now) throws ResourceNotFoundException;

    /**
     * Overload that replaces the type string with IStatisticCountData. The deviceGroup argument
     * selects the group the rate is computed for.
     */
    Float calculateMovingAverageReadRate(final ICacheKey key, final String deviceGroup, final String role, final String inputRole, final String outputRole,
        final IStatisticCountData countData, final Instant now) throws ResourceNotFoundException;

}
