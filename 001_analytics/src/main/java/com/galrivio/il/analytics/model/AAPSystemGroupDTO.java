/*
 * Describes a group of systems, extending the shared base configuration with a group id, name,
 * member system ids, their names, a duplicate-check flag, a group type and a map of
 * GroupSystemInfoDTO keyed by string. Condition lookups use the inherited getCondition at level
 * BLC and then OLC, treat ResourceNotFoundException as a miss, and return null when neither level
 * matches. Groups carry no shifts: getAllocatedShifts always returns an empty set.
 */
package com.galrivio.il.analytics.model;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.as.models.common.v1.enums.EvaluationConditionLevel;
import com.galrivio.il.commons.dao.entity.config.IShiftConfig;
import com.galrivio.il.commons.dao.entity.config.ISystemGroup;
import com.galrivio.il.commons.model.global.GroupSystemInfoDTO;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class AAPSystemGroupDTO extends AAPBaseConfigurationDTO implements ISystemGroup {

	private String systemGroupId;

	private String systemGroupName;

	/**
	 * Ids of member systems; their names are held separately in systemNames, and nothing in this
	 * class keeps the two sets in step.
	 */
	private Set<String> systems;

	private Set<String> systemNames;

	/**
	 * Nullable; isDuplicateCheckOn reports null as false.
	 */
	private Boolean duplicateCheck;

	private String groupType;

	private Map<String, GroupSystemInfoDTO> systemType;

	@Override
	public String getConfigId() {
		return this.systemGroupId;
	}

	@Override
	public String getSystemGroupId() {
		return systemGroupId;
	}

	public void setSystemGroupId(String systemGroupId) {
		this.systemGroupId = systemGroupId;
	}

	@Override
	public String getSystemGroupName() {
		return systemGroupName;
	}

	public void setSystemGroupName(String systemGroupName) {
		this.systemGroupName = systemGroupName;
	}

	@Override
	public Set<String> getSystems() {
		return systems;
	}

	public void setSystems(Set<String> systems) {
		this.systems = systems;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("AAPSystemGroupDTO [systemGroupId=");
		builder.append(systemGroupId);
		builder.append(", systemGroupName=");
		builder.append(systemGroupName);
		builder.append(", systems=");
		builder.append(systems);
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
		builder.append(", getSystemsName()");
		builder.append(getSystemsName());
		builder.append("]");
		return builder.toString();
	}

	@Override
	public <E extends IShiftConfig> Set<E> getAllocatedShifts() {
		// Returns the shared immutable empty set from Collections, so a caller that tries to add a
		// shift gets UnsupportedOperationException.
		return Collections.emptySet();
	}

	public String getConditionId(String conditionName) {
		// Passes the given name to getCondition, first at BLC and then at OLC, and returns the id
		// of the first condition found; each level's lookup runs twice, and a
		// ResourceNotFoundException at one level just moves on to the next.
		try {
			if (getCondition(EvaluationConditionLevel.BLC, conditionName) != null) {
				return getCondition(EvaluationConditionLevel.BLC, conditionName).getConditionId();
			}
		} catch (ResourceNotFoundException e) {
		}
		try {
			if (getCondition(EvaluationConditionLevel.OLC, conditionName) != null) {
				return getCondition(EvaluationConditionLevel.OLC, conditionName).getConditionId();
			}
		} catch (ResourceNotFoundException e) {
		}
		return null;
	}

	/**
	 * Getter and setter for the systemNames field, which toString also prints.
	 */
	public Set<String> getSystemsName() {
		return systemNames;
	}

	public void setSystemsName(Set<String> systemsName) {
		this.systemNames = systemsName;
	}

	public String getConditionName(String conditionId) {
		// Same BLC-before-OLC order as in system configurations: an id present at both levels
		// yields the BLC name, and null comes back when neither level has it.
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
		// Reports the first level, BLC then OLC, at which getCondition finds the id; returns null
		// if neither does.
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

	public Boolean isDuplicateCheckOn() {
		// For example, a group whose duplicateCheck was never set, or was set to null, returns
		// false; the result is never null.
		return duplicateCheck != null ? duplicateCheck : false;
	}

	public void setDuplicateCheck(Boolean duplicateCheck) {
		this.duplicateCheck = duplicateCheck;
	}

	public String getGroupType() {
		return groupType;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

	/**
	 * Returned as held, with no default, so it is null until setSystemType is called.
	 */
	public Map<String, GroupSystemInfoDTO> getSystemType() {
		return systemType;
	}

	public void setSystemType(Map<String, GroupSystemInfoDTO> systemType) {
		this.systemType = systemType;
	}

}
