/*
 * Supplies hourly read-rate rows for system groups by forwarding each query overload to the hourly
 * methods of the group read-rate DAO held in the inherited readRateDao field. Unlike the daily
 * group service, it adds no day-wise composite method. getReadRateStart places a row's start one
 * hour before its capture time.
 */
package com.galrivio.il.analytics.service.statistics;

import com.galrivio.ap.globalformat.core.APDateTimeConvertor;
import com.galrivio.il.analytics.dao.entity.ISystemGroupReadRate;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * The bean name hourlySystemGroupReadrateService must be matched exactly, including case, by
 * name-based lookups.
 */
@Service("hourlySystemGroupReadrateService")
public class HourlySystemGroupReadRateService extends BaseSystemGroupReadRateService
{
    @Override
    LocalDateTime getReadRateStart(ISystemGroupReadRate systemGroupReadRate)
    {
        // A row captured at 10:00:00.000 starts at 09:00:00.001, one millisecond after the
        // previous hour's capture instant.
        return APDateTimeConvertor.convertToLocalDateTime(systemGroupReadRate.getCaptureTime()).minusHours(1).plusNanos(1000000);
    }

    @Override
    public List<ISystemGroupReadRate> getReadRate(String facilityId, String systemGroupId, String conditionName,
                                                  String conditionLevel, Instant start, Instant end)
    {
        return readRateDao.getHourlyReadRates(facilityId, systemGroupId, conditionName, conditionLevel, start, end);
    }

    @Override
    public List<ISystemGroupReadRate> getReadRate(String facilityId, String systemGroupId, Instant start, Instant end)
    {
        return readRateDao.getHourlyReadRates(facilityId, systemGroupId, start, end);
    }

    @Override
    public List<ISystemGroupReadRate> getReadRate(String facilityId, Instant start, Instant end)
    {
        return readRateDao.getHourlyReadRates(facilityId, start, end);
    }

    @Override
    public List<ISystemGroupReadRate> getAggregatedReadRate(String facilityId, String systemGroupId, Instant start, Instant end)
    {
        // The aggregated overloads without conditions return lists, while the overload with
        // condition name and level returns a single row.
        return readRateDao.getAggregatedHourlyReadRate(facilityId, systemGroupId, start, end);
    }

    @Override
    public List<ISystemGroupReadRate> getAggregatedReadRate(String facilityId, Instant start, Instant end)
    {
        return readRateDao.getAggregatedHourlyReadRate(facilityId, start, end);
    }

    @Override
    public ISystemGroupReadRate getAggregatedReadRate(String facilityId, String systemGroupId, String conditionName,
                                                      String conditionLevel, Instant start, Instant end)
    {
        return readRateDao.getAggregatedHourlyReadRate(facilityId, systemGroupId, conditionName, conditionLevel, start, end);
    }
}
