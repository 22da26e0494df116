/*
 * Declares read-only accessors for one shift-level health aggregate; unlike the performance
 * counterpart, it extends neither ISystem nor IShiftLevel, so system id and shift bounds are not
 * part of this contract.
 */
package com.galrivio.il.commons.dao.entity;

import java.time.Instant;

/**
 * The health events of one system aggregated over one shift.
 */
public interface IShiftLevelHealthEvents {

	String getSeverity();

	String getDeviceNumber();

	String getErrorId();

	String getErrorDescription();

	Instant getFirstOccurrenceTime();

	Instant getFirstOccurrenceAcquiredTime();

	Instant getLastOccurrenceTime();

	Instant getLastOccurrenceAcquiredTime();

	Instant getLastUpdatedTime();

	Long getTotalCount();

	Long getTotalCountMsc();

	Long getShiftLevelCount();
}
