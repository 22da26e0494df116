/*
 * Hourly per-device-group read-rate entity mapped to hourly_device_group_read_rate, registered as
 * a prototype Spring bean so each lookup gives a new instance. DynamicUpdate limits update
 * statements to changed columns.
 */
package com.galrivio.il.analytics.dao.entity.hibernate;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Entity
@Scope("prototype")
@Component("HourlyDeviceGroupReadRate")
@Table(name = "hourly_device_group_read_rate")
@DynamicUpdate
public class HourlyDeviceGroupReadRate extends BaseDeviceGroupReadRate {

	public HourlyDeviceGroupReadRate() {
	}

	/**
	 * Takes validObjectCount before exclusiveReadCount, the reverse of DailyDeviceGroupReadRate's
	 * matching constructor, so positional callers must not swap them.
	 */
	public HourlyDeviceGroupReadRate(String facilityId, String systemId, Short conditionId, String conditionName,
			String conditionLevel, Short statisticId, String deviceGroupId, Short deviceGroupConfiguration,
			Long readCount, Long validObjectCount, Long exclusiveReadCount) {
		// deviceGroupConfiguration is converted to text here, so null throws NullPointerException.
		super(facilityId, systemId, conditionId, conditionName, conditionLevel, statisticId, null, deviceGroupId,
				deviceGroupConfiguration.toString(), readCount, validObjectCount);
		setReadCount(readCount);
		// A null exclusive count leaves the field unset, and a long above Integer.MAX_VALUE wraps
		// when narrowed to int.
		if (exclusiveReadCount != null) {
			setExclusiveReadCount(exclusiveReadCount.intValue());
		}
		setValidObjectCount(validObjectCount);
	}

	/**
	 * This counts-only constructor uses the same argument order as the daily class: read,
	 * exclusive, then valid object count.
	 */
	public HourlyDeviceGroupReadRate(Long readCount, Long exclusiveReadCount, Long validObjectCount) {
		setReadCount(readCount);
		if (exclusiveReadCount != null) {
			setExclusiveReadCount(exclusiveReadCount.intValue());
		}
		setValidObjectCount(validObjectCount);
	}

	@Override
	public String toString() {
		return "HourlyDeviceGroupReadRate [getPrimaryKey()=" + getPrimaryKey() + ", getExclusiveReadCount()="
				+ getExclusiveReadCount() + ", getReadCount()=" + getReadCount() + ", getMovingAverageReadRate()="
				+ getMovingAverageReadRate() + ", getValidObjectCount()=" + getValidObjectCount() + ", getProperties()="
				+ getProperties() + "]";
	}
}
