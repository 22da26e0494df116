/*
 * Declares reading system-level daily and hourly read rates for a facility over an Instant window.
 * Each grain has one overload for the whole facility and one limited to listed systems.
 */
package com.galrivio.il.analytics.dao;

import com.galrivio.il.analytics.dao.entity.ISystemReadRate;

import java.time.Instant;
import java.util.List;

public interface IFacilityStatisticsDao {

	public <E extends ISystemReadRate> List<E> getDailyReadRates(String facilityId, Instant startTimeStamp,
			Instant endTimeStamp);

	/**
	 * filterSystemList restricts the rows to the named systems, while the overload above returns
	 * rows for every system in the facility.
	 */
	public <E extends ISystemReadRate> List<E> getDailyReadRates(String facilityId, List<String> filterSystemList,
			Instant startTimeStamp, Instant endTimeStamp);

	public <E extends ISystemReadRate> List<E> getHourlyReadRates(String facilityId, Instant startTimeStamp, Instant endTimeStamp);

	public <E extends ISystemReadRate> List<E> getHourlyReadRates(String facilityId, List<String> filterSystemList,
			Instant startTimeStamp, Instant endTimeStamp);

}
