/*
 * Supplies hourly read rates for individual systems on top of BaseSystemStatisticsService by
 * forwarding each query to the hourly system methods of the read-rate DAO. getReadRateStart sets
 * each row's start one hour before its capture time.
 */
package com.galrivio.il.analytics.service.statistics;

import com.galrivio.ap.globalformat.core.APDateTimeConvertor;
import com.galrivio.il.analytics.dao.entity.ISystemReadRate;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.List;

import org.springframework.stereotype.Service;

@Service("hourlySystemStatisticsService")
public class HourlySystemStatisticsService extends BaseSystemStatisticsService implements ISystemStatisticsService
{
    @Override
    List<ISystemReadRate> getReadRate(String facilityId, String system, String conditionName, String conditionId,
                                      String conditionLevel, String statisticId, Instant start, Instant end)
    {
        // This DAO method expects start and end before the condition and statistic arguments,
        // unlike the aggregated method below, which takes them last.
        return getReadRateDao().getHourlySystemReadRates(facilityId, system, start, end, conditionName, conditionId,
                                                         conditionLevel, statisticId);
    }

    @Override
    ISystemReadRate getAggregatedReadRate(String facilityId, String system, String conditionName, String conditionId, String conditionLevel,
                                          String statisticId, Instant start, Instant end)
    {
        return getReadRateDao().getAggregatedHourlySystemReadRate(facilityId, system, conditionName, conditionId, conditionLevel, statisticId, start, end);
    }

    @Override
    LocalDateTime getReadRateStart(ISystemReadRate systemReadRate)
    {
        // One hour back plus one millisecond: a capture at 16:00:00.000 gives start 15:00:00.001.
        return APDateTimeConvertor.convertToLocalDateTime(systemReadRate.getCaptureTime()).minusHours(1).plusNanos(1000000);
    }

    @Override
    List<ISystemReadRate> getReadRate(String facilityId, String system, Instant start, Instant end)
    {
        return getReadRateDao().getHourlySystemReadRates(facilityId, system, start, end);
    }

    @Override
    List<ISystemReadRate> getAggregatedReadRate(String facilityId, String system, Instant start, Instant end)
    {
        // Unfiltered overload: only facility, system and range narrow the aggregation.
        return getReadRateDao().getAggregatedHourlySystemReadRate(facilityId, system, start, end);
    }
}
