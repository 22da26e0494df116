/*
 * Holds a device's identity, its no-read threshold and its valid object count for aggregated read
 * rates. Subclasses add the statistics list. Equality and the hash use only deviceId, deviceName
 * and deviceNumber.
 */
package com.galrivio.il.commons.model.global;

import java.util.Objects;

/**
 * The read rates of one device aggregated over a period; the subclasses hold its statistics.
 */
public class DeviceAggregatedStatisticsDTO {

	private String deviceId;
	private String deviceName;
	private String deviceNumber;
	/**
	 * Boxed, so unset values read as null rather than 0.
	 */
	private Integer noReadThreshold;
	private Long validObjectCount;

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

	public Integer getNoReadThreshold() {
		return noReadThreshold;
	}

	public void setNoReadThreshold(Integer noReadThreshold) {
		this.noReadThreshold = noReadThreshold;
	}

	public Long getValidObjectCount() {
		return validObjectCount;
	}

	public void setValidObjectCount(Long validObjectCount) {
		this.validObjectCount = validObjectCount;
	}

	/**
	 * Compares the class, deviceId, deviceName and deviceNumber: the rows of one device give equal
	 * DTOs.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(deviceId, deviceName, deviceNumber);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// getClass means a DeviceAggregatedDTO never equals a DeviceAggregatedExclusiveDTO for the
		// same device.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		DeviceAggregatedStatisticsDTO other = (DeviceAggregatedStatisticsDTO) obj;
		// noReadThreshold, validObjectCount and the subclass statistics are left out. Two DTOs of
		// one device with different counts are therefore equal and collapse into one entry in a
		// HashSet.
		return Objects.equals(deviceId, other.deviceId) && Objects.equals(deviceName, other.deviceName)
				&& Objects.equals(deviceNumber, other.deviceNumber);
	}
}
