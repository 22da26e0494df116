/*
 * Builds an hourly system read rate. Inherited setters fill the builder, then build() gives it to
 * the entity that getEntity resolves for the name and interface.
 */
package com.galrivio.il.analytics.dao.entity.builders.impl;

import com.galrivio.il.analytics.dao.entity.IBaseReadRate;
import com.galrivio.il.analytics.dao.entity.ISystemReadRate;
import com.galrivio.il.analytics.dao.entity.builders.BaseSystemReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IHourlySystemReadRateBuilder;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope means each lookup yields a separate builder with its own values.
 */
@Component
@Scope("prototype")
public class HourlySystemReadRateBuilder extends BaseSystemReadRateBuilder<IHourlySystemReadRateBuilder> implements
		IHourlySystemReadRateBuilder {

	@Override
	public IBaseReadRate build() {
		return super.getEntity("HourlySystemReadRate", ISystemReadRate.class).build(this);
	}

}
