/*
 * Read-only view of one shift as IShiftConfigBuilder builds it, with its days read through
 * getDayType and an overnight flag.
 */
package com.galrivio.il.commons.dao.entity.config;

import com.galrivio.il.commons.type.ShiftDayType;

/**
 * One configured shift: from startTime on startDay to endTime on endDay, where the day type tells
 * how the days are to be read.
 */
public interface IShiftConfig {

	String getShiftName();

	Integer getStartDay();

	Integer getEndDay();

	String getStartTime();

	String getEndTime();

	ShiftDayType getDayType();

	boolean getIsOvernight();
}
