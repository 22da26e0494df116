/*
 * Condition count data that belongs to one device group and exposes the group's id, name and
 * configuration string.
 */
package com.galrivio.il.analytics.data.system;

import com.galrivio.il.analytics.data.IConditionCountData;

public interface IDeviceGroupConditionCountData
    extends IConditionCountData {

    String getDeviceGroupId();

    String getDeviceGroupName();

    String getDeviceGroupConfiguration();
}
