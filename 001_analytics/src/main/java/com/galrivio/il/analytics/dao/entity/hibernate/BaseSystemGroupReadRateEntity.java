/*
 * Abstract JPA mapped superclass that adds a nullable deviation column to the read-rate fields
 * inherited from BaseReadRate; it has no table of its own.
 */
package com.galrivio.il.analytics.dao.entity.hibernate;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

@MappedSuperclass
public  abstract class BaseSystemGroupReadRateEntity extends BaseReadRate{

	@Column(name = "deviation")
	private Float deviation;

	public Float getDeviation() {
		return deviation;
	}

	public void setDeviation(Float deviation) {
		this.deviation = deviation;
	}

}
