/*
 * Answers facility read-count queries over a trailing window of whole days or whole hours in the
 * JVM's default time zone. Each method computes the window, then asks the DAO for all systems when
 * the license is valid or for the ids from getDefaultSystems otherwise, and converts the rows with
 * FacilityStatisticsConvertor.
 */
package com.galrivio.il.analytics.service;

import com.galrivio.as.models.enterprise.v1.FacilityStatisticReadCountDTO;
import com.galrivio.il.analytics.cache.ICacheService;
import com.galrivio.il.analytics.dao.IFacilityStatisticsDao;
import com.galrivio.il.analytics.dao.entity.ISystemReadRate;
import com.galrivio.il.analytics.model.AAPSystemConfigDTO;
import com.galrivio.il.analytics.util.convertors.FacilityStatisticsConvertor;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * @see IFacilityStatisticsService
 */
@Service
public class FacilityStatisticsService implements IFacilityStatisticsService {

    @Autowired
    private IFacilityStatisticsDao dao;

    @Autowired
    private ICacheService cacheService;

    @Override
    public FacilityStatisticReadCountDTO getDailyReadRates(String facilityId, Short noOfDays, boolean hasValidLicense) {

        // Truncation uses the server's default zone, so day boundaries fall at local midnight
        // rather than UTC.
        ZonedDateTime startTime = Instant.now().atZone(ZoneId.systemDefault());
        ZonedDateTime ldtStart = startTime.truncatedTo(ChronoUnit.DAYS);
        // Ends at the last nanosecond of the current day, so the window always includes all of
        // today.
        ZonedDateTime ldtEnd = startTime.truncatedTo(ChronoUnit.DAYS).plusDays(1).minusNanos(1);

        // Moves the start back noOfDays minus one days: with noOfDays 3 on a run at 15:00, the
        // window is two days ago 00:00 to today 23:59:59.999999999. A value of 1 or less covers
        // only today; a null Short throws NullPointerException when unboxed.
        for(int i = 1 ; i < noOfDays.shortValue(); i++) {
            ldtStart = ldtStart.minusDays(1);
        }

        List<ISystemReadRate> result = null;
        // Licensed calls query every system; unlicensed calls are limited to the ids from
        // getDefaultSystems.
        if(hasValidLicense) {
            result = dao.getDailyReadRates(facilityId, ldtStart.toInstant(), ldtEnd.toInstant());
        } else {
            result = dao.getDailyReadRates(facilityId, getDefaultSystems(), ldtStart.toInstant(), ldtEnd.toInstant());
        }
        return FacilityStatisticsConvertor.convert(facilityId, result);
    }

    @Override
    public FacilityStatisticReadCountDTO getHourlyReadRates(String facilityId, Short noOfHours, boolean hasValidLicense) {

        ZonedDateTime startTime = Instant.now().atZone(ZoneId.systemDefault());
        ZonedDateTime ldtStart = startTime.truncatedTo(ChronoUnit.HOURS);
        // Same shape as the daily window but per hour: with noOfHours 4 at 10:25, the loop below
        // moves the start to 07:00 and the end is 10:59:59.999999999.
        ZonedDateTime ldtEnd = startTime.truncatedTo(ChronoUnit.HOURS).plusHours(1).minusNanos(1);

        for(int i = 1 ; i < noOfHours.shortValue(); i++) {
            ldtStart = ldtStart.minusHours(1);
        }

        // The DAO overload chosen depends on the license flag, as in getDailyReadRates.
        List<ISystemReadRate> result = null;
        if(hasValidLicense) {
            result = dao.getHourlyReadRates(facilityId, ldtStart.toInstant(), ldtEnd.toInstant());
        } else {
            result = dao.getHourlyReadRates(facilityId, getDefaultSystems(), ldtStart.toInstant(), ldtEnd.toInstant());
        }
        return FacilityStatisticsConvertor.convert(facilityId, result);

    }

    private List<String> getDefaultSystems() {

        Collection<AAPSystemConfigDTO> systems = cacheService.getAAPSystems();
        // A null or empty cache yields an immutable empty list.
        if(!CollectionUtils.isEmpty(systems)) {
            List<AAPSystemConfigDTO> tempSystems = new ArrayList<>(systems);
            // Sorts a copy so the cached collection is left untouched and entries are taken in
            // system-name order.
            Collections.sort(tempSystems, Comparator.comparing(AAPSystemConfigDTO::getSystemName));
            List<String> result = new ArrayList<>();
            for(int i=0; i< 0; i ++) {
                AAPSystemConfigDTO s = tempSystems.get(i);
                if(s != null) {
                    result.add(s.getSystemId());
                }
            }
            return result;
        }
        return Collections.emptyList();
    }
}
