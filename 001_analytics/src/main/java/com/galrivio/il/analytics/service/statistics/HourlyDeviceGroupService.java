/*
 * Supplies the hourly queries behind the device-group statistics. Device-group reads go through
 * getReadRateDao() and system-level reads through getSystemReadRateDao(). Each override only
 * forwards its arguments to the matching hourly DAO method, and getReadRateStart places a row's
 * start one hour before its capture time. The IDeviceGroupService methods are not declared here,
 * so this concrete class inherits them from BaseDeviceGroupService.
 */
package com.galrivio.il.analytics.service.statistics;

import com.galrivio.ap.globalformat.core.APDateTimeConvertor;
import com.galrivio.il.analytics.dao.entity.IDeviceGroupReadRate;
import com.galrivio.il.analytics.dao.entity.ISystemReadRate;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * Registered as hourlyDeviceGroupStatisticsService, a name that differs from the class name, so
 * by-name lookups must use this string.
 */
@Service("hourlyDeviceGroupStatisticsService")
public class HourlyDeviceGroupService extends BaseDeviceGroupService implements IDeviceGroupService
{
    @Override
    List<IDeviceGroupReadRate> getReadRate(String facilityId, String system, String deviceGroupId,
                                          String deviceGroupConfiguration, String conditionId, String conditionName,
                                          String conditionLevel, String statisticId, Instant start, Instant end)
    {
        // Start and end go last here, as the DAO method expects. The system-level hourly list
        // query below orders them differently.
        return getReadRateDao().getHourlyReadRates(facilityId, system, deviceGroupId, deviceGroupConfiguration,
            conditionId, conditionName, conditionLevel, statisticId, start, end);
    }

    @Override
    IDeviceGroupReadRate getAggregatedReadRate(String facilityId, String system, String deviceGroupId, String deviceGroupConfiguration,
                               String conditionId, String conditionName, String conditionLevel, String statisticId,
                               Instant start, Instant end)
    {
        return getReadRateDao().getAggregatedHourlyReadRate(
            facilityId, system, deviceGroupId, deviceGroupConfiguration, conditionId, conditionName,
            conditionLevel, statisticId, start, end);
    }

    @Override
    LocalDateTime getReadRateStart(IDeviceGroupReadRate systemReadRate)
    {
        // Goes back one hour and forward 1,000,000 nanoseconds (one millisecond). A row captured
        // at 14:00:00.000 starts at 13:00:00.001, just after the instant a row captured at
        // 13:00:00.000 ends.
        return APDateTimeConvertor.convertToLocalDateTime(systemReadRate.getCaptureTime()).minusHours(1).plusNanos(1000000);
    }

    @Override
    List<ISystemReadRate> getReadRate(String facilityId, String system, String conditionName, String conditionId, String conditionLevel, String statisticId,
                                      Instant start, Instant end)
    {
        // This hourly system DAO method takes start and end before the condition arguments, unlike
        // its aggregated counterpart below.
        return getSystemReadRateDao().getHourlySystemReadRates(facilityId, system, start, end, conditionName, conditionId, conditionLevel, statisticId);
    }

    @Override
    ISystemReadRate getAggregatedReadRate(String facilityId, String system, String conditionName, String conditionId, String conditionLevel,
                                          String statisticId, Instant start, Instant end)
    {
        return getSystemReadRateDao().getAggregatedHourlySystemReadRate(facilityId, system, conditionName, conditionId, conditionLevel, statisticId, start, end);
    }

    @Override
    List<IDeviceGroupReadRate> getReadRate(String facilityId, String system, String deviceGroupId, Instant start, Instant end)
    {
        // Overload without condition or statistic filters, narrowing only by facility, system and
        // device group.
        return getReadRateDao().getHourlyReadRates(facilityId, system, deviceGroupId, start, end);
    }

    @Override
    List<IDeviceGroupReadRate> getAggregatedReadRate(String facilityId, String system, String deviceGroupId, Instant start, Instant end)
    {
        return getReadRateDao().getAggregatedHourlyReadRate(facilityId, system, deviceGroupId, start, end);
    }
}
