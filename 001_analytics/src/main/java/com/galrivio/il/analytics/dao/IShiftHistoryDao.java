/*
 * Declares shift-history storage and lookup keyed by an ICacheKey. It reads all shifts, shifts
 * after a time or within a range, one shift by its start, and the last shift. Shifts are saved
 * from raw fields or from an IShiftHistory.
 */
package com.galrivio.il.analytics.dao;

import com.galrivio.as.models.common.v1.ShiftHistoryDTO;
import com.galrivio.il.analytics.dao.entity.IShiftHistory;
import com.galrivio.il.commons.cache.ICacheKey;

import java.time.Instant;
import java.util.List;

public interface IShiftHistoryDao {

	public List<ShiftHistoryDTO> getAllShifts(ICacheKey cacheKey);

	public List<ShiftHistoryDTO> getAllShiftsAfterTime(ICacheKey cacheKey, Instant intervalEndTime);

	public List<ShiftHistoryDTO> getAllShiftsBetweenRange(ICacheKey cacheKey, Instant startTime, Instant endTime);

	public void save(ICacheKey cacheKey, String shift, Instant shiftStart, Instant shiftEnd, int batchSize);

	public void save(IShiftHistory shiftHistory, int batchSize);

	public IShiftHistory getOneShift(ICacheKey cacheKey, Instant shiftStart);

	public IShiftHistory getLastShift(ICacheKey cacheKey);

	/**
	 * The default throws UnsupportedOperationException, so on an implementation that does not
	 * override it this call fails at runtime instead of returning a shift.
	 */
	public default ShiftHistoryDTO getShiftForTime(ICacheKey cacheKey, Instant instant) {
		throw new UnsupportedOperationException("Not implemented");
	}

}
