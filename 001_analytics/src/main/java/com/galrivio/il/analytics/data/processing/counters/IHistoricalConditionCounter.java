/*
 * Declares queries for condition counts between an explicit interval start and now. They return
 * read-rate entities at system, device-group, device and system-group level. Each takes the same
 * role, input-role and output-role triple and may throw ResourceNotFoundException.
 */
package com.galrivio.il.analytics.data.processing.counters;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.il.analytics.dao.entity.IExclusiveReadRate;
import com.galrivio.il.analytics.dao.entity.ISystemGroupReadRate;
import com.galrivio.il.analytics.dao.entity.ISystemReadRate;
import com.galrivio.il.commons.cache.ICacheKey;

import java.time.Instant;

public interface IHistoricalConditionCounter
{

    ISystemReadRate getConditionSystemCount(ICacheKey cacheKey, final String role, final String inputRole, final String outputRole,
        final Instant intervalStart, final Instant now) throws ResourceNotFoundException;

    /**
     * Only this query takes a group name. It shares the IExclusiveReadRate return type with the
     * device query.
     */
    IExclusiveReadRate getConditionDeviceGroupCounts(ICacheKey cacheKey, final String role, final String inputRole, final String outputRole,
        final String groupName, final Instant intervalStart, final Instant now) throws ResourceNotFoundException;

    IExclusiveReadRate getConditionDeviceCounts(ICacheKey cacheKey, final String role, final String inputRole, final String outputRole,
        final Instant intervalStart, final Instant now) throws ResourceNotFoundException;

    /**
     * Returns ISystemGroupReadRate, a different type from the system-level ISystemReadRate.
     */
    ISystemGroupReadRate getConditionSystemGroupGroupCount(ICacheKey cacheKey, final String role, final String inputRole, final String outputRole,
        final Instant intervalStart, final Instant now) throws ResourceNotFoundException;

}
