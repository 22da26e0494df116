/*
 * Declares the device-group statistics operations. Each takes a facility, a system, a time range,
 * a TimeFormatEnum for output dates and a flag for including duration statistics, and may throw
 * BaseException. Plain and aggregated reads each come in a system-wide form and a form narrowed by
 * one more id.
 */
package com.galrivio.il.analytics.service.statistics;

import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.ap.globalformat.model.TimeFormatEnum;
import com.galrivio.il.commons.model.global.DeviceGroupAggregatedStatisticsDTO;
import com.galrivio.il.commons.model.global.DeviceGroupStatisticReadRateDTO;
import com.galrivio.il.commons.model.global.SystemDeviceGroupAggregatedStatisticsDTO;

import java.time.Instant;
import java.util.List;

public interface IDeviceGroupService
{
    /**
     * The system-wide form returns a list of DeviceGroupStatisticReadRateDTO, while the overload
     * with deviceGroupId returns a single one.
     */
    List<DeviceGroupStatisticReadRateDTO> getReadRateData(String facilityId, String systemId, Instant start,
                                                          Instant end, TimeFormatEnum timeFormatEnum,
                                                          boolean includeDurationStatistics) throws BaseException;

    public DeviceGroupStatisticReadRateDTO getReadRateData(String facilityId, String systemId, String deviceGroupId,
                                                           Instant start, Instant end, TimeFormatEnum timeFormatEnum,
                                                           boolean includeDurationStatistics)
        throws BaseException;

    /**
     * In the aggregated forms, the system-wide one returns a
     * SystemDeviceGroupAggregatedStatisticsDTO and the narrowed one a
     * DeviceGroupAggregatedStatisticsDTO.
     */
    public SystemDeviceGroupAggregatedStatisticsDTO getAggregatedReadRateData(String facilityId, String systemId, Instant start,
                                                               Instant end, TimeFormatEnum timeFormatEnum,
                                                               boolean includeDurationStatistics)
        throws BaseException;

    public DeviceGroupAggregatedStatisticsDTO getAggregatedReadRateData(String facilityId, String systemId, String deviceId,
                                                             Instant start, Instant end, TimeFormatEnum timeFormatEnum,
                                                             boolean includeDurationStatistics)
        throws BaseException;
}
