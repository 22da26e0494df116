/*
 * Declares storage and lookup of system-group read rates. Rolled-up rows are inserted, updated or
 * stored for a ReadRateType. Reads cover interval, hourly, shift-level and daily grain over a time
 * window, with overloads narrowing from the whole facility to one system group and then to extra
 * ids. Full-key aggregated overloads return one row, and the narrower overloads return lists.
 * Further methods give a condition count for one interval and day-by-day daily rows.
 */
package com.galrivio.il.analytics.dao;

import com.galrivio.il.analytics.dao.entity.IBaseReadRate;
import com.galrivio.il.analytics.dao.entity.IShiftLevelSystemGroupReadRate;
import com.galrivio.il.analytics.dao.entity.ISystemGroupReadRate;
import com.galrivio.il.analytics.dao.entity.hibernate.DailySystemGroupReadRate;

import java.time.Instant;
import java.util.List;
import java.util.Set;

public interface ISystemGroupReadRateDao {

	/**
	 * Takes rows as the broad IBaseReadRate rather than ISystemGroupReadRate, so the set can hold
	 * any read-rate implementation; readRateType chooses the grain the rows are written at.
	 */
	public void insertReadRates(Set<IBaseReadRate> insertReadRates, ReadRateType readRateType, int batchSize);

	public void updateReadRates(Set<IBaseReadRate> updateReadRates, ReadRateType readRateType, int batchSize);

	public void storeReadRates(Set<IBaseReadRate> readRateSet, ReadRateType readRateType, int batchSize);

	/**
	 * The getIntervalReadRates overloads narrow step by step: the whole facility, then one
	 * systemGroupId, then also extraId2 and extraId3, and each returns the rows in the window.
	 */
	public <E extends ISystemGroupReadRate> List<E> getIntervalReadRates(String facilityId, Instant startTimeStamp, Instant endTime);

	public <E extends ISystemGroupReadRate> List<E> getIntervalReadRates(String facilityId, String systemGroupId,
			Instant startTimeStamp, Instant endTime);

	public <E extends ISystemGroupReadRate> List<E> getIntervalReadRates(String facilityId, String systemGroupId, String extraId2,
			String extraId3, Instant startTimeStamp, Instant endTimeStamp);

	public <E extends ISystemGroupReadRate> List<E> getIntervalAggregatedReadRate(String facilityId, Instant startTimeStamp,
			Instant endTimeStamp);

	/**
	 * With the full key of systemGroupId, extraId2 and extraId3 this returns one combined row,
	 * while the facility-only and group-only overloads around it return lists.
	 */
	public ISystemGroupReadRate getIntervalAggregatedReadRate(String facilityId, String systemGroupId, String extraId2,
			String extraId3, Instant startTimeStamp, Instant endTimeStamp);

	public <E extends ISystemGroupReadRate> List<E> getIntervalAggregatedReadRate(String facilityId, String systemGroupId,
			Instant startTimeStamp, Instant endTimeStamp);

	public <E extends ISystemGroupReadRate> List<E> getHourlyReadRates(String facilityId, String systemGroupId, String extraId2,
			String extraId3, Instant startTimeStamp, Instant endTimeStamp);

	/**
	 * Returns one combined row for the full key; the two overloads below drop extra ids and return
	 * lists, following the interval pattern above.
	 */
	public ISystemGroupReadRate getAggregatedHourlyReadRate(String facilityId, String systemGroupId, String extraId2,
			String extraId3, Instant startTimeStamp, Instant endTimeStamp);

	public <E extends ISystemGroupReadRate> List<E> getAggregatedHourlyReadRate(String facilityId, String systemGroupId,
			Instant startTimeStamp, Instant endTimeStamp);

	public <E extends ISystemGroupReadRate> List<E> getAggregatedHourlyReadRate(String facilityId, Instant startTimeStamp,
			Instant endTimeStamp);

