/*
 * Daily per-system read-rate entity mapped to daily_system_read_rate, a prototype Spring bean with
 * DynamicUpdate. Its key and counts come from BaseSystemReadRate's init. The ten-argument
 * constructor also takes the time range the row covers. From it, the constructor stores the number
 * of calendar days spanned as a no_of_days property and, if the key still lacks one, sets the
 * range end as the capture time.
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
@Table(name = "daily_system_read_rate")
@Component("DailySystemReadRate")
@Scope("prototype")
@DynamicUpdate
public class DailySystemReadRate extends BaseSystemReadRate {

	public DailySystemReadRate() {}

	public DailySystemReadRate(String facilityId, String systemId, Short conditionId, String conditionName,
			String conditionLevel, Short statisticId, Long readCount, Long validObjectCount) {
		super(facilityId, systemId, conditionId, conditionName, conditionLevel, statisticId, readCount, validObjectCount);
	}

	public DailySystemReadRate(String facilityId, String systemId, Short conditionId, String conditionName,
			String conditionLevel, Short statisticId, Long readCount, Long validObjectCount, Instant startTime,
			Instant endTime) {
		super(facilityId, systemId, conditionId, conditionName, conditionLevel, statisticId, readCount, validObjectCount);
		// Sets the counts again after the parent constructor, which already set them through init.
		setReadCount(readCount);
		setValidObjectCount(validObjectCount);
		// startTime and endTime are null when no row matches; then only the counts are set. Day
		// boundaries follow the JVM default time zone.
		if (startTime == null || endTime == null) return;
		ZonedDateTime resultStartTime = startTime.atZone(ZoneId.systemDefault());
		ZonedDateTime resultEndTime = endTime.atZone(ZoneId.systemDefault());
		// Whole local dates are counted inclusively, so the time of day is ignored. A start late
		// on one day and an end early two days later gives 2 + 1 = 3. The same date gives 1.
		long noOfDays = resultStartTime.toLocalDate().until(resultEndTime, ChronoUnit.DAYS) + 1;
		// A new map holding only no_of_days is passed to setProperties.
		Map<String, String> props = new HashMap<>();
		props.put("no_of_days", Long.toString(noOfDays));
		setProperties(props);
		// The range end fills the capture time only if the freshly built key has none.
		if (getCaptureTime() == null) {
			getPrimaryKey().setCaptureTime(endTime);
		}
	}

	@Override
	public String toString() {
		return "DailySystemReadRate [getPrimaryKey()=" + getPrimaryKey() + ", getReadCount()=" + getReadCount()
				+ ", getMovingAverageReadRate()=" + getMovingAverageReadRate() + ", getValidObjectCount()="
				+ getValidObjectCount() + ", getProperties()=" + getProperties() + "]";
	}
}
