/*
 * Both operations return counts keyed by PerformanceEventDataKey for one facility, system and time
 * range.
 */
package com.galrivio.il.analytics.service.statistics;

import com.galrivio.il.commons.dao.entity.PerformanceEventDataKey;
import com.galrivio.il.commons.model.global.enums.EventLevelEnum;

import java.time.Instant;
import java.util.Map;

/**
 * Interface for retrieval of system and device level events from the data store
 */
public interface ISystemEventService
{
    /**
     * Scoped by a user shift id rather than by event level and type.
     */
    public Map<PerformanceEventDataKey, Long> getShiftLevelEventsByType(
        String facilityId, String systemId, Instant startTime, Instant endTime, String userShiftId);

    public Map<PerformanceEventDataKey, Long> getShiftLevelEventsByTypeAndTypeId(
        String facilityId, String systemId, EventLevelEnum eventLevel, String eventType, String eventTypeId,
        Instant startTime, Instant endTime);
}
