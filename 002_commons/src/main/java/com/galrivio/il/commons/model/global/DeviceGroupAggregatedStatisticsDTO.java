/*
 * Adds the no-read threshold and valid object count to the device group fields of
 * BaseDeviceGroupDTO, for aggregated views.
 */
package com.galrivio.il.commons.model.global;

/**
 * The read rates of one device group aggregated over a period; the subclasses hold its statistics.
 */
public class DeviceGroupAggregatedStatisticsDTO extends BaseDeviceGroupDTO {

	/**
	 * Boxed, so each value reads as null until set; the class defines no equality of its own.
	 */
	private Integer noReadThreshold;
	private Long validObjectCount;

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
}
