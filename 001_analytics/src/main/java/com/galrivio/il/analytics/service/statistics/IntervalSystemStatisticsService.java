package com.galrivio.il.analytics.service.statistics;

import com.galrivio.ap.globalformat.core.APDateTimeConvertor;
import com.galrivio.il.analytics.configuration.IAapProperties;
import com.galrivio.il.analytics.dao.entity.ISystemReadRate;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Interval variant of BaseSystemStatisticsService, and through it of ISystemStatisticsService,
 * registered under this bean name. All reads use the interval queries of the system read rate DAO.
 */
@Service("intervalSystemStatisticsService")
public class IntervalSystemStatisticsService extends BaseSystemStatisticsService implements ISystemStatisticsService
{
    /**
     * Supplies the interval frequency, in minutes, that getReadRateStart subtracts.
     */
    @Autowired
    private IAapProperties aapProperties;

    /**
     * Get the system read rate data.
     * @param facilityId Facility id.
     * @param system System id.
     * @param conditionName condition name.
     * @param conditionId condition id.
     * @param conditionLevel condition level.
     * @param statisticId statistic id.
     * @param startTime start time.
     * @param endTime end time.
     * @return system read rate data.
     */
    @Override
    List<ISystemReadRate> getReadRate(
            String facilityId,
            String system,
            String conditionName,
            String conditionId,
            String conditionLevel,
            String statisticId,
            Instant startTime,
            Instant endTime)
    {
        // Condition arguments come as name, then id. They are all Strings, so a swapped call
        // compiles silently.
        return getReadRateDao().getIntervalSystemReadRates(
                                        facilityId,
                                        system,
                                        conditionName,
                                        conditionId,
                                        conditionLevel,
                                        statisticId,
                                        startTime,
                                        endTime);
    }

    /**
     * Get system aggregated data.
     * @param facilityId Facility id.
     * @param system System id.
     * @param conditionName condition name.
     * @param conditionId condition id.
     * @param conditionLevel condition level.
     * @param statisticId statistic id.
     * @param startTime start time.
     * @param endTime end time
     * @return System averaged read rate.
     */
    @Override
    ISystemReadRate getAggregatedReadRate(
            String facilityId,
            String system,
            String conditionName,
            String conditionId,
            String conditionLevel,
            String statisticId,
            Instant startTime,
            Instant endTime)
    {
        // The aggregate is taken from the condition count query, not an aggregate query. It keeps
        // the same name-before-id order.
        return getReadRateDao().getIntervalSystemConditionCount(
                                        facilityId,
                                        system,
                                        conditionName,
                                        conditionId,
                                        conditionLevel,
                                        statisticId,
                                        startTime,
                                        endTime);
    }

    /**
     * Get the read start time based on the capture time. Reason is, when the capture
     * ends at 10:45 means, the last read start will be one interval less i.e., 10:45 -
     * (interval read rate configured).
     *
     * Calculations:
     * 1. Add one millisecond to the capture time.
     * 2. Reduce the result by the interval frequency in minutes.
     * @param systemReadRate  system read rate
     * @return Date
     */
    @Override
    LocalDateTime getReadRateStart(ISystemReadRate systemReadRate)
    {
        // 1,000,000 ns is 1 ms. A capture time of 14:30:00.000 with an interval frequency of 30
        // gives 14:00:00.001, one millisecond after the previous interval's capture time.
        return APDateTimeConvertor.convertToLocalDateTime(systemReadRate.getCaptureTime())
                .plusNanos(1000000)
                .minusMinutes(aapProperties.getIntervalFrequency());
    }

    /***
     * Get system data.
     * @param facilityId facility id
     * @param system system id.
     * @param startTime start time.
     * @param endTime end time.
     * @return system data.
     */
    @Override
    List<ISystemReadRate> getReadRate(String facilityId, String system, Instant startTime, Instant endTime)
    {
        // Short overload without condition or statistic filters.
        return getReadRateDao().getIntervalSystemReadRates(facilityId, system, startTime, endTime);
    }

    /***
     * Get aggregated data.
     * @param facilityId facility id.
     * @param system system id.
     * @param startTime start time.
     * @param endTime end time.
     * @return aggregated data.
     */
    @Override
    List<ISystemReadRate> getAggregatedReadRate(String facilityId, String system, Instant startTime, Instant endTime)
    {
        // The unfiltered aggregate also comes from the condition count query and returns a list.
        return getReadRateDao().getIntervalSystemConditionCount(facilityId, system, startTime, endTime);
    }
}
