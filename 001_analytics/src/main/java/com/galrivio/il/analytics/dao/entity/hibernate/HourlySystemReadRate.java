/*
 * Hibernate entity for the hourly_system_read_rate table, a prototype Spring bean whose updates
 * write only changed columns. All fields and key building come from BaseSystemReadRate. Both
 * constructors forward to the base unchanged, and toString reads values back through the base
 * getters.
 */
package com.galrivio.il.analytics.dao.entity.hibernate;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Entity
@Table(name = "hourly_system_read_rate")
@Component("HourlySystemReadRate")
@Scope("prototype")
@DynamicUpdate
public class HourlySystemReadRate extends BaseSystemReadRate {

	
	public HourlySystemReadRate() {
		super();
	}
	
	public HourlySystemReadRate(String facilityId, String systemId, Short conditionId, String conditionName,
			String conditionLevel, Short statisticId, Long readCount, Long validObjectCount) {

			// No capture time is taken here; the key parts and counts are handed to the base as
			// given.
			super(facilityId, systemId, conditionId, conditionName, 
					conditionLevel, statisticId, readCount, validObjectCount);
	}
	

	@Override
	public String toString() {
		return "HourlySystemReadRate [getPrimaryKey()=" + getPrimaryKey() + ", getReadCount()=" + getReadCount()
				+ ", getMovingAverageReadRate()=" + getMovingAverageReadRate() + ", getValidObjectCount()="
				+ getValidObjectCount() + ", getProperties()=" + getProperties() + "]";
	}
	
	

}
