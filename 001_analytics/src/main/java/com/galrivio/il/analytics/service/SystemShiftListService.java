/*
 * Serves shift history lookups for a cache key. List queries pick a DAO method based on which time
 * bounds are present, and the current shift is delegated to the shift management service.
 */
package com.galrivio.il.analytics.service;

import com.galrivio.as.models.common.v1.ShiftHistoryDTO;
import com.galrivio.il.analytics.dao.IShiftHistoryDao;
import com.galrivio.il.commons.cache.ICacheKey;

import java.time.Instant;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SystemShiftListService implements ISystemShiftListService {

	@Autowired
	private IShiftHistoryDao shiftHistoryDao;

	@Autowired
	private IShiftManagementService shiftService;

	@Override
	public List<ShiftHistoryDTO> getShiftList(ICacheKey cacheKey, Instant startTime, Instant endTime) {
		List<ShiftHistoryDTO> shiftHistory;

		// For example, start set and end null gives shifts after start. Start null and end set
		// falls through to the range query, which receives the null start.
		if (startTime == null && endTime == null) {
			shiftHistory = shiftHistoryDao.getAllShifts(cacheKey);
		}
		else if (endTime == null) {
			shiftHistory = shiftHistoryDao.getAllShiftsAfterTime(cacheKey, startTime);
		}
		else {
			shiftHistory = shiftHistoryDao.getAllShiftsBetweenRange(cacheKey, startTime, endTime);
		}

		return shiftHistory;
	}

	@Override
	public ShiftHistoryDTO getCurrentShift(ICacheKey cacheKey) {
		// The current shift comes from the shift management service, not from the history DAO.
		return shiftService.getCurrentShift(cacheKey);
	}

	@Override
	public ShiftHistoryDTO getShiftForTime(ICacheKey cacheKey, Instant time) {
		return shiftHistoryDao.getShiftForTime(cacheKey, time);

	}
}
