package com.galrivio.il.analytics.service.statistics;

import com.galrivio.ap.globalformat.core.APDateTimeConvertor;
import com.galrivio.il.analytics.configuration.IAapProperties;
import com.galrivio.il.analytics.dao.entity.IDeviceGroupReadRate;
import com.galrivio.il.analytics.dao.entity.ISystemReadRate;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Interval variant of the device group statistics service, registered under this bean name so
 * callers can pick it by qualifier. Every method goes to the interval queries of the DAOs supplied
 * by BaseDeviceGroupService.
 */
@Service("intervalDeviceGroupStatisticsService")
public class IntervalDeviceGroupService extends BaseDeviceGroupService implements IDeviceGroupService
{
    /**
     * Supplies the interval frequency, in minutes, that getReadRateStart subtracts.
     */
    @Autowired
    private IAapProperties aapProperties;
    /**
     * Get Device group read rate.
     * @param facilityId Facility id
     * @param systemId System id
     * @param deviceGroupId Device group id
     * @param deviceGroupConfiguration deviceGroupConfiguration/mode id.
     * @param conditionId condition id.
     * @param conditionName condition name.
     * @param conditionLevel condition level.
     * @param statisticId ID of the statistic
     * @param start start time for which statistics has to be calculated
     * @param end end time for which statistics has to be calculated
     * @return Device group read rate
     */
    @Override
    List<IDeviceGroupReadRate> getReadRate(
            String facilityId,
            String systemId,
            String deviceGroupId,
            String deviceGroupConfiguration,
            String conditionId,
            String conditionName,
            String conditionLevel,
            String statisticId,
            Instant start,
            Instant end)
    {
        return getReadRateDao().getIntervalReadRates(
                facilityId,
                systemId,
                deviceGroupId, 
                deviceGroupConfiguration, 
                conditionId, 
                conditionName,
                conditionLevel, 
                statisticId,
                start,
                end);
    }
    /**
     * Get system read rate.
     * @param facilityId Facility id
     * @param system System id
     * @param conditionName condition name.
     * @param conditionId condition id.
     * @param conditionLevel condition level.
     * @param statisticId ID of the statistic
     * @param start start time for which statistics has to be calculated
     * @param end end time for which statistics has to be calculated
     * @return system read rate
     */
    @Override
    List<ISystemReadRate> getReadRate(
            String facilityId,
            String system,
            String conditionName,
            String conditionId,
            String conditionLevel,
            String statisticId,
            Instant start,
            Instant end)
    {
        // Condition arguments come as name, then id, the reverse of the device group overload
        // above. All are Strings, so a swapped call still compiles.
        return getSystemReadRateDao().getIntervalSystemReadRates(
                facilityId,
                system,
                conditionName, 
                conditionId, 
                conditionLevel, 
                statisticId,
                start, 
                end);
    }

    /**
     * Get the read start time based on the capture time. Reason is, when the capture
     * ends at 10:45 means, the last read start will be one interval less i.e., 10:45 - 
     * (interval read rate configured).
     * 
     * Calculations:
     * 1. Add one millisecond to the capture time.
     * 2. Reduce the result by the interval frequency in minutes.
     * @param deviceGroupReadRate Device group read rate.
     * @return Date
     */
    @Override
    LocalDateTime getReadRateStart(IDeviceGroupReadRate deviceGroupReadRate)
    {
        // 1,000,000 ns is 1 ms. A capture time of 10:45:00.000 with an interval frequency of 15
        // gives 10:30:00.001, one millisecond after the capture time one interval earlier.
        return APDateTimeConvertor.convertToLocalDateTime(deviceGroupReadRate.getCaptureTime())
                                    .plusNanos(1000000)
                                    .minusMinutes(aapProperties.getIntervalFrequency());
    }
    /***
     * Get aggregated read rate
     */
    @Override
    IDeviceGroupReadRate getAggregatedReadRate(
            String facilityId,
            String system,
            String deviceGroupId,
            String deviceGroupConfiguration,
            String conditionId,
            String conditionName,
            String conditionLevel,
            String statisticId,
            Instant start,
            Instant end)
    {
        // Only this overload resolves the configuration/mode value to its id before querying.
        // getReadRate above passes the value unchanged.
        String deviceGroupConfigurationId = getDeviceGroupConfigurationId(deviceGroupConfiguration);
        return getReadRateDao().getIntervalAggregatedReadRate(
                facilityId,
                system,
                deviceGroupId,
                deviceGroupConfigurationId,
                conditionId,
                conditionName,
                conditionLevel,
                statisticId,
                start,
                end);
    }

    /***
     * Get system aggregated read rate
     */
    @Override
    ISystemReadRate getAggregatedReadRate(
            String facilityId,
            String system,
            String conditionName,
            String conditionId,
            String conditionLevel,
            String statisticId,
            Instant start,
            Instant end)
    {
        // The aggregated system figure comes from the condition count query, not from an aggregate
        // query. The condition order is name before id, as in the system getReadRate.
        return getSystemReadRateDao()
                .getIntervalSystemConditionCount(
                        facilityId,
                        system,
                        conditionName,
                        conditionId,
                        conditionLevel,
                        statisticId,
                        start,
                        end);
    }

    /***
     * Get device group read rate.
     */
    @Override
    List<IDeviceGroupReadRate> getReadRate(String facilityId, String system, String deviceGroupId, Instant start, Instant end)
    {
        // Short overload without condition or statistic filters.
        return getReadRateDao().getIntervalReadRates(facilityId, system, deviceGroupId, start, end);
    }

    /***
     * Get aggregated read rate
     */
    @Override
    List<IDeviceGroupReadRate> getAggregatedReadRate(String facilityId, String system, String deviceGroupId, Instant start, Instant end)
    {
        // Unlike the filtered overload, this aggregate returns a list rather than a single read
        // rate.
        return getReadRateDao().getIntervalAggregatedReadRate(facilityId, system, deviceGroupId, start, end);
    }
}
