/*
 * Gets its system id from ISystem and its shift start and end from IShiftLevel, then adds the
 * event's identifiers, condition and statistic ids, occurrence times and counts, all read-only.
 */
package com.galrivio.il.commons.dao.entity;

import java.time.Instant;

/**
 * The performance events of one system aggregated over one shift.
 */
public interface IShiftLevelPerformanceEvents extends ISystem, IShiftLevel {

	String getEventId();

	String getType();

	String getTypeId();

	String getTypeValue();

	String getConditionId();

	String getConditionName();

	String getConditionLevel();

	String getStatisticId();

	Instant getFirstOccurrenceTime();

	Instant getLastOccurrenceTime();

	Instant getLastUpdatedTime();

	Long getTotalCount();

	Long getShiftLevelCount();
}
