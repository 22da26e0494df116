/*
 * Binds the facility settings from JSON, keeping four properties and ignoring every other one the
 * configuration server sends. All fields are objects, so each is null when its property is
 * missing.
 */
package com.galrivio.il.commons.model.global.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import com.galrivio.il.commons.model.global.ShiftDTO;

import java.util.Map;
import java.util.Set;

/**
 * The facility configuration read from the configuration server: how long aggregated data is kept, the
 * shifts allocated to the facility and its device types by name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FacilityConfigDTO {

	/**
	 * Two separate Integer durations. Nothing here converts one into the other or checks that they
	 * agree.
	 */
	private Integer aggregatedObjectDuration;
	private Integer aggregatedObjectDurationDays;
	private Set<ShiftDTO> allocatedShifts;
	/**
	 * Keyed by device type name. A get with a name not in the map returns null, so a device type
	 * lookup needs a null check.
	 */
	private Map<String, DeviceTypeDTO> deviceTypes;

	public Integer getAggregatedObjectDuration() {
		return aggregatedObjectDuration;
	}

	public void setAggregatedObjectDuration(Integer aggregatedObjectDuration) {
		this.aggregatedObjectDuration = aggregatedObjectDuration;
	}

	public Integer getAggregatedObjectDurationDays() {
		return aggregatedObjectDurationDays;
	}

	public void setAggregatedObjectDurationDays(Integer aggregatedObjectDurationDays) {
		this.aggregatedObjectDurationDays = aggregatedObjectDurationDays;
	}

	public Set<ShiftDTO> getAllocatedShifts() {
		return allocatedShifts;
	}

	public void setAllocatedShifts(Set<ShiftDTO> allocatedShifts) {
		this.allocatedShifts = allocatedShifts;
	}

	public Map<String, DeviceTypeDTO> getDeviceTypes() {
		return deviceTypes;
	}

	public void setDeviceTypes(Map<String, DeviceTypeDTO> deviceTypes) {
		this.deviceTypes = deviceTypes;
	}
}
