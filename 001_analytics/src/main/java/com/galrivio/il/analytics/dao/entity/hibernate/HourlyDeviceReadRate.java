/*
 * Hibernate entity mapped to the hourly_device_read_rate table, also registered as a
 * prototype-scoped Spring bean so each bean lookup yields a new instance. Fields and key handling
 * live in BaseDeviceReadRate; this class only adds constructors that feed that base and a toString
 * built from the base getters. @DynamicUpdate makes Hibernate include only changed columns in its
 * UPDATE statements.
 */
package com.galrivio.il.analytics.dao.entity.hibernate;

import java.time.Instant;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Entity
@Table(name = "hourly_device_read_rate")
@Component("HourlyDeviceReadRate")
@Scope("prototype")
@DynamicUpdate
public class HourlyDeviceReadRate extends BaseDeviceReadRate {
	
	public HourlyDeviceReadRate() {
		super();
	}
	
	/**
	 * Used for mapping aggregated values
	 */
	public HourlyDeviceReadRate(String facilityId, String systemId, String deviceId, 
			Byte parentDeviceNumber, Short conditionId, String conditionName, String conditionLevel,
			Short statisticId, Long readCount, Long exclusiveCount, Long validObjectCount) {
		// The capture time argument is passed as null, so instances built from aggregated values
		// start with no capture time.
		super(facilityId, systemId, deviceId, parentDeviceNumber, conditionId, conditionName, conditionLevel, statisticId, null);
		
		
		this.setReadCount(readCount);
		// A null exclusive count is stored as 0; otherwise the Long is narrowed with intValue, so
		// values above Integer.MAX_VALUE wrap around.
		this.setExclusiveReadCount(exclusiveCount != null ? exclusiveCount.intValue(): 0);
		this.setValidObjectCount(validObjectCount);
	}

	/**
	 * Used to lookup entities
	 */
	public HourlyDeviceReadRate(String facilityId, String systemId, String deviceId, 
			Integer deviceNumber, Short conditionId, String conditionName, String conditionLevel,
			Short statisticId, Instant captureTime) {
		
		// The device number is narrowed to its low 8 bits, so 300 becomes 44; a null deviceNumber
		// throws NullPointerException here, whereas IntervalDeviceReadRate checks for null first.
		super(facilityId, systemId, deviceId, Byte.valueOf(deviceNumber.byteValue()),  
				conditionId, conditionName, conditionLevel, statisticId, captureTime);
	}
	

	@Override
	public String toString() {
		return "HourlyDeviceReadRate [getPrimaryKey()=" + getPrimaryKey() + ", getExclusiveReadCount()="
				+ getExclusiveReadCount() + ", getReadCount()=" + getReadCount() + ", getMovingAverageReadRate()="
				+ getMovingAverageReadRate() + ", getValidObjectCount()=" + getValidObjectCount() + ", getProperties()="
				+ getProperties() + ", getLastUpdateTime()=" + getLastUpdateTime() + "]";
	}
	
	
	
	
}
