package com.galrivio.il.analytics.data.system;

import com.galrivio.as.models.common.v1.enums.EvaluationConditionLevel;
import com.galrivio.il.analytics.data.ConditionCountData;

/**
 * Holds the collected statistics per device condition
 */
public class DeviceConditionCountData extends ConditionCountData implements IDeviceConditionCountData {

	/**
	 * Id of the device
	 */
	private final String deviceId;

	/**
	 * Number of the device
	 */
	private final Integer deviceNumber;

	/**
	 * Name of the device
	 */
	private final String deviceName;

	/**
	 * Creates a condition count data which will keep the statistics per Condition
	 *
	 * @param conditionId id of the condition
	 * @param conditionName name of the condition
	 * @param conditionLevel priority of the condition
	 * @param deviceId Id of the device.
	 * @param deviceNumber number of the device.
	 * @param deviceName name of the device.
	 */
	public DeviceConditionCountData(String conditionId, String conditionName, EvaluationConditionLevel conditionLevel, String deviceId, Integer deviceNumber,
			String deviceName) {
		// The parent holds the condition id, name and level. The device fields below are final and
		// fixed here.
		super(conditionId, conditionName, conditionLevel);

		this.deviceId = deviceId;
		this.deviceNumber = deviceNumber;
		this.deviceName = deviceName;
	}

	/**
	 * Gets Id of the device
	 * 
	 * @return Id of the device
	 */
	@Override
	public String getDeviceId() {
		return this.deviceId;
	}

	/**
	 * Gets number of the device
	 *
	 * @return number of the device
	 */
	@Override
	public Integer getDeviceNumber() {
		return this.deviceNumber;
	}

	/**
	 * Gets name of the device
	 *
	 * @return name of the device
	 */
	@Override
	public String getDeviceName() {
		return this.deviceName;
	}

	@Override
	public String toString() {
		// Prints the device fields, then the inherited condition fields. The condition level is
		// not among the printed fields.
		return "DeviceConditionCountData [deviceId=" + deviceId 
				+ ", deviceNumber=" + deviceNumber 
				+ ", deviceName=" + deviceName 
				+ ", getConditionId()=" + getConditionId()
				+ ", getConditionName()=" + getConditionName() 
				+ ", getNoReadThreshold()=" + getNoReadThreshold() 
				+ ", getStatistics()=" + getStatistics() + "]";
	}

}
