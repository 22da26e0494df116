/*
 * Extends the base system configuration with assigned devices, device groups, a system type and a
 * flag, and offers a lazily built index of the assigned devices keyed by device number.
 * getDeviceMap fills the index on first use, and setAssignedDevices empties it so the next call
 * rebuilds it. Both share one lock and a volatile flag.
 */
package com.galrivio.il.commons.model.global.config;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.persistence.Transient;

import org.springframework.util.ObjectUtils;

public class SystemConfigUIDTO extends SystemConfigDTOBase {

	/**
	 * ConcurrentHashMap rejects null keys and values, so a device with a null number throws during
	 * the fill.
	 */
	@Transient
	private final Map<Integer, DeviceUIDTO> deviceMap = new ConcurrentHashMap<>();
	private final Object lock = new Object();
	/**
	 * Set only after putAll, so a thread seeing true skips the lock and finds a full map.
	 */
	private volatile boolean deviceMapFilled;

	private Set<DeviceUIDTO> assignedDevices;
	private Set<DeviceGroupUIDTO> deviceGroups;

	private String systemType;
	private Boolean isPandaSystem;

	public Map<Integer, DeviceUIDTO> getDeviceMap() {

		// A null or empty device set returns the empty map. Two devices with the same number make
		// Collectors.toMap throw IllegalStateException, leaving the map empty and the flag false.
		if (!deviceMapFilled && !ObjectUtils.isEmpty(this.getAssignedDevices())) {
			synchronized (lock) {
				if (ObjectUtils.isEmpty(deviceMap) && !ObjectUtils.isEmpty(this.getAssignedDevices())) {
					deviceMap.putAll(this.getAssignedDevices().stream()
							.collect(Collectors.toMap(DeviceUIDTO::getDeviceNumber, Function.identity())));
					deviceMapFilled = true;
				}
			}
		}

		return deviceMap;
	}

	public Set<DeviceUIDTO> getAssignedDevices() {
		return assignedDevices;
	}

	public void setAssignedDevices(Set<DeviceUIDTO> assignedDevices) {
		// The map is final, so callers holding an earlier reference see it emptied too.
		this.assignedDevices = assignedDevices;
		synchronized (lock) {
			deviceMapFilled = false;
			deviceMap.clear();
		}
	}

	public Set<DeviceGroupUIDTO> getDeviceGroups() {
		return deviceGroups;
	}

	public void setDeviceGroups(Set<DeviceGroupUIDTO> deviceGroups) {
		this.deviceGroups = deviceGroups;

	}

	@Override
	public String toString() {
		// Leaves out the device map, system type and panda flag.
		return "SystemConfigUIDTO{" + "assignedDevices=" + assignedDevices + ", deviceGroups=" + deviceGroups
				+ ", facilityId='" + facilityId + '\'' + ", systemId='" + getSystemId() + '\'' + ", systemName='"
				+ getSystemName() + '\'' + ", systemLabel='" + getSystemLabel() + '\'' + ", minReadCycles="
				+ minReadCycles + ", movingAverageLength=" + movingAverageLength + ", noreadThreshold="
				+ noreadThreshold + ", barcodeLevelConditions=" + barcodeLevelConditions + ", objectLevelConditions="
				+ objectLevelConditions + ", allocatedShifts=" + allocatedShifts + ", statistics=" + statistics
				+ ", movingAverageWarningThreshold=" + movingAverageWarningThreshold + ", disabled=" + disabled
				+ ", dateAdded=" + dateAdded + ", lastModified=" + lastModified + '}';
	}

	public String getSystemType() {
		return systemType;
	}

	public void setSystemType(String systemType) {
		this.systemType = systemType;
	}

	public Boolean getIsPandaSystem() {
		return isPandaSystem;
	}

	public void setIsPandaSystem(Boolean isPandaSystem) {
		this.isPandaSystem = isPandaSystem;
	}
}
