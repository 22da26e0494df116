/*
 * Daily per-system-group read-rate entity mapped to daily_system_group_read_rate, a prototype
 * Spring bean with DynamicUpdate. Its constructor sets identity and counts through init. When a
 * time range is given, it also records how many calendar days the range spans in a no_of_days
 * property, and it uses the range end as the capture time if none was supplied.
 */
package com.galrivio.il.analytics.dao.entity.hibernate;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Entity
@Table(name = "daily_system_group_read_rate")
@Component("DailySystemGroupReadRate")
@Scope("prototype")
@DynamicUpdate
public class DailySystemGroupReadRate extends BaseSystemGroupReadRate {

	public DailySystemGroupReadRate() {}

	public DailySystemGroupReadRate(Short facilityId, Short systemGroupId, String conditionName,
			String conditionLevel, Instant captureTime, Long readCount, Long validObjectCount, Instant startTime,
			Instant endTime) {
		init(facilityId, systemGroupId, conditionName, conditionLevel, captureTime, readCount, validObjectCount);
		// startTime and endTime are null when no row matches; then only the counts are set. Days
		// are counted in the JVM default zone, so results depend on that setting.
		if (startTime == null || endTime == null) return;
		ZonedDateTime resultStartTime = startTime.atZone(ZoneId.systemDefault());
		ZonedDateTime resultEndTime = endTime.atZone(ZoneId.systemDefault());
		// Only local dates are compared, and the time of day is ignored. For example, a start at
		// 23:00 on one day and an end at 01:00 two days later gives 2 + 1 = 3. A start and end on
		// the same date gives 1.
		long noOfDays = resultStartTime.toLocalDate().until(resultEndTime, ChronoUnit.DAYS) + 1;
		// A fresh map holding only no_of_days is handed to setProperties.
		Map<String, String> props = new HashMap<>();
		props.put("no_of_days", Long.toString(noOfDays));
		setProperties(props);
		// The range end becomes the capture time only when the captureTime argument left it unset.
		if (getCaptureTime() == null) {
			getPrimaryKey().setCaptureTime(endTime);
		}
	}

	@Override
	public String toString() {
		return "DailySystemGroupReadRate [getPrimaryKey()=" + getPrimaryKey() + ", getReadCount()=" + getReadCount()
				+ ", getValidObjectCount()=" + getValidObjectCount() + ", getDeviation()=" + getDeviation()
				+ ", getProperties()=" + getProperties() + ", getLastUpdateTime()=" + getLastUpdateTime() + "]";
	}

}
