/*
 * Hibernate entity for the hourly_system_group_read_rate table, created fresh per bean lookup as a
 * prototype Spring bean and mapped by field access. Fields, key and the init routine come from
 * BaseSystemGroupReadRate. The aggregate constructor forwards its values to that init, and
 * toString reports them through the base getters.
 */
package com.galrivio.il.analytics.dao.entity.hibernate;

import java.time.Instant;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Entity
@Access(AccessType.FIELD)
@Table(name = "hourly_system_group_read_rate")
@Component("HourlySystemGroupReadRate")
@Scope("prototype")
@DynamicUpdate
public class HourlySystemGroupReadRate extends BaseSystemGroupReadRate{
		
	public HourlySystemGroupReadRate() {
		super();
	}
	
	/**
	 * Used for mapping aggregated values
	 */
	public HourlySystemGroupReadRate(Short facilityId, Short systemGroupId, 
			String conditionName, String conditionLevel,
			Instant captureTime, Long readCount, Long validObjectCount) {
		
		// There is no explicit super call, so the base no-arg constructor runs first and init then
		// fills the key and counts from these arguments.
		this.init(facilityId, systemGroupId, conditionName, conditionLevel, captureTime, 
													readCount, validObjectCount);
	}
	

	@Override
	public String toString() {
		return "HourlySystemGroupReadRate [getPrimaryKey()=" + getPrimaryKey() + ", getReadCount()=" + getReadCount()
				+ ", getValidObjectCount()=" + getValidObjectCount() + ", getDeviation()=" + getDeviation()
				+ ", getProperties()=" + getProperties() + ", getLastUpdateTime()=" + getLastUpdateTime() + "]";
	}
}
