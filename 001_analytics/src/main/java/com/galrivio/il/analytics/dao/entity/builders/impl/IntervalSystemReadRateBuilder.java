/*
 * Builds a system read rate for an interval. Inherited setters fill the builder, then build()
 * gives it to the entity that getEntity resolves for the name and interface.
 */
package com.galrivio.il.analytics.dao.entity.builders.impl;

import com.galrivio.il.analytics.dao.entity.IBaseReadRate;
import com.galrivio.il.analytics.dao.entity.ISystemReadRate;
import com.galrivio.il.analytics.dao.entity.builders.BaseSystemReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IIntervalSystemReadRateBuilder;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope means each lookup yields a new builder holding its own values.
 */
@Component
@Scope("prototype")
public class IntervalSystemReadRateBuilder extends BaseSystemReadRateBuilder<IIntervalSystemReadRateBuilder> implements
		IIntervalSystemReadRateBuilder {

	@Override
	public IBaseReadRate build() {
		return super.getEntity("IntervalSystemReadRate", ISystemReadRate.class).build(this);
	}

}
