package com.galrivio.il.analytics.service.statistics;

import com.galrivio.ap.globalformat.core.APDateTimeConvertor;
import com.galrivio.il.analytics.configuration.IAapProperties;
import com.galrivio.il.analytics.dao.entity.ISystemGroupReadRate;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The bean name is spelled "Readrate" with a lowercase r, and any qualifier must match it exactly.
 * Queries go through the readRateDao field inherited from BaseSystemGroupReadRateService.
 */
@Service("intervalSystemGroupReadrateService")
public class IntervalSystemGroupReadRateService extends BaseSystemGroupReadRateService
{
    /**
     * Supplies the interval frequency, in minutes, that getReadRateStart subtracts.
     */
    @Autowired
    private IAapProperties aapProperties;

    /***
     * Get system groups statistics read rate
     * @param facilityId facility id.
     * @param startTime start time.
     * @param endTime end time.
     * @return System group read rate.
     */
    @Override
    public List<ISystemGroupReadRate> getReadRate(String facilityId, Instant startTime, Instant endTime)
    {
        // Covers every system group of the facility; the overload below narrows to one group.
        return readRateDao.getIntervalReadRates(facilityId, startTime, endTime);
    }

    /**
     * Get system groups read rate from persistence for given system group.
     * @param facilityId Facility id
     * @param systemGroupId System group id
     * @param startTime start time
     * @param endTime end time
     * @return System groups read rate for given system group.
     */
    @Override
    public List<ISystemGroupReadRate> getReadRate(
            String facilityId,
            String systemGroupId,
            Instant startTime,
            Instant endTime)
    {
        return readRateDao.getIntervalReadRates(facilityId, systemGroupId, startTime, endTime);
    }

    /**
     * Get system groups read rate from persistence for given condition name.
     * @param facilityId Facility id
     * @param systemGroupId System group id
     * @param conditionName condition name
     * @param conditionLevel Condition level
     * @param startTime start time
     * @param endTime end time
     * @return System groups read rate for given condition name.
     */
    @Override
    public List<ISystemGroupReadRate> getReadRate(
            String facilityId,
            String systemGroupId,
            String conditionName,
            String conditionLevel,
            Instant startTime,
            Instant endTime)
    {
        // Filters by condition name and level only, with no condition id or statistic id, unlike
        // the system and device services.
        return readRateDao.getIntervalReadRates(facilityId, systemGroupId, conditionName, conditionLevel, startTime, endTime);
    }

    /***
     * Get system groups aggregated read rate from persistence.
     * @param facilityId Facility id
     * @param startTime start time
     * @param endTime end time
     * @return Get system groups aggregated read rate.
     */
    @Override
    public List<ISystemGroupReadRate> getAggregatedReadRate(
            String facilityId,
            Instant startTime,
            Instant endTime)
    {
        return readRateDao.getIntervalAggregatedReadRate(facilityId, startTime, endTime);
    }

    /**
     * Get system groups aggregated data from persistence for given system group.
     * @param facilityId Facility id
     * @param systemGroupId system group id
     * @param startTime start time
     * @param endTime end time
     * @return Get system groups aggregated data from persistence for given system group.
     */
    @Override
    public List<ISystemGroupReadRate> getAggregatedReadRate(
            String facilityId,
            String systemGroupId,
            Instant startTime,
            Instant endTime)
    {
        return readRateDao.getIntervalAggregatedReadRate(facilityId, systemGroupId, startTime, endTime);
    }

    /***
     * Get aggregated system groups read rate for given condition name.
     * @param facilityId Facility id
     * @param systemGroupId system group id
     * @param conditionName condition name
     * @param conditionLevel condition level
     * @param startTime start time
     * @param endTime end time
     * @return Aggregated system groups read rate for given condition name
     */
    @Override
    public ISystemGroupReadRate getAggregatedReadRate(
            String facilityId,
            String systemGroupId,
            String conditionName,
            String conditionLevel,
            Instant startTime,
            Instant endTime)
    {
        // Only this condition-filtered aggregate returns a single read rate. The other two
        // aggregate overloads return lists.
        return readRateDao.getIntervalAggregatedReadRate(facilityId, systemGroupId, conditionName, conditionLevel, startTime, endTime);
    }

    /**
     * Get the read start time based on the capture time. Reason is, when the capture
     * ends at 10:45 means, the last read start will be one interval less i.e., 10:45 -
     * (interval read rate configured).
     *
     * Calculations:
     * 1. Add one millisecond to the capture time.
     * 2. Reduce the result by the interval frequency in minutes.
     * @param systemGroupReadRate  System group read rate.
     * @return Date
     */
    @Override
    public LocalDateTime getReadRateStart(ISystemGroupReadRate systemGroupReadRate)
    {
        // LocalDateTime arithmetic rolls over the date. A capture time of 00:10:00.000 with an
        // interval frequency of 15 gives 23:55:00.001 on the previous day.
        return APDateTimeConvertor.convertToLocalDateTime(systemGroupReadRate.getCaptureTime())
                .plusNanos(1000000)
                .minusMinutes(aapProperties.getIntervalFrequency());
    }
}
