/*
 * Declares the per-device statistics operations, in the same shape as the device-group interface.
 * Each method takes a facility, a system, a time range, a TimeFormatEnum for output dates and a
 * flag for duration statistics, and may throw BaseException.
 */
package com.galrivio.il.analytics.service.statistics;

import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.ap.globalformat.model.TimeFormatEnum;
import com.galrivio.il.commons.model.global.DeviceAggregatedStatisticsDTO;
import com.galrivio.il.commons.model.global.DeviceStatisticReadRateDTO;
import com.galrivio.il.commons.model.global.SystemDeviceAggregatedStatisticsDTO;

import java.time.Instant;
import java.util.List;

public interface IDeviceService
{
    /**
     * The system-wide form returns a list of DeviceStatisticReadRateDTO, while the overload with
     * deviceId returns one DTO for that device.
     */
    List<DeviceStatisticReadRateDTO> getReadRateData(String facilityId, String systemId, Instant start,
                                                     Instant end, TimeFormatEnum timeFormatEnum,
                                                     boolean includeDurationStatistics) throws BaseException;

    public DeviceStatisticReadRateDTO getReadRateData(String facilityId, String systemId, String deviceId,
                                                      Instant start, Instant end, TimeFormatEnum timeFormatEnum,
                                                      boolean includeDurationStatistics)
        throws BaseException;

    /**
     * The aggregated counterparts return a SystemDeviceAggregatedStatisticsDTO for the whole
     * system and a DeviceAggregatedStatisticsDTO for one device.
     */
    public SystemDeviceAggregatedStatisticsDTO getAggregatedReadRateData(String facilityId, String systemId, Instant start,
                                                          Instant end, TimeFormatEnum timeFormatEnum,
                                                          boolean includeDurationStatistics)
        throws BaseException;

    public DeviceAggregatedStatisticsDTO getAggregatedReadRateData(String facilityId, String systemId, String deviceId,
                                                        Instant start, Instant end, TimeFormatEnum timeFormatEnum,
                                                        boolean includeDurationStatistics)
        throws BaseException;
}
