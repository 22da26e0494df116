/*
 * Adds the DateDTO start and end of the covered period to the device group fields of
 * BaseDeviceGroupDTO.
 */
package com.galrivio.il.commons.model.global;

import com.galrivio.as.models.common.v1.DateDTO;

/**
 * The read rates of one device group over a period; the subclasses hold its statistics.
 */
public class DeviceGroupStatisticReadRateDTO extends BaseDeviceGroupDTO {

	/**
	 * The two bounds are set independently; this class does not relate them.
	 */
	private DateDTO startTime;
	private DateDTO endTime;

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
}
