/*
 * Carries one condition's exclusive read count and rate for one period, together with the valid
 * object count it is measured against. Per the class comment, 45 exclusive reads of 300 valid
 * objects would give 15.0.
 */
package com.galrivio.il.commons.model.global;

import com.galrivio.as.models.common.v1.DateDTO;

/**
 * Exclusive read counts of one condition over one period: the reads made by one device or device group
 * alone, and their rate in percent of the valid objects.
 */
public class ExclusiveReadRateDTO {

	private String conditionName;
	/**
	 * The counts are boxed, so unset counts read as null rather than 0.
	 */
	private Long validObjectCount;
	private Integer exclusiveConditionCount;
	/**
	 * A primitive float, unlike the other fields, so an unset rate reads as 0.0 rather than null.
	 */
	private float exclusiveReadRate;
	private DateDTO startTime;
	private DateDTO endTime;

	public String getConditionName() {
		return conditionName;
	}

	public void setConditionName(String conditionName) {
		this.conditionName = conditionName;
	}

	public Long getValidObjectCount() {
		return validObjectCount;
	}

	public void setValidObjectCount(Long validObjectCount) {
		this.validObjectCount = validObjectCount;
	}

	public Integer getExclusiveConditionCount() {
		return exclusiveConditionCount;
	}

	public void setExclusiveConditionCount(Integer exclusiveConditionCount) {
		this.exclusiveConditionCount = exclusiveConditionCount;
	}

	public float getExclusiveReadRate() {
		return exclusiveReadRate;
	}

	public void setExclusiveReadRate(float exclusiveReadRate) {
		this.exclusiveReadRate = exclusiveReadRate;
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
}
