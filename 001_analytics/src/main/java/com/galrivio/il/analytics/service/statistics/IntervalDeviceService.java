package com.galrivio.il.analytics.service.statistics;

import com.galrivio.ap.globalformat.core.APDateTimeConvertor;
import com.galrivio.il.analytics.configuration.IAapProperties;
import com.galrivio.il.analytics.dao.entity.IDeviceReadRate;
import com.galrivio.il.analytics.dao.entity.ISystemReadRate;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Interval variant of the device statistics service, registered under this bean name for qualifier
 * lookup. All reads use the interval queries of the DAOs supplied by BaseDeviceService.
 */
@Service("intervalDeviceStatisticsService")
public class IntervalDeviceService extends BaseDeviceService implements IDeviceService
{
    /**
     * Supplies the interval frequency, in minutes, that getReadRateStart subtracts.
     */
    @Autowired
    private IAapProperties aapProperties;
    /**
     * Get device read rate.
     * @param facilityId Facility id
     * @param systemId System id
     * @param deviceId Device id
     * @param deviceNumber Device node number
     * @param conditionId condition id.
     * @param conditionName condition name.
     * @param conditionLevel condition level.
     * @param statisticId ID of the statistic
     * @param start start time for which statistics has to be calculated
     * @param end end time for which statistics has to be calculated
     * @return Device read rate.
     */
    @Override
    List<IDeviceReadRate> getReadRate(
            String facilityId,
            String systemId,
            String deviceId,
            Integer deviceNumber,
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
                deviceId,
                deviceNumber,
                conditionId,
                conditionName,
                conditionLevel,
                statisticId,
                start,
                end);
    }

    /***
     * Get aggregated device read rate.
     * @param facilityId Facility id
     * @param system System id
     * @param deviceId Device id
     * @param deviceNumber device node number.
     * @param conditionId condition id.
     * @param conditionName condition name.
     * @param conditionLevel condition level.
     * @param statisticId ID of the statistic
     * @param start start time for which statistics has to be calculated
     * @param end end time for which statistics has to be calculated
     * @return Aggregated read rate.
     */
    @Override
    IDeviceReadRate getAggregatedReadRate(
            String facilityId,
            String system,
            String deviceId,
            Integer deviceNumber,
            String conditionId,
            String conditionName,
            String conditionLevel,
            String statisticId,
            Instant start,
            Instant end)
    {
        // The device DAO names this query getAggregatedIntervalReadRate, while the device group
        // DAO uses getIntervalAggregatedReadRate. deviceNumber is an Integer and is forwarded as
        // given, null included.
        return getReadRateDao().getAggregatedIntervalReadRate(
                facilityId,
                system,
                deviceId,
                deviceNumber,
                conditionId,
                conditionName,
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
     * @param deviceGroupReadRate Device read rate.
     * @return Date
     */
    @Override
    LocalDateTime getReadRateStart(IDeviceReadRate deviceGroupReadRate)
    {
        // 1,000,000 ns is 1 ms. A capture time of 08:00:00.000 with an interval frequency of 5
        // gives 07:55:00.001, so the start sits one millisecond after the capture time one
        // interval earlier.
        return APDateTimeConvertor.convertToLocalDateTime(deviceGroupReadRate.getCaptureTime())
                .plusNanos(1000000)
                .minusMinutes(aapProperties.getIntervalFrequency());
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
     * @return Aggregated read rate.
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
        // The system aggregate comes from the condition count query. Condition order is name
        // before id here, the reverse of the device overloads above. All are Strings, so a swapped
        // call compiles silently.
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

    /**
     * Get device read rate.
     * @param facilityId Facility Id
     * @param system system id
     * @param deviceId device id
     * @param start start time
     * @param end end time
     * @return Device read rate.
     */
    @Override
    List<IDeviceReadRate> getReadRate(String facilityId, String system, String deviceId, Instant start, Instant end)
    {
        // Short overload without condition or statistic filters.
        return getReadRateDao().getIntervalReadRates(facilityId, system, deviceId, start, end);
    }

    /***
     * Get aggregated read rate data.
     * @param facilityId Facility Id
     * @param system system id
     * @param deviceId device id
     * @param start start time
     * @param end end time
     * @return Aggregated read rate data
     */
    @Override
    List<IDeviceReadRate> getAggregatedReadRate(String facilityId, String system, String deviceId, Instant start, Instant end)
    {
        // Returns a list, unlike the filtered aggregate that returns one read rate.
        return getReadRateDao().getAggregatedIntervalReadRate(facilityId, system, deviceId, start, end);
    }
}
