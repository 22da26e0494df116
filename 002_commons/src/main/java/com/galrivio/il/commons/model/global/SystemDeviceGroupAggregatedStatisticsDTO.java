/*
 * Holds one system's identity, valid object count, day count as text and a list of
 * per-device-group aggregates. It has only the default constructor, so all fields start null.
 * addDeviceGroupStatistic creates the list on first use and then appends in call order.
 */
package com.galrivio.il.commons.model.global;

import java.util.ArrayList;
import java.util.List;

/**
 * The aggregated read rates of the device groups of one system.
 */
public class SystemDeviceGroupAggregatedStatisticsDTO {

	private String systemId;
	private String systemName;
	private Long validObjectCount;
	private String noOfDays;
	private List<DeviceGroupAggregatedStatisticsDTO> deviceGroupStatistics;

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

	public List<DeviceGroupAggregatedStatisticsDTO> getDeviceGroupStatistics() {
		return deviceGroupStatistics;
	}

	public void setDeviceGroupStatistics(List<DeviceGroupAggregatedStatisticsDTO> deviceGroupStatistics) {
		this.deviceGroupStatistics = deviceGroupStatistics;
	}

	/**
	 * After setDeviceGroupStatistics, items go into the caller's list itself, so that list must be
	 * mutable. With neither call, the getter returns null.
	 */
	public void addDeviceGroupStatistic(DeviceGroupAggregatedStatisticsDTO item) {
		if (deviceGroupStatistics == null) {
			deviceGroupStatistics = new ArrayList<>();
		}
		deviceGroupStatistics.add(item);
	}
}
