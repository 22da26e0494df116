/*
 * Declares storage and lookup of device-group read rates. Realtime rows are written in batches.
 * Rolled-up rows are inserted, updated or stored for a given ReadRateType. Reads return either
 * per-row lists or one aggregated row at interval, hourly, shift-level and daily grain, keyed by
 * facility, system, device group and extra ids over a time window. The shorter overloads are
 * default methods that return an immutable empty list, so an implementation that does not override
 * them yields no rows instead of failing.
 */
package com.galrivio.il.analytics.dao;

import com.galrivio.il.analytics.dao.entity.IDeviceGroupReadRate;
import com.galrivio.il.analytics.dao.entity.IExclusiveReadRate;
import com.galrivio.il.analytics.dao.entity.IRealtimeDeviceGroupReadRate;

import java.time.Instant;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public interface IDeviceGroupReadRateDao {

	/**
	 * Realtime rows arrive as a Set, so rows equal under their equals method are already collapsed
	 * before the call; batchSize is handed to the implementation to group the writes.
	 */
	public void storeRealtimeData(Set<IRealtimeDeviceGroupReadRate> readRateSet, int batchSize);

	/**
	 * Takes rows the caller has already judged to be new, while updateReadRates takes rows that
	 * already exist; readRateType chooses which rolled-up grain the rows belong to.
	 */
	public void insertReadRates(Set<IDeviceGroupReadRate> insertReadRates, ReadRateType readRateType, int batchSize);

	public void updateReadRates(Set<IDeviceGroupReadRate> updateReadRates, ReadRateType readRateType, int batchSize);

	/**
	 * Takes one set without the caller splitting it into new and existing rows, unlike the insert
	 * and update pair above.
	 */
	public void storeReadRates(Set<IDeviceGroupReadRate> readRateSet, ReadRateType readRateType, int batchSize);

	/**
	 * get interval realtime read counts
	 * 
	 * @param timeStamp
	 */
	public IExclusiveReadRate getRealtimeDeviceGroupReadCounts(String facilityId, String systemId, String deviceGroupId,
			String extraId1, String extraId2, String extraId3, Instant timeStamp, Instant intervalEndTime);

	/**
	 * Returns one row per stored interval in the window, while getIntervalAggregatedReadRate with
	 * the same arguments returns a single combined row; the hourly, shift-level and daily pairs
	 * below follow the same list-versus-single pattern.
	 */
	public List<IDeviceGroupReadRate> getIntervalReadRates(String facilityId, String systemId, String deviceGroupId,
			String extraId1, String extraId2, String extraId3, String extraId4, String extraId5, Instant startTimeStamp,
			Instant endTimeStamp);

	/**
	 * Returns one combined row for the whole window rather than a list, so a caller gets a single
	 * total across all intervals matched by the eight key fields.
	 */
	public IDeviceGroupReadRate getIntervalAggregatedReadRate(String facilityId, String systemId, String deviceGroupId,
			String extraId1, String extraId2, String extraId3, String extraId4, String extraId5,
			Instant startTimeStamp, Instant endTimeStamp);

	public List<IDeviceGroupReadRate> getHourlyReadRates(String facilityId, String systemId, String deviceGroupId,
			String extraId1, String extraId2, String extraId3, String extraId4, String extraId5, Instant startTimeStamp,
			Instant endTimeStamp);

	public IDeviceGroupReadRate getAggregatedHourlyReadRate(String facilityId, String systemId, String deviceGroupId,
			String extraId1, String extraId2, String extraId3, String extraId4, String extraId5, Instant startTimeStamp,
			Instant endTimeStamp);

	public List<IDeviceGroupReadRate> getShiftLevelReadRates(String facilityId, String systemId, String deviceGroupId,
			String extraId1, String extraId2, String extraId3, String extraId4, String extraId5, Instant startTimeStamp,
			Instant endTimeStamp);

	public IDeviceGroupReadRate getAggregatedShiftLevelReadRate(String facilityId, String systemId, String deviceGroupId,
			String extraId1, String extraId2, String extraId3, String extraId4, String extraId5, Instant startTimeStamp,
			Instant endTimeStamp);

	public List<IDeviceGroupReadRate> getDailyReadRates(String facilityId, String systemId, String deviceGroupId,
			String extraId1, String extraId2, String extraId3, String extraId4, String extraId5, Instant startTimeStamp,
			Instant endTimeStamp);

	public IDeviceGroupReadRate getAggregatedDailyReadRate(String facilityId, String systemId, String deviceGroupId,
			String extraId1, String extraId2, String extraId3, String extraId4, String extraId5, Instant startTimeStamp,
			Instant endTimeStamp);

	/**
	 * Overloads without the extra ids: each default returns Collections.emptyList(), which is
	 * immutable, so callers must not add to the result and see no data unless an implementation
	 * overrides the method.
	 */
	public default List<IDeviceGroupReadRate> getDailyReadRates(String facilityId, String systemId, String deviceGroupId,
			Instant startTimeStamp, Instant endTimeStamp) {
		return Collections.emptyList();
	}

	public default List<IDeviceGroupReadRate> getHourlyReadRates(String facilityId, String systemId, String deviceGroupId,
			Instant startTimeStamp, Instant endTimeStamp) {
		return Collections.emptyList();
	}

	public default List<IDeviceGroupReadRate> getShiftLevelReadRates(String facilityId, String systemId,
			String deviceGroupId, Instant startTimeStamp, Instant endTimeStamp) {
		return Collections.emptyList();
	}

	public default List<IDeviceGroupReadRate> getIntervalReadRates(String facilityId, String systemId,
			String deviceGroupId, Instant startTimeStamp, Instant endTimeStamp) {
		return Collections.emptyList();
	}

	/**
	 * Unlike the eight-id getAggregatedDailyReadRate, which returns one row, this overload returns
	 * a list, and by default an empty one; the other three aggregated overloads below behave the
	 * same way.
	 */
	public default List<IDeviceGroupReadRate> getAggregatedDailyReadRate(String facilityId, String systemId,
			String deviceGroupId, Instant startTimeStamp, Instant endTimeStamp) {
		return Collections.emptyList();
	}

	public default List<IDeviceGroupReadRate> getAggregatedHourlyReadRate(String facilityId, String systemId,
			String deviceGroupId, Instant startTimeStamp, Instant endTimeStamp) {
		return Collections.emptyList();
	}

	public default List<IDeviceGroupReadRate> getAggregatedShiftLevelReadRate(String facilityId, String systemId,
			String deviceGroupId, Instant startTimeStamp, Instant endTimeStamp) {
		return Collections.emptyList();
	}

	public default List<IDeviceGroupReadRate> getIntervalAggregatedReadRate(String facilityId, String systemId,
			String deviceGroupId, Instant startTimeStamp, Instant endTimeStamp) {
		return Collections.emptyList();
	}

}
