/*
 * Thin service over the shift-level performance events DAO that returns event counts keyed by
 * PerformanceEventDataKey, for either one type and type id or one event level over a time window.
 */
package com.galrivio.il.analytics.service.statistics;

import com.galrivio.il.analytics.dao.IShiftLevelPerformanceEventsDao;
import com.galrivio.il.commons.dao.entity.PerformanceEventDataKey;
import com.galrivio.il.commons.model.global.enums.EventLevelEnum;

import java.time.Instant;
import java.util.Collections;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SystemEventService implements ISystemEventService {

    @Autowired
    private IShiftLevelPerformanceEventsDao systemEventDao;

    @Override
    public Map<PerformanceEventDataKey, Long> getShiftLevelEventsByTypeAndTypeId(String facilityId, String systemId, EventLevelEnum type,
            String typeId, String typeValue, Instant fromTime, Instant toTime) {
        Map<PerformanceEventDataKey, Long> result = systemEventDao.getShiftLevelEventsByTypeAndTypeId(facilityId, systemId, type, typeId, typeValue, fromTime,
                toTime);
        // A null DAO result becomes an immutable empty map, so callers can look up keys without a
        // null check but cannot add entries to it.
        return result != null ? result : Collections.emptyMap();


    }
    
    @Override
    public Map<PerformanceEventDataKey, Long> getShiftLevelEventsByType(String facilityId, String systemId, Instant startTime, Instant endTime, String type) {
        // Returns the DAO map exactly as received; unlike the method above, it does not replace
        // null with an empty map.
        return systemEventDao.getShiftLevelEventsByType(facilityId, systemId, startTime, endTime, type);
        
    }
}
