/*
 * Holds one system's identity, valid object count, day count as text and a list of per-device
 * aggregates. It is built through the default constructor, so every field starts null. The device
 * list is created by the first addDeviceStatistic call and grows in call order.
 */
package com.galrivio.il.commons.model.global;

import java.util.ArrayList;
import java.util.List;

/**
 * The aggregated read rates of the devices of one system.
 */
public class SystemDeviceAggregatedStatisticsDTO {

	private String systemId;
	private String systemName;
	private Long validObjectCount;
	private String noOfDays;
	private List<DeviceAggregatedStatisticsDTO> deviceStatistics;

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public Long getValidObjectCount() {
		return validObjectCount;
	}

	public void setValidObjectCount(Long validObjectCount) {
		this.validObjectCount = validObjectCount;
	}

	public String getNoOfDays() {
		return noOfDays;
	}

	public void setNoOfDays(String noOfDays) {
		this.noOfDays = noOfDays;
	}

	public List<DeviceAggregatedStatisticsDTO> getDeviceStatistics() {
		return deviceStatistics;
	}

	public void setDeviceStatistics(List<DeviceAggregatedStatisticsDTO> deviceStatistics) {
		this.deviceStatistics = deviceStatistics;
	}

	/**
	 * A list set through setDeviceStatistics is appended to, not replaced, so it must accept add.
	 * getDeviceStatistics stays null until one of the two runs.
	 */
	public void addDeviceStatistic(DeviceAggregatedStatisticsDTO item) {
		if (deviceStatistics == null) {
			deviceStatistics = new ArrayList<>();
		}
		deviceStatistics.add(item);
	}
}
