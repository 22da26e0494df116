/*
 * Hibernate entity for the interval_system_read_rate table, a prototype Spring bean with dynamic
 * updates. All fields and key handling come from BaseSystemReadRate. Its constructors forward
 * arguments unchanged, and toString reads them back through the base getters.
 */
package com.galrivio.il.analytics.dao.entity.hibernate;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Entity
@Table(name = "interval_system_read_rate")
@Component("IntervalSystemReadRate")
@Scope("prototype")
@DynamicUpdate
public class IntervalSystemReadRate extends BaseSystemReadRate {

	public IntervalSystemReadRate() {
		super();
	}
	
	public IntervalSystemReadRate(String facilityId, String systemId, Short conditionId, String conditionName,
			String conditionLevel, Short statisticId, Long readCount, Long validObjectCount) {

		// Arguments pass straight through with no capture time; the base builds the key and sets
		// the counts.
		super(facilityId, systemId, conditionId, conditionName, 
				conditionLevel, statisticId, readCount, validObjectCount);
	}
	
	@Override
	public String toString() {
		return "IntervalSystemReadRate [getPrimaryKey()=" + getPrimaryKey() + ", getReadCount()=" + getReadCount()
				+ ", getMovingAverageReadRate()=" + getMovingAverageReadRate() + ", getValidObjectCount()="
				+ getValidObjectCount() + ", getProperties()=" + getProperties() + "]";
	}
	
}
