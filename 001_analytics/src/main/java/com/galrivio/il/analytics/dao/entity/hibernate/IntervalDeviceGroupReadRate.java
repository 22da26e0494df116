/*
 * Hibernate entity for the interval_device_group_read_rate table, also a prototype Spring bean.
 * Its constructors build instances from partial or full aggregate results and pass key fields to
 * BaseDeviceGroupReadRate. The logic added here turns a nullable Long exclusive count into the int
 * value the base stores.
 */
package com.galrivio.il.analytics.dao.entity.hibernate;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Entity
@Table(name = "interval_device_group_read_rate")
@Component("IntervalDeviceGroupReadRate")
@Scope("prototype")
@DynamicUpdate
public class IntervalDeviceGroupReadRate extends BaseDeviceGroupReadRate{
	
	public IntervalDeviceGroupReadRate() {
		super();
	}

	/**
	 * Counts-only constructor: the key fields keep whatever the no-arg base constructor gives
	 * them.
	 */
	public IntervalDeviceGroupReadRate(Long readCount, Long exclusiveReadCount, Long validObjectCount) {
		
		super();
		this.setReadCount(readCount);
		this.setValidObjectCount(validObjectCount);
		// A null exclusive count is stored as 0; a non-null value is narrowed with intValue.
		if(exclusiveReadCount != null  ){
			this.setExclusiveReadCount(exclusiveReadCount.intValue());
		}else{
			this.setExclusiveReadCount(0);
		}
		
	}

	/**
	 * Same as the constructor above, except the valid object count is left unset.
	 */
	public IntervalDeviceGroupReadRate(Long readCount, Long exclusiveReadCount) {
		super();
		this.setReadCount(readCount);
		if(exclusiveReadCount != null  ){
			this.setExclusiveReadCount(exclusiveReadCount.intValue());
		}else{
			this.setExclusiveReadCount(0);
		}
	}
	
	public IntervalDeviceGroupReadRate(String facilityId, String systemId, Short conditionId, 
			String conditionName,String conditionLevel, Short statisticId, 
			String deviceGroupId, Short deviceGroupConfiguration, Long readCount, 
			Long validObjectCount, Long exclusiveReadCount) {
		
		// The capture time is passed as null, and the Short configuration becomes its decimal
		// string, so 3 becomes "3"; a null configuration throws NullPointerException.
		super(facilityId, systemId, conditionId,conditionName,conditionLevel, statisticId, null, 
				deviceGroupId, deviceGroupConfiguration.toString(), readCount, validObjectCount);
		
		// Unlike the other constructors, a null exclusive count is not defaulted to 0, so the base
		// keeps its current value.
		if(exclusiveReadCount != null  ){
			this.setExclusiveReadCount(exclusiveReadCount.intValue());
		}
	}

	
	
	@Override
	public String toString() {
		return "IntervalDeviceGroupReadRate [getPrimaryKey()=" + getPrimaryKey() + ", getExclusiveReadCount()="
				+ getExclusiveReadCount() + ", getReadCount()=" + getReadCount() + ", getMovingAverageReadRate()="
				+ getMovingAverageReadRate() + ", getValidObjectCount()=" + getValidObjectCount() + ", getProperties()="
				+ getProperties() + "]";
	}
	

}
