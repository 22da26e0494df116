/*
 * Hibernate entity for the interval_system_group_read_rate table, a prototype Spring bean.
 * Storage, key and the init routine come from BaseSystemGroupReadRate. The aggregate constructor
 * forwards its values to init after the implicit no-arg base constructor, and toString prints them
 * through the base getters.
 */
package com.galrivio.il.analytics.dao.entity.hibernate;

import java.time.Instant;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Entity
@Table(name = "interval_system_group_read_rate")
@Component("IntervalSystemGroupReadRate")
@Scope("prototype")
@DynamicUpdate
public class IntervalSystemGroupReadRate extends BaseSystemGroupReadRate {

	public IntervalSystemGroupReadRate() {
		super();
	}
	
	public IntervalSystemGroupReadRate(Short facilityId, Short systemGroupId, 
			String conditionName,String conditionLevel,
			Instant captureTime, Long readCount, Long validObjectCount) {
		
		// Key and counts are filled by the base init rather than by a super call, using the same
		// argument order as the hourly group entity.
		this.init(facilityId, systemGroupId, conditionName, conditionLevel, captureTime, 
				readCount, validObjectCount);
	}
	

	@Override
	public String toString() {
		return "IntervalSystemGroupReadRate [getPrimaryKey()=" + getPrimaryKey() + ", getReadCount()=" + getReadCount()
				+ ", getValidObjectCount()=" + getValidObjectCount() + ", getDeviation()=" + getDeviation()
				+ ", getProperties()=" + getProperties() + ", getLastUpdateTime()=" + getLastUpdateTime() + "]";
	}
}
