package com.galrivio.il.commons.dao.entity;

import java.time.Instant;

/**
 * A record aggregated over one shift, identified by the shift's start and end.
 */
public interface IShiftLevel {

	Instant getShiftStartTime();

	Instant getShiftEndTime();
}
