/*
 * Condition count data that belongs to one device and adds that device's id, number and name.
 */
package com.galrivio.il.analytics.data.system;

import com.galrivio.il.analytics.data.IConditionCountData;

public interface IDeviceConditionCountData
    extends IConditionCountData {

    public String getDeviceId();

    public Integer getDeviceNumber();

    public String getDeviceName();

}
