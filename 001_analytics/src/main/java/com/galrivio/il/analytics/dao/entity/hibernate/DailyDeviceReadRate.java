/*
 * Daily per-device read-rate entity mapped to daily_device_read_rate, registered as a prototype
 * Spring bean, with DynamicUpdate so updates write only changed columns. One constructor fills the
 * identity and three counts. Another fills the identity and a capture time but no counts.
 */
package com.galrivio.il.analytics.dao.entity.hibernate;

import java.time.Instant;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Entity
@Table(name = "daily_device_read_rate")
@Component("DailyDeviceReadRate")
@Scope("prototype")
@DynamicUpdate
public class DailyDeviceReadRate extends BaseDeviceReadRate {

	public DailyDeviceReadRate() {
	}

	public DailyDeviceReadRate(String facilityId, String systemId, String deviceId, Byte deviceNumber,
			Short conditionId, String conditionName, String conditionLevel, Short statisticId, Long readCount,
			Long exclusiveReadCount, Long validObjectCount) {
		super(facilityId, systemId, deviceId, deviceNumber, conditionId, conditionName, conditionLevel, statisticId,
				null);
		setReadCount(readCount);
		// Unlike the device-group classes, a null exclusive count is stored as 0 rather than left
		// unset. Larger longs are narrowed to int.
		setExclusiveReadCount(exclusiveReadCount != null ? exclusiveReadCount.intValue() : 0);
		setValidObjectCount(validObjectCount);
	}

	public DailyDeviceReadRate(String facilityId, String systemId, String deviceId, Integer deviceNumber,
			Short conditionId, String conditionName, String conditionLevel, Short statisticId, Instant captureTime) {
		// deviceNumber is narrowed to a byte, so 300 becomes 44, 200 becomes -56, and a null
		// deviceNumber throws NullPointerException.
		super(facilityId, systemId, deviceId, Byte.valueOf(deviceNumber.byteValue()), conditionId, conditionName,
				conditionLevel, statisticId, captureTime);
	}

	@Override
	public String toString() {
		return "DailyDeviceReadRate [getPrimaryKey()=" + getPrimaryKey() + ", getExclusiveReadCount()="
				+ getExclusiveReadCount() + ", getReadCount()=" + getReadCount() + ", getMovingAverageReadRate()="
				+ getMovingAverageReadRate() + ", getValidObjectCount()=" + getValidObjectCount() + ", getProperties()="
				+ getProperties() + "]";
	}
}
