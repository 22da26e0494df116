/*
 * Daily per-device-group read-rate entity mapped to daily_device_group_read_rate and registered as
 * a prototype Spring bean, so each lookup of the bean yields a fresh instance. DynamicUpdate makes
 * Hibernate write only the changed columns on update.
 */
package com.galrivio.il.analytics.dao.entity.hibernate;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Entity
@Table(name = "daily_device_group_read_rate")
@Component("DailyDeviceGroupReadRate")
@Scope("prototype")
@DynamicUpdate
public class DailyDeviceGroupReadRate extends BaseDeviceGroupReadRate {

	public DailyDeviceGroupReadRate() {
	}

	public DailyDeviceGroupReadRate(String facilityId, String systemId, Short conditionId, String conditionName,
			String conditionLevel, Short statisticId, String deviceGroupId, Short deviceGroupConfiguration,
			Long readCount, Long exclusiveReadCount, Long validObjectCount) {
		// deviceGroupConfiguration is turned into text here, so a null value throws
		// NullPointerException.
		super(facilityId, systemId, conditionId, conditionName, conditionLevel, statisticId, null, deviceGroupId,
				deviceGroupConfiguration.toString(), readCount, validObjectCount);
		setReadCount(readCount);
		// A null exclusive count leaves the field unset. The long is narrowed to int, so a value
		// above Integer.MAX_VALUE wraps, for example 2147483648 becomes -2147483648.
		if (exclusiveReadCount != null) {
			setExclusiveReadCount(exclusiveReadCount.intValue());
		}
		setValidObjectCount(validObjectCount);
	}

	/**
	 * Sets only the three counts and leaves the identity fields at their defaults.
	 */
	public DailyDeviceGroupReadRate(Long readCount, Long exclusiveReadCount, Long validObjectCount) {
		setReadCount(readCount);
		if (exclusiveReadCount != null) {
			setExclusiveReadCount(exclusiveReadCount.intValue());
		}
		setValidObjectCount(validObjectCount);
	}

	@Override
	public String toString() {
		return "DailyDeviceGroupReadRate [getPrimaryKey()=" + getPrimaryKey() + ", getExclusiveReadCount()="
				+ getExclusiveReadCount() + ", getReadCount()=" + getReadCount() + ", getMovingAverageReadRate()="
				+ getMovingAverageReadRate() + ", getValidObjectCount()=" + getValidObjectCount() + ", getProperties()="
				+ getProperties() + "]";
	}
}
