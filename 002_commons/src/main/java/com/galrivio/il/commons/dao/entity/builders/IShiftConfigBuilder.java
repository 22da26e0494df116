/*
 * Declares a fluent builder for one shift: each setter stores a field and returns the builder, and
 * build turns the collected values into an IShiftConfig.
 */
package com.galrivio.il.commons.dao.entity.builders;

import com.galrivio.il.commons.dao.entity.config.IShiftConfig;
import com.galrivio.il.commons.type.ShiftDayType;

/**
 * Builds an IShiftConfig.
 */
public interface IShiftConfigBuilder {

	String getShiftName();

	IShiftConfigBuilder shiftName(String shiftName);

	Integer getStartDay();

	IShiftConfigBuilder startDay(Integer startDay);

	Integer getEndDay();

	IShiftConfigBuilder endDay(Integer endDay);

	String getStartTime();

	IShiftConfigBuilder startTime(String startTime);

	String getEndTime();

	IShiftConfigBuilder endTime(String endTime);

	ShiftDayType getDayType();

	IShiftConfigBuilder dayType(ShiftDayType dayType);

	/**
	 * Has no matching setter, so the overnight flag is left entirely to the implementation.
	 */
	boolean getIsOvernight();

	IShiftConfig build();
}
