package com.galrivio.il.analytics.service.statistics;

import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.ap.globalformat.model.TimeFormatEnum;
import com.galrivio.as.models.enterprise.v1.StatisticReadRateDTO;
import com.galrivio.il.commons.model.global.SystemGroupAggregatedStatisticsDTO;

import java.time.Instant;
import java.util.List;

/**
 * Read-rate statistics for system groups. Each query has two overloads. Without systemGroupId it
 * covers every group in the facility, and with it only that group. The single-group aggregated
 * form returns one DTO instead of a list. Failures surface as BaseException.
 */
public interface ISystemGroupStatisticsService
{
    /***
     * Get time series statistics read rate for all the system groups.
     */
    List<StatisticReadRateDTO> getReadRateData(
            String facilityId,
            Instant startTime,
            Instant endTime,
            TimeFormatEnum timeFormat)
            throws BaseException;

    /***
     * Get time series statistics read rate for given system group.
     */
    List<StatisticReadRateDTO> getReadRateData(
            String facilityId,
            String systemGroupId,
            Instant startTime,
            Instant endTime,
            TimeFormatEnum timeFormat)
            throws BaseException;

    /***
     * Get average system groups statistics read rate for all the system groups.
     */
    List<SystemGroupAggregatedStatisticsDTO> getAggregatedReadRateData(
            String facilityId,
            Instant startTime,
            Instant endTime,
            TimeFormatEnum timeFormat)
            throws BaseException;

    /***
     * Get average system groups statistics read rate for the given system group.
     */
    SystemGroupAggregatedStatisticsDTO getAggregatedReadRateData(
            String facilityId,
            String systemGroupId,
            Instant startTime,
            Instant endTime,
            TimeFormatEnum timeFormat)
            throws BaseException;

}
