package com.galrivio.il.analytics.data.system;

import com.galrivio.as.models.common.v1.enums.EvaluationConditionLevel;
import com.galrivio.il.analytics.data.ConditionCountData;

/**
 * Holds the collected statistics per device group condition
 */
public class DeviceGroupConditionCountData extends ConditionCountData implements IDeviceGroupConditionCountData {

	/**
	 * Id of the device group
	 */
	private final String deviceGroupId;

	/**
	 * Name of the device group
	 */
	private String deviceGroupName;

	/**
	 * Configuration of the device group
	 */
	private final String deviceGroupConfiguration;

	/**
	 * Creates a condition count data which will keep the statistics per Condition
	 *
	 * @param conditionId id of the condition
	 * @param conditionName name of the condition
	 * @param conditionLevel priority of the condition
	 * @param deviceGroupId Id of the device group
	 * @param deviceGroupName name of the device group
	 * @param deviceGroupConfig configuration of the device group
	 */
	public DeviceGroupConditionCountData(String conditionId, String conditionName, EvaluationConditionLevel conditionLevel, String deviceGroupId, String deviceGroupName,
			String deviceGroupConfig) {

		// The parent holds the condition id, name and level.
		super(conditionId, conditionName, conditionLevel);

		this.deviceGroupId = deviceGroupId;
		// The group name is the only non-final field, but this class assigns it only here.
		this.deviceGroupName = deviceGroupName;
		this.deviceGroupConfiguration = deviceGroupConfig;
	}

	/**
	 * Gets Id of the device group
	 *
	 * @return Id of the device group
	 */
	@Override
	public String getDeviceGroupId() {
		return this.deviceGroupId;
	}

	/**
	 * Gets name of the device group
	 *
	 * @return name of the device group
	 */
	@Override
	public String getDeviceGroupName() {
		return this.deviceGroupName;
	}

	/**
	 * Gets configuration of the device group
	 *
	 * @return configuration of the device group
	 */
	@Override
	public String getDeviceGroupConfiguration() {
		return this.deviceGroupConfiguration;
	}

	@Override
	public String toString() {
		// The group configuration and the condition level are not among the printed fields.
		return "DeviceGroupConditionCountData [deviceGroupId=" + deviceGroupId 
				+ ", deviceGroupName=" + deviceGroupName 
				+ ", getConditionId()=" + getConditionId() 
				+ ", getConditionName()=" + getConditionName() 
				+ ", getNoReadThreshold()=" + getNoReadThreshold() 
				+ ", getStatistics()=" + getStatistics() + "]";
	}

}
