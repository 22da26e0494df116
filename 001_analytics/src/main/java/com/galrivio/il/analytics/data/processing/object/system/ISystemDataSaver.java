/*
 * Extends IDataSaver with two bulk-store operations, one for device read-rate rows and one for
 * device-group read-rate rows.
 */
package com.galrivio.il.analytics.data.processing.object.system;

import com.galrivio.il.analytics.dao.entity.IRealtimeDeviceGroupReadRate;
import com.galrivio.il.analytics.dao.entity.IRealtimeDeviceReadRate;
import com.galrivio.il.analytics.data.processing.object.IDataSaver;

import java.util.Set;

public interface ISystemDataSaver extends IDataSaver {
    void storeDevice(Set<IRealtimeDeviceReadRate> deviceReadRates);

    void storeDeviceGroup(Set<IRealtimeDeviceGroupReadRate> deviceGroupReadRates);
}
