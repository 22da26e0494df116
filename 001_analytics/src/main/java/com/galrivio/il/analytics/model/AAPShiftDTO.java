/*
 * Holds one shift definition: name, start and end day, start and end time strings, a day type and
 * an overnight flag, plus an id that JSON maps from the property "id". It is a prototype-scoped
 * Spring component, so each injection gets a new instance. An instance is either filled from an
 * IShiftConfigBuilder through the autowired constructor or built empty and filled by setters. It
 * is Serializable with a fixed serialVersionUID.
 */
package com.galrivio.il.analytics.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.galrivio.il.commons.dao.entity.builders.IShiftConfigBuilder;
import com.galrivio.il.commons.dao.entity.config.IShiftConfig;
import com.galrivio.il.commons.type.ShiftDayType;

import java.io.Serializable;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class AAPShiftDTO implements IShiftConfig, Serializable {

	/**
	 * Fixed value, so serialized shifts keep deserializing as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 8954707464927759774L;

	/**
	 * Jackson reads and writes this field under the property name id rather than shiftId.
	 */
	@JsonProperty("id")
	private String shiftId;

	private String shiftName;

	private Integer startDay;

	private Integer endDay;

	private String startTime;

	private String endTime;

	private ShiftDayType dayType;

	/**
	 * Primitive, so a shift made with the no-arg constructor counts as not overnight until
	 * setIsOvernight is called.
	 */
	private boolean isOvernight;

	public AAPShiftDTO() {
	}

	/**
	 * Spring picks this constructor when creating the bean; it copies every builder value except
	 * the id, which stays null until setShiftId is called.
	 */
	@Autowired
	public AAPShiftDTO(IShiftConfigBuilder builder) {
		this.shiftName = builder.getShiftName();
		this.startDay = builder.getStartDay();
		this.endDay = builder.getEndDay();
		this.startTime = builder.getStartTime();
		this.endTime = builder.getEndTime();
		this.isOvernight = builder.getIsOvernight();
		this.dayType = builder.getDayType();
	}

	public String getShiftId() {
		return shiftId;
	}

	public void setShiftId(String shiftId) {
		this.shiftId = shiftId;
	}

	@Override
	public String getShiftName() {
		return shiftName;
	}

	public void setShiftName(String shiftName) {
		this.shiftName = shiftName;
	}

	@Override
	public Integer getStartDay() {
		return startDay;
	}

	public void setStartDay(Integer startDay) {
		this.startDay = startDay;
	}

	@Override
	public Integer getEndDay() {
		return endDay;
	}

	public void setEndDay(Integer endDay) {
		this.endDay = endDay;
	}

	@Override
	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	@Override
	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	@Override
	public ShiftDayType getDayType() {
		return dayType;
	}

	public void setDayType(ShiftDayType dayType) {
		this.dayType = dayType;
	}

	@Override
	public boolean getIsOvernight() {
		return isOvernight;
	}

	public void setIsOvernight(boolean isOvernight) {
		this.isOvernight = isOvernight;
	}

	@Override
	public String toString() {
		// The id is not printed, so two shifts with equal settings but different ids give the same
		// text.
		return "AAPShiftDTO [shiftName=" + shiftName + ", startDay=" + startDay + ", endDay=" + endDay + ", startTime="
				+ startTime + ", endTime=" + endTime + ", isOvernight=" + isOvernight + ", dayType=" + dayType + "]";
	}

}