	/**
	 * The window is given by parameters named intervalEndTime and endTime, unlike the
	 * startTimeStamp and endTimeStamp used by most other reads here, and rows are typed as
	 * IShiftLevelSystemGroupReadRate.
	 */
	public <E extends IShiftLevelSystemGroupReadRate> List<E> getShiftLevelReadRates(String facilityId,
			String systemGroupId, String extraId2, String extraId3, Instant intervalEndTime, Instant endTime);
	
	/**
	 * Takes extraId1 where the other full-key methods take systemGroupId, and returns a single
	 * shift-level row for the window.
	 */
	public IShiftLevelSystemGroupReadRate getAggregatedShiftLevelReadRate(String facilityId,String extraId1,
			String extraId2, String extraId3, Instant startTimeStamp, Instant endTimeStamp);

	public <E extends ISystemGroupReadRate> List<E> getDailyReadRates(String facilityId, String systemGroupId, String extraId2,
			String extraId3, Instant startTimeStamp, Instant endTimeStamp);

	/**
	 * Single-row daily aggregate for the full key; the key field after extraId2 is named extraOne,
	 * and the overloads below return lists for a group or the whole facility.
	 */
	public ISystemGroupReadRate getAggregatedDailyReadRate(String facilityId, String systemGroupId, String extraId2,
			String extraOne,Instant startTimeStamp, Instant endTimeStamp);

	public <E extends ISystemGroupReadRate> List<E> getAggregatedDailyReadRate(String facilityId, String systemGroupId,
			Instant startTimeStamp, Instant endTimeStamp);

	public <E extends ISystemGroupReadRate> List<E> getAggregatedDailyReadRate(String facilityId, Instant startTimeStamp,
			Instant endTimeStamp);

	public <E extends ISystemGroupReadRate> List<E> getHourlyReadRates(String facilityId, String systemGroupId,
			Instant startTimeStamp, Instant endTimeStamp);

	public <E extends ISystemGroupReadRate> List<E> getHourlyReadRates(String facilityId, Instant startTimeStamp, Instant endTimeStamp);

	public <E extends IShiftLevelSystemGroupReadRate> List<E> getShiftLevelReadRates(String facilityId, String extraId1,
			Instant intervalEndTime, Instant endTime);

	public <E extends IShiftLevelSystemGroupReadRate> List<E> getShiftLevelReadRates(String facilityId, Instant intervalEndTime,
			Instant endTime);

	public <E extends ISystemGroupReadRate> List<E> getDailyReadRates(String facilityId, String systemGroupId,
			Instant startTimeStamp, Instant endTimeStamp);

	public <E extends ISystemGroupReadRate> List<E> getDailyReadRates(String facilityId, Instant startTimeStamp, Instant endTimeStamp);

	public <E extends IShiftLevelSystemGroupReadRate> List<E> getAggregatedShiftLevelReadRate(String facilityId,
			String extraId1, Instant startTimeStamp, Instant endTimeStamp);

	public <E extends IShiftLevelSystemGroupReadRate> List<E> getAggregatedShiftLevelReadRate(String facilityId,
			Instant startTimeStamp, Instant endTimeStamp);

	/**
	 * Returns one ISystemGroupReadRate for the interval ending at intervalEndTimeStamp, scoped by
	 * system group, system, conditionNo, deviceId and extraId, which makes it the only method here
	 * keyed by a condition and a device.
	 */
	public ISystemGroupReadRate getIntervalSystemGroupConditionCount(String facilityId,String systemGroupId,String systemId,
			String conditionNo, String deviceId,String extraId, Instant intervalEndTimeStamp, Instant endTime);

	/**
	 * Returns concrete DailySystemGroupReadRate rows rather than a generic subtype, keyed by
	 * facility and systemId instead of a system group.
	 */
	public List<DailySystemGroupReadRate> getDailySystemGroupReadRateDaywise(String facilityId, String systemId,
			Instant startTime, Instant endTime);
}
