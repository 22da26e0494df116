/*
 * Builds an hourly system-group read rate. Only the plain read-rate base setters apply, and
 * build() passes the builder to the entity found by name.
 */
package com.galrivio.il.analytics.dao.entity.builders.impl;

import com.galrivio.il.analytics.dao.entity.IBaseReadRate;
import com.galrivio.il.analytics.dao.entity.ISystemGroupReadRate;
import com.galrivio.il.analytics.dao.entity.builders.BaseReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IHourlySystemGroupReadRateBuilder;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives a new builder to every caller, keeping their values apart.
 */
@Component
@Scope("prototype")
public class HourlySystemGroupReadRateBuilder extends BaseReadRateBuilder<IHourlySystemGroupReadRateBuilder>
		implements IHourlySystemGroupReadRateBuilder {

	@Override
	public IBaseReadRate build() {
		return super.getEntity("HourlySystemGroupReadRate", ISystemGroupReadRate.class).build(this);
	}

}
