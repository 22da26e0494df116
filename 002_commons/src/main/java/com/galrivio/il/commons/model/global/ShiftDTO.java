/*
 * Receives a shift as JSON, keeping the day type as raw text. Properties that the class does not
 * declare are skipped instead of failing the read.
 */
package com.galrivio.il.commons.model.global;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A shift as the configuration server sends it. dayType holds a ShiftDayType name; the start and end
 * days count in that unit, and the times are of the day.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ShiftDTO {

	private String shiftId;
	private String shiftName;
	/**
	 * Boxed, so a missing day reads as null rather than 0.
	 */
	private Integer startDay;
	private Integer endDay;
	private String startTime;
	private String endTime;
	/**
	 * A String, not ShiftDayType; no check of the name against ShiftDayType happens in this class.
	 */
	private String dayType;
	/**
	 * Primitive, so a message without the flag yields false. Jackson maps getIsOvernight and
	 * setIsOvernight to a property named isOvernight.
	 */
	private boolean isOvernight;

	public String getShiftId() {
		return shiftId;
	}

	public void setShiftId(String shiftId) {
		this.shiftId = shiftId;
	}

	public String getShiftName() {
		return shiftName;
	}

	public void setShiftName(String shiftName) {
		this.shiftName = shiftName;
	}

	public Integer getStartDay() {
		return startDay;
	}

	public void setStartDay(Integer startDay) {
		this.startDay = startDay;
	}

	public Integer getEndDay() {
		return endDay;
	}

	public void setEndDay(Integer endDay) {
		this.endDay = endDay;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getDayType() {
		return dayType;
	}

	public void setDayType(String dayType) {
		this.dayType = dayType;
	}

	public boolean getIsOvernight() {
		return isOvernight;
	}

	public void setIsOvernight(boolean isOvernight) {
		this.isOvernight = isOvernight;
	}
}
