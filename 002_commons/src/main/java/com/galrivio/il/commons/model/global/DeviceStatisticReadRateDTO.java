/*
 * Holds a device's identity and the period its read rates cover, while subclasses hold the
 * statistics. Equality and the hash use only the three identity fields, so DTOs for one device
 * compare equal whatever their period or statistics.
 */
package com.galrivio.il.commons.model.global;

import com.galrivio.as.models.common.v1.DateDTO;

import java.util.Objects;

/**
 * The read rates of one device over a period; the subclasses hold its statistics.
 */
public class DeviceStatisticReadRateDTO {

	private String deviceId;
	private String deviceName;
	private String deviceNumber;
	/**
	 * The period bounds are not part of equality, so one device's DTOs for different periods are
	 * equal.
	 */
	private DateDTO startTime;
	private DateDTO endTime;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceNumber() {
		return deviceNumber;
	}

	public void setDeviceNumber(String deviceNumber) {
		this.deviceNumber = deviceNumber;
	}

	public DateDTO getStartTime() {
		return startTime;
	}

	public void setStartTime(DateDTO startTime) {
		this.startTime = startTime;
	}

	public DateDTO getEndTime() {
		return endTime;
	}

	public void setEndTime(DateDTO endTime) {
		this.endTime = endTime;
	}

	/**
	 * Compares the class, deviceId, deviceName and deviceNumber: the rows of one device give equal
	 * DTOs.
	 */
	@Override
	public int hashCode() {
		// With all three fields null the hash is 31 * 961 = 29791.
		return Objects.hash(deviceId, deviceName, deviceNumber);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// getClass means a DeviceReadRateDTO never equals a DeviceExclusiveReadRateDTO for the
		// same device.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		DeviceStatisticReadRateDTO other = (DeviceStatisticReadRateDTO) obj;
		return Objects.equals(deviceId, other.deviceId) && Objects.equals(deviceName, other.deviceName)
				&& Objects.equals(deviceNumber, other.deviceNumber);
	}
}
