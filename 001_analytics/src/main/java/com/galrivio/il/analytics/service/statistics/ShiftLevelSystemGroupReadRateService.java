/*
 * Supplies the shift-level read-rate hooks of BaseShiftSystemGroupReadRateService by handing each
 * overload to the matching shift-level query on the inherited readRateDao. The overloads narrow
 * the scope from the whole facility, to one system group, to one group plus a condition name and
 * level, each as per-shift rows or as aggregates.
 */
package com.galrivio.il.analytics.service.statistics;

import com.galrivio.il.analytics.dao.entity.IShiftLevelSystemGroupReadRate;

import java.time.Instant;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * Shift Level Read rate service
 *
 */
@Service ("shiftSystemGroupReadrateService")
public class ShiftLevelSystemGroupReadRateService extends BaseShiftSystemGroupReadRateService{
    
	@Override
	public List<IShiftLevelSystemGroupReadRate> getReadRate(String facilityId, String systemGroupId, String conditionName, String conditionLevel, Instant start, Instant end) {
		return readRateDao.getShiftLevelReadRates(facilityId, systemGroupId, conditionName, conditionLevel, start, end);
	}
	
	@Override
	public List<IShiftLevelSystemGroupReadRate> getReadRate(String facilityId, String systemGroupId, Instant start, Instant end) {
		return readRateDao.getShiftLevelReadRates(facilityId, systemGroupId, start, end);
	}


	// Broadest per-shift query: every system group of the facility within the window.
	@Override
	public List<IShiftLevelSystemGroupReadRate> getReadRate(String facilityId, Instant start, Instant end) {
		return readRateDao.getShiftLevelReadRates(facilityId, start, end);
	}

	// Only the overload narrowed by condition name and level returns a single aggregated row; the
	// broader ones return lists.
	@Override
	public IShiftLevelSystemGroupReadRate getAggregatedReadRate(String facilityId, String systemGroupId, String conditionName, String conditionLevel, Instant start, Instant end) {
		return readRateDao.getAggregatedShiftLevelReadRate(facilityId, systemGroupId, conditionName, conditionLevel, start, end);
	}

	@Override
	public List<IShiftLevelSystemGroupReadRate> getAggregatedReadRate(String facilityId, String systemGroupId, Instant start, Instant end) {
		return readRateDao.getAggregatedShiftLevelReadRate(facilityId, systemGroupId, start, end);
	}

	@Override
	public List<IShiftLevelSystemGroupReadRate> getAggregatedReadRate(String facilityId, Instant start, Instant end) {
		// Aggregates across every system group of the facility for the window.
		return readRateDao.getAggregatedShiftLevelReadRate(facilityId, start, end);
	}

}
