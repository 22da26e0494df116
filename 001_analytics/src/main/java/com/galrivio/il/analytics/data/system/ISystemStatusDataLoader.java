/*
 * Loads events into count data at several granularities in a single call: minute, hour, day,
 * shift, range and custom report. It does so for a system, a device or a device group, each time
 * under one statistic configuration.
 */
package com.galrivio.il.analytics.data.system;

import com.galrivio.il.analytics.data.ICountData;
import com.galrivio.il.analytics.model.AAPBaseConfigurationDTO;
import com.galrivio.il.analytics.model.AAPDeviceDTO;
import com.galrivio.il.analytics.model.AAPDeviceGroupDTO;
import com.galrivio.il.analytics.model.AAPStatisticsDTO;

public interface ISystemStatusDataLoader {

    void loadSystemEvents(ICountData minuteData, ICountData hourData, ICountData dayData, ICountData shiftData,
        ICountData rangeData, ICountData customReportData, AAPBaseConfigurationDTO systemConfiguration,
        AAPStatisticsDTO statisticConfiguration);

    /**
     * The device and device group variants take the system configuration and add their own
     * configuration to it.
     */
    void loadDeviceEvents(ICountData minuteData, ICountData hourData, ICountData dayData, ICountData shiftData,
        ICountData rangeData, ICountData customReportData, AAPBaseConfigurationDTO systemConfiguration,
        AAPDeviceDTO deviceConfiguration, AAPStatisticsDTO statisticConfiguration);

    void loadDeviceGroupEvents(ICountData minuteData, ICountData hourData, ICountData dayData, ICountData shiftData,
        ICountData rangeData, ICountData customReportData, AAPBaseConfigurationDTO systemConfiguration,
        AAPDeviceGroupDTO deviceGroupConfiguration, AAPStatisticsDTO statisticConfiguration);

    /**
     * The health status load takes only the range, shift and custom report data, with no statistic
     * configuration, plus a flag that says whether this is a custom report.
     */
    void loadHealthStatus(AAPBaseConfigurationDTO systemConfiguration, final ICountData rangeData,
            final ICountData shiftData, final ICountData customReportData,  boolean isCustomReport);
}
