/*
 * Records a shift's name and start and end times, tagged with the facility id and config id from a
 * cache key, by filling a shift-history builder and handing the built entity to the shift-config
 * DAO.
 */
package com.galrivio.il.analytics.service;

import com.galrivio.il.analytics.configuration.Application;
import com.galrivio.il.analytics.dao.IFacilityShiftConfigDao;
import com.galrivio.il.analytics.dao.entity.builders.IShiftHistoryBuilder;
import com.galrivio.il.commons.cache.ICacheKey;

import java.time.Instant;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * This class is used to support the storage of Shift and Facility based configuration information.
 */
@Service
public class FacilityShiftConfigService implements IFacilityShiftConfigService {

    @Autowired
    private IFacilityShiftConfigDao facilityShiftConfigDao;

    @Override
    public void storeShiftHistory(ICacheKey cacheKey, String shiftName, Instant start, Instant end) {
        // The builder is looked up from the static application context on each call rather than
        // injected, so that context must already be available when this runs.
        IShiftHistoryBuilder builder = Application.getContext().getBean(IShiftHistoryBuilder.class);
        builder.shiftName(shiftName)
          .shiftStartTime(start)
          .shiftEndTime(end)
          .facilityId(cacheKey.getFacilityId())
          .configId(cacheKey.getId());

        // The built entity is stored as is; no check is made here on the name or on end falling
        // after start.
        facilityShiftConfigDao.storeFacilityShiftConfig(builder.build());
    }
}
