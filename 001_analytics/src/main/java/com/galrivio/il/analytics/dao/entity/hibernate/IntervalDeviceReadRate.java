/*
 * Hibernate entity for the interval_device_read_rate table, a prototype Spring bean. Its
 * constructors cover three uses: counts only, key plus aggregated counts, and key plus capture
 * time for looking up rows. Each delegates the key to BaseDeviceReadRate. Exclusive counts arrive
 * as Long and are stored as int, with null mapped to 0.
 */
package com.galrivio.il.analytics.dao.entity.hibernate;

import java.time.Instant;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Entity
@Table(name = "interval_device_read_rate")
@Component("IntervalDeviceReadRate")
@Scope("prototype")
@DynamicUpdate
public class IntervalDeviceReadRate extends BaseDeviceReadRate {
	
	
	public IntervalDeviceReadRate() {
		super();
	}

	/**
	 * Key fields stay at their no-arg base values; only the read and exclusive counts are set.
	 */
	public IntervalDeviceReadRate(Long readCount, Long exclusiveCount) {

		super();
		this.setReadCount(readCount);
		this.setExclusiveReadCount(exclusiveCount != null ? exclusiveCount.intValue() : 0);
	}

	/**
	 * Used for mapping aggregated values
	 */
	public IntervalDeviceReadRate(String facilityId, String systemId, String deviceId, 
			Byte parentDeviceNumber, Short conditionId, String conditionName, String conditionLevel,
			Short statisticId, Long readCount, Long exclusiveCount, Long validObjectCount) {
		// The capture time is null for aggregated rows, matching the hourly variant.
		super(facilityId, systemId, deviceId, parentDeviceNumber, conditionId, conditionName, conditionLevel, statisticId, null);
		
		
		this.setReadCount(readCount);
		// A null exclusive count becomes 0; larger Long values wrap when narrowed to int.
		this.setExclusiveReadCount(exclusiveCount != null ? exclusiveCount.intValue(): 0);
		this.setValidObjectCount(validObjectCount);
	}

	/**
	 * Used to lookup entities
	 */
	public IntervalDeviceReadRate(String facilityId, String systemId, String deviceId, 
			Integer parentDeviceNumber, Short conditionId, String conditionName, String conditionLevel,
			Short statisticId, Instant captureTime) {
		
		// A null device number stays null instead of throwing; otherwise only the low 8 bits are
		// kept, so 200 becomes -56.
		super(facilityId, systemId, deviceId, 
				parentDeviceNumber == null ? null : Byte.valueOf(parentDeviceNumber.byteValue()),
				conditionId, conditionName, conditionLevel, statisticId, captureTime);
	}

	@Override
	public String toString() {
		return "IntervalDeviceReadRate [getPrimaryKey()=" + getPrimaryKey() + ", getExclusiveReadCount()="
				+ getExclusiveReadCount() + ", getReadCount()=" + getReadCount() + ", getMovingAverageReadRate()="
				+ getMovingAverageReadRate() + ", getValidObjectCount()=" + getValidObjectCount() + ", getProperties()="
				+ getProperties() + "]";
	}
	
}
