/*
 * Describes one system's configuration, extending the shared base configuration with identity,
 * image server, devices, device groups, allocated shifts, user-defined fields, system groups and
 * image server devices. Condition lookups go through the inherited getCondition, trying level BLC
 * first and then OLC, and treat ResourceNotFoundException as a miss. Device and device group
 * lookups go through maps keyed by id; a miss drops that key from the map and throws
 * ResourceNotFoundException, which getDeviceNumber turns into null. toString prints both local
 * fields and inherited base values.
 */
package com.galrivio.il.analytics.model;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.as.models.common.v1.enums.EvaluationConditionLevel;
import com.galrivio.il.commons.dao.entity.config.IImageServer;
import com.galrivio.il.commons.dao.entity.config.ISystemConfig;
import com.galrivio.il.commons.dao.entity.config.ISystemGroup;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AAPSystemConfigDTO extends AAPBaseConfigurationDTO implements ISystemConfig {

	private String systemId;

	private String systemName;

	private String systemLabel;

	private Boolean fileNameMilliSecondRequired;

	private AAPImageServerDTO imageServer;

	/**
	 * Keyed by device id; created empty on the first getDevices call if still unset.
	 */
	private Map<String, AAPDeviceDTO> devices;

	private Map<String, AAPDeviceGroupDTO> deviceGroups;

	private Set<AAPShiftDTO> allocatedShifts;

	private Map<String, AAPUdfDTO> udfMap;

	/**
	 * Starts as an empty set, but setSystemGroups can replace it with null; initSystemGroups
	 * restores a fresh empty set.
	 */
	private Set<AAPSystemGroupDTO> systemGroups = new HashSet<>();

	private Set<AAPDeviceDTO> imageServerDevices;

	@Override
	public String getConfigId() {
		return this.systemId;
	}

	/**
	 * @return the systemGroups
	 */
	public Set<AAPSystemGroupDTO> getSystemGroups() {
		return systemGroups;
	}

	/**
	 * @param systemGroup the systemGroups to set
	 */
	public void setSystemGroups(Set<AAPSystemGroupDTO> systemGroup) {
		this.systemGroups = systemGroup;
	}

	@Override
	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	@Override
	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	/**
	 * @return the systemLabel
	 */
	public String getSystemLabel() {
		return systemLabel;
	}

	/**
	 * @param systemLabel the systemLabel to set
	 */
	public void setSystemLabel(String systemLabel) {
		this.systemLabel = systemLabel;
	}

	public String getConditionName(String conditionId) {
		// Tries BLC before OLC, so an id present at both levels yields the BLC name. Each level
		// calls getCondition twice, once to test and once to read; a ResourceNotFoundException
		// from either call counts as not found and moves on to the next level. Returns null when
		// neither level has the id.
		try {
			if (getCondition(EvaluationConditionLevel.BLC, conditionId) != null) {
				return getCondition(EvaluationConditionLevel.BLC, conditionId).getName();
			}
		} catch (ResourceNotFoundException e) {
		}
		try {
			if (getCondition(EvaluationConditionLevel.OLC, conditionId) != null) {
				return getCondition(EvaluationConditionLevel.OLC, conditionId).getName();
			}
		} catch (ResourceNotFoundException e) {
		}
		return null;
	}

	public EvaluationConditionLevel getConditionLevel(String conditionId) {
		// Same BLC-then-OLC order as getConditionName; for example, an id known only at OLC gets
		// past the BLC attempt, whether that returns null or throws, and yields OLC.
		try {
			if (getCondition(EvaluationConditionLevel.BLC, conditionId) != null) {
				return EvaluationConditionLevel.BLC;
			}
		} catch (ResourceNotFoundException e) {
		}
		try {
			if (getCondition(EvaluationConditionLevel.OLC, conditionId) != null) {
				return EvaluationConditionLevel.OLC;
			}
		} catch (ResourceNotFoundException e) {
		}
		return null;
	}

	public Map<String, AAPDeviceDTO> getDevices() {
		// Lazily creates an empty map, so this getter never returns null and the lookups below can
		// call containsKey on it without a null check.
		if (devices == null)
			devices = new HashMap<>();
		return devices;
	}

	public void setDevices(Map<String, AAPDeviceDTO> assignedDevices) {
		this.devices = assignedDevices;
	}

	@Override
	public AAPDeviceDTO getDevice(String deviceId) throws ResourceNotFoundException {

		// Both checks are needed: a key mapped to null passes containsKey but is still treated as
		// missing.
		if (getDevices().containsKey(deviceId) && getDevices().get(deviceId) != null) {
			return getDevices().get(deviceId);
		} else {
			// On a miss the key is removed, which clears an entry whose value is null; removing an
			// absent key changes nothing.
			getDevices().remove(deviceId);
			throw new ResourceNotFoundException(
					"Coud not find device " + deviceId + " in the system " + this.systemName);
		}
	}
	
	public String getDeviceNumber(String deviceId) {
		// Turns the not-found exception into a null result, so callers cannot tell a missing
		// device from a device whose number is null.
		try {
			AAPDeviceDTO device = getDevice(deviceId);
			return device.getDeviceNumber();
		} catch (ResourceNotFoundException e) {
			return null;
		}
	}

	/**
	 * @return the assignedDeviceGroups
	 */
	public Map<String, AAPDeviceGroupDTO> getDeviceGroups() {
		return deviceGroups;
	}

	/**
	 * @param assignedDeviceGroups the assignedDeviceGroups to set
	 */
	public void setDeviceGroups(Map<String, AAPDeviceGroupDTO> assignedDeviceGroups) {
		this.deviceGroups = assignedDeviceGroups;
	}

	@Override
	public AAPDeviceGroupDTO getDeviceGroup(String deviceGroupId) throws ResourceNotFoundException {
		// Follows the same rule as getDevice, but getDeviceGroups has no lazy default, so
		// deviceGroups must have been set before this lookup is called.
		if (getDeviceGroups().containsKey(deviceGroupId) && getDeviceGroups().get(deviceGroupId) != null) {
			return getDeviceGroups().get(deviceGroupId);
		} else {
			getDeviceGroups().remove(deviceGroupId);
			throw new ResourceNotFoundException(
					"Could not find deviceGroup " + deviceGroupId + " in the system " + this.systemName);
		}
	}

	@Override
	public Set<AAPShiftDTO> getAllocatedShifts() {
		return allocatedShifts;
	}

	public void setAllocatedShifts(Set<AAPShiftDTO> allocatedShifts) {
		this.allocatedShifts = allocatedShifts;
	}

	public Map<String, AAPUdfDTO> getUdfMap() {
		return udfMap;
	}

	public void setUdfMap(Map<String, AAPUdfDTO> udfMap) {
		this.udfMap = udfMap;
	}

	/**
	 * @return the imageServerDevices
	 */
	public Set<AAPDeviceDTO> getImageServerDevices() {
		return imageServerDevices;
	}

	/**
	 * @param imageServerDevices the imageServerDevices to set
	 */
	public void setImageServerDevices(Set<AAPDeviceDTO> imageServerDevices) {
		this.imageServerDevices = imageServerDevices;
	}

	public void initSystemGroups() {
		this.systemGroups = new HashSet<>();
	}

	public void add(ISystemGroup systemGroup) {
	}

	public void remove(ISystemGroup systemGroup) {
	}

	/**
	 * Exposed as the IImageServer interface, while the setter accepts only AAPImageServerDTO.
	 */
	public IImageServer getImageServer() {
		return imageServer;
	}

	public void setImageServer(AAPImageServerDTO imageServer) {
		this.imageServer = imageServer;
	}

	public String getSystemType() {
		return null;
	}

	/**
	 * @return the fileNameMilliSecondRequired
	 */
	public Boolean getFileNameMilliSecondRequired() {
		return fileNameMilliSecondRequired;
	}

	/**
	 * @param fileNameMilliSecondRequired
	 *            the fileNameMilliSecondRequired to set
	 */
	public void setFileNameMilliSecondRequired(Boolean fileNameMilliSecondRequired) {
		this.fileNameMilliSecondRequired = fileNameMilliSecondRequired;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Prints inherited values through getters such as getFacilityId and getStatistics, and
		// nested objects through their own toString, so the text grows with the devices, groups
		// and shifts held.
		StringBuilder builder = new StringBuilder();
		builder.append("AAPSystemConfigDTO [systemId=");
		builder.append(systemId);
		builder.append(", systemName=");
		builder.append(systemName);
		builder.append(", systemLabel=");
		builder.append(systemLabel);
		builder.append(", fileNameMilliSecondRequired=");
		builder.append(fileNameMilliSecondRequired);
		builder.append(", imageServer=");
		builder.append(imageServer);
		builder.append(", devices=");
		builder.append(devices);
		builder.append(", deviceGroups=");
		builder.append(deviceGroups);
		builder.append(", allocatedShifts=");
		builder.append(allocatedShifts);
		builder.append(", movingAverageWarningThreshold=");
		builder.append(getMovingAverageWarningThreshold());
		builder.append(", udfMap=");
		builder.append(udfMap);
		builder.append(", systemGroups=");
		builder.append(systemGroups);
		builder.append(", imageServerDevices=");
		builder.append(imageServerDevices);
		builder.append(", getFacilityId()=");
		builder.append(getFacilityId());
		builder.append(", getDateAdded()=");
		builder.append(getDateAdded());
		builder.append(", getDateModified()=");
		builder.append(getDateModified());
		builder.append(", getMinReadCycles()=");
		builder.append(getMinReadCycles());
		builder.append(", getMovingAverageLength()=");
		builder.append(getMovingAverageLength());
		builder.append(", getNoreadThreshold()=");
		builder.append(getNoreadThreshold());
		builder.append(", getConditions()=");
		builder.append(getConditions());
		builder.append(", getStatistics()=");
		builder.append(getStatistics());
		builder.append("]");
		return builder.toString();
	}

}
