/*
 * Supplies the hourly queries behind the per-device statistics. Device reads go to
 * getReadRateDao(), and the aggregated system-level read goes to getSystemReadRateDao().
 * getReadRateStart places each row's start one hour before its capture time. The IDeviceService
 * methods are not declared here, so this concrete class inherits them from BaseDeviceService.
 */
package com.galrivio.il.analytics.service.statistics;

import com.galrivio.ap.globalformat.core.APDateTimeConvertor;
import com.galrivio.il.analytics.dao.entity.IDeviceReadRate;
import com.galrivio.il.analytics.dao.entity.ISystemReadRate;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * The bean name is hourlyDeviceStatisticsService, not the class name, so by-name injection must
 * use this string.
 */
@Service("hourlyDeviceStatisticsService")
public class HourlyDeviceService extends BaseDeviceService implements IDeviceService
{
    @Override
    List<IDeviceReadRate> getReadRate(String facilityId, String systemId, String deviceId, Integer deviceNumber,
                                      String conditionId, String conditionName, String conditionLevel,
                                      String statisticId, Instant start, Instant end)
    {
        // deviceNumber is passed as an Integer alongside deviceId and reaches the DAO unchanged.
        return getReadRateDao().getHourlyReadRates(facilityId, systemId, deviceId, deviceNumber, conditionId, conditionName, conditionLevel, statisticId, start, end);
    }

    @Override
    IDeviceReadRate getAggregatedReadRate(String facilityId, String systemId, String deviceId, Integer deviceNumber,
                                          String conditionId, String conditionName, String conditionLevel,
                                          String statisticId, Instant start, Instant end)
    {
        return getReadRateDao().getAggregatedHourlyReadRate(facilityId, systemId, deviceId, deviceNumber,
            conditionId, conditionName, conditionLevel, statisticId, start, end);
    }

    @Override
    LocalDateTime getReadRateStart(IDeviceReadRate systemReadRate)
    {
        // Same rule as the other hourly services: a capture at 08:00:00.000 gives start
        // 07:00:00.001, one hour back plus one millisecond.
        return APDateTimeConvertor.convertToLocalDateTime(systemReadRate.getCaptureTime()).minusHours(1).plusNanos(1000000);
    }

    @Override
    ISystemReadRate getAggregatedReadRate(String facilityId, String system, String conditionName, String conditionId, String conditionLevel,
                                          String statisticId, Instant start, Instant end)
    {
        // Returns the system-level total for the same filters, read from the system read-rate DAO
        // rather than the device DAO.
        return getSystemReadRateDao().getAggregatedHourlySystemReadRate(facilityId, system, conditionName, conditionId,
                                                                        conditionLevel, statisticId, start, end);
    }

    @Override
    List<IDeviceReadRate> getReadRate(String facilityId, String systemId, String deviceId, Instant start, Instant end)
    {
        // Overload without condition or statistic filters, narrowing only by facility, system and
        // device.
        return getReadRateDao().getHourlyReadRates(facilityId, systemId, deviceId, start, end);
    }

    @Override
    List<IDeviceReadRate> getAggregatedReadRate(String facilityId, String systemId, String deviceId, Instant start, Instant end)
    {
        return getReadRateDao().getAggregatedHourlyReadRate(facilityId, systemId, deviceId, start, end);
    }
}
