/*
 * Declares storage and lookup of per-device read rates, identified by facility, system, device id,
 * deviceSeq and extra ids. Realtime rows are written in batches. Rolled-up rows are inserted,
 * updated or stored for a ReadRateType. Reads return either a list of rows or one aggregated row
 * at interval, hourly, shift-level and daily grain over a time window. The overloads that take
 * only facility, system and device id are defaults returning an immutable empty list unless
 * overridden.
 */
package com.galrivio.il.analytics.dao;

import com.galrivio.il.analytics.dao.entity.IDeviceReadRate;
import com.galrivio.il.analytics.dao.entity.IRealtimeDeviceReadRate;

import java.time.Instant;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public interface IDeviceReadRateDao {
	/**
	 * Rows come as a Set, so duplicates under equals are collapsed before the call; batchSize is
	 * passed to the implementation to group writes.
	 */
	public void storeRealtimeData(Set<IRealtimeDeviceReadRate> readRateSet, int batchSize);

	/**
	 * Takes only new rows, while updateReadRates takes existing ones and storeReadRates accepts a
	 * mixed set; readRateType selects the rolled-up grain.
	 */
	public void insertReadRates(Set<IDeviceReadRate> insertReadRates, ReadRateType readRateType, int batchSize);

	public void updateReadRates(Set<IDeviceReadRate> updateReadRates, ReadRateType readRateType, int batchSize);

	public void storeReadRates(Set<IDeviceReadRate> readRateSet, ReadRateType readRateType, int batchSize);

	/**
	 * get interval realtime read counts
	 */
	public IDeviceReadRate getRealtimeReadCounts(String facilityId, String systemId, Integer deviceSeq, String extraId1,
			String extraId2, Instant startTimeStamp, Instant endTimeStamp);

	/**
	 * The generic E lets the caller choose the IDeviceReadRate subtype of the list; because of
	 * erasure nothing checks elements against E when the list is returned, so a mismatch surfaces
	 * as a ClassCastException where an element is used as E.
	 */
	public <E extends IDeviceReadRate> List<E> getIntervalReadRates(String facilityId, String systemId, String deviceId,
			Integer deviceSeq, String extraId1, String extraId2, String extraId3, String extraId4, Instant startTimeStamp,
			Instant endTimeStamp);

	/**
	 * Returns one combined row for the window, whereas getIntervalReadRates with the same
	 * arguments returns every row; the hourly, shift-level and daily methods below pair up the
	 * same way.
	 */
	public IDeviceReadRate getAggregatedIntervalReadRate(String facilityId, String systemId, String deviceId,
			Integer deviceSeq, String extraId1, String extraId2, String extraId3, String extraId4, Instant startTimeStamp,
			Instant endTimeStamp);

	public <E extends IDeviceReadRate> List<E> getHourlyReadRates(String facilityId, String systemId, String deviceId,
			Integer deviceSeq, String extraId1, String extraId2, String extraId3, String extraId4, Instant startTimeStamp,
			Instant endTimeStamp);

	public IDeviceReadRate getAggregatedHourlyReadRate(String facilityId, String systemId, String deviceId,
			Integer deviceSeq, String extraId1, String extraId2, String extraId3, String extraId4, Instant startTimeStamp,
			Instant endTimeStamp);

	public <E extends IDeviceReadRate> List<E> getShiftLevelReadRates(String facilityId, String systemId, String deviceId,
			Integer deviceSeq, String extraId1, String extraId2, String extraId3, String extraId4, Instant startTimeStamp,
			Instant endTimeStamp);

	public IDeviceReadRate getAggregatedShiftLevelReadRate(String facilityId, String systemId, String deviceId,
			Integer deviceSeq, String extraId1, String extraId2, String extraId3, String extraId4, Instant startTimeStamp,
			Instant endTimeStamp);

	public <E extends IDeviceReadRate> List<E> getDailyReadRates(String facilityId, String systemId, String deviceId,
			Integer deviceSeq, String extraId1, String extraId2, String extraId3, String extraId4, Instant startTimeStamp,
			Instant endTimeStamp);

	public IDeviceReadRate getAggregatedDailyReadRate(String facilityId, String systemId, String deviceId, Integer deviceSeq,
			String extraId1, String extraId2, String extraId3, String extraId4, Instant startTimeStamp, Instant endTimeStamp);

	/**
	 * Default overloads return Collections.emptyList(), an immutable list, so callers cannot add
	 * to the result and receive no rows unless an implementation overrides them.
	 */
	public default <E extends IDeviceReadRate> List<E> getDailyReadRates(String facilityId, String systemId,
			String deviceId, Instant startTimeStamp, Instant endTimeStamp) {

		return Collections.emptyList();
	}

	public default <E extends IDeviceReadRate> List<E> getShiftLevelReadRates(String facilityId, String systemId,
			String deviceId, Instant startTimeStamp, Instant endTimeStamp) {
		return Collections.emptyList();
	}

	public default <E extends IDeviceReadRate> List<E> getIntervalReadRates(String facilityId, String systemId,
			String deviceId, Instant startTimeStamp, Instant endTimeStamp) {
		return Collections.emptyList();
	}

	public default <E extends IDeviceReadRate> List<E> getHourlyReadRates(String facilityId, String systemId,
			String deviceId, Instant startTimeStamp, Instant endTimeStamp) {
		return Collections.emptyList();
	}

	/**
	 * Unlike the full-key getAggregatedDailyReadRate, which returns a single row, these aggregated
	 * overloads return a list, and by default an empty one.
	 */
	public default List<IDeviceReadRate> getAggregatedDailyReadRate(String facilityId, String systemId, String deviceId,
			Instant startTimeStamp, Instant endTimeStamp) {
		return Collections.emptyList();
	}

	public default List<IDeviceReadRate> getAggregatedHourlyReadRate(String facilityId, String systemId, String deviceId,
			Instant startTimeStamp, Instant endTimeStamp) {
		return Collections.emptyList();
	}

	public default List<IDeviceReadRate> getAggregatedShiftLevelReadRate(String facilityId, String systemId,
			String deviceId, Instant startTimeStamp, Instant endTimeStamp) {
		return Collections.emptyList();
	}

	public default List<IDeviceReadRate> getAggregatedIntervalReadRate(String facilityId, String systemId,
			String deviceId, Instant startTime, Instant endTime) {
		return Collections.emptyList();
	}

}
