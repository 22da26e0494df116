package com.galrivio.il.analytics.service.statistics;

import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.ap.globalformat.model.TimeFormatEnum;
import com.galrivio.as.models.enterprise.v1.StatisticReadRateDTO;
import com.galrivio.il.commons.model.global.SystemAggregatedStatisticsDTO;

import java.time.Instant;
import java.util.List;

/**
 * Read-rate statistics for one system in a facility. getReadRateData returns a time series from
 * startTime to endTime, and getAggregatedReadRateData returns one summary DTO for the same range.
 * IntervalSystemStatisticsService implements this. Failures surface as BaseException.
 */
public interface ISystemStatisticsService 
{
    /***
     * Get time series statistics read rate for given system.
     * @param facilityId Facility Id.
     * @param system System ID.
     * @param startTime start time.
     * @param endTime end time.
     * @param timeFormat time format.
     * @return time series statistics read rate for given system.
     */
    public abstract List<StatisticReadRateDTO> getReadRateData(
            String facilityId,
            String system,
            Instant startTime,
            Instant endTime,
            TimeFormatEnum timeFormat) throws BaseException;

    /***
     * Get average system statistics read rate for the given system.
     * @param facilityId Facility Id
     * @param system System Id.
     * @param startTime start time
     * @param endTime end time
     * @param format format type.
     * @return average system statistics read rate for the given system.
     */
    public abstract SystemAggregatedStatisticsDTO getAggregatedReadRateData(
            String facilityId,
            String system,
            Instant startTime,
            Instant endTime,
            TimeFormatEnum format)
            throws BaseException;
}
