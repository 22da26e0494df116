/*
 * Builds a per-device read rate for an interval. Inherited setters collect the values, and build()
 * hands this builder to the entity resolved under a fixed name.
 */
package com.galrivio.il.analytics.dao.entity.builders.impl;

import com.galrivio.il.analytics.dao.entity.IBaseReadRate;
import com.galrivio.il.analytics.dao.entity.IDeviceReadRate;
import com.galrivio.il.analytics.dao.entity.builders.BaseDeviceReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IIntervalDeviceReadRateBuilder;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives each request its own builder instance, so state is never shared between
 * callers.
 */
@Component
@Scope("prototype")
public class IntervalDeviceReadRateBuilder extends BaseDeviceReadRateBuilder<IIntervalDeviceReadRateBuilder> implements
		IIntervalDeviceReadRateBuilder {

	@Override
	public IBaseReadRate build() {
		return super.getEntity("IntervalDeviceReadRate", IDeviceReadRate.class).build(this);
	}

}
