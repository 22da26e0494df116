/*
 * A mapped superclass that adds an exclusive_read_count column to the BaseReadRate fields. Its
 * build() runs the parent copy first and then reads the exclusive count from the same builder,
 * viewed as an exclusive-read-rate builder.
 */
package com.galrivio.il.analytics.dao.entity.hibernate;

import com.galrivio.il.analytics.dao.entity.IBaseReadRate;
import com.galrivio.il.analytics.dao.entity.IExclusiveReadRate;
import com.galrivio.il.analytics.dao.entity.builders.IBaseExclusiveReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IBaseReadRateBuilder;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

@MappedSuperclass
public abstract class BaseExclusiveReadRate extends BaseReadRate implements IExclusiveReadRate {

	@Column(name = "exclusive_read_count")
	private Integer exclusiveReadCount;
	
	@Override
	public Integer getExclusiveReadCount() {
		return exclusiveReadCount;
	}

	public void setExclusiveReadCount(Integer exclusiveReadCount) {
		this.exclusiveReadCount = exclusiveReadCount;
	}
	
	@Override
	public <B extends IBaseReadRateBuilder<B>> IBaseReadRate build(IBaseReadRateBuilder<B> baseBuilder) {
		super.build(baseBuilder);
		@SuppressWarnings("unchecked")
		IBaseExclusiveReadRateBuilder<B> builder = (IBaseExclusiveReadRateBuilder<B>) baseBuilder;
		this.setExclusiveReadCount(builder.getExclusiveReadCount());
		return this;
	}
}
