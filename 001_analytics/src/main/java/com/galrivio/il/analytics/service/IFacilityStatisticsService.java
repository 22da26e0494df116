package com.galrivio.il.analytics.service;

import com.galrivio.as.models.enterprise.v1.FacilityStatisticReadCountDTO;

/**
 * Read counts per day of a month or per hour of a day. month and day are boxed Short values, and
 * orderAsc selects ascending order of days or hours.
 */
public interface IFacilityStatisticsService {
    /***
     * To fetch daily statistics for the requested month
     * @param facilityId to fetch the details
     * @param month for which to fetch the statistics
     * @param orderAsc to get data in ascending order of days
     * @return FacilityStatisticReadCountDTO object
     */
    FacilityStatisticReadCountDTO getDailyReadRates(String facilityId, Short month, boolean orderAsc);

    /***
     * To fetch hourly statistics for the requested day.
     * @param facilityId to fetch the details
     * @param day for which to fetch the statistics
     * @param orderAsc to get data in ascending order of hours
     * @return FacilityStatisticReadCountDTO object
     */
    FacilityStatisticReadCountDTO getHourlyReadRates(String facilityId, Short day, boolean orderAsc);
}
