/*
 * Builds an hourly per-device read rate. Inherited setters collect the values, and build() hands
 * this builder to the entity resolved under a fixed name.
 */
package com.galrivio.il.analytics.dao.entity.builders.impl;

import com.galrivio.il.analytics.dao.entity.IBaseReadRate;
import com.galrivio.il.analytics.dao.entity.IDeviceReadRate;
import com.galrivio.il.analytics.dao.entity.builders.BaseDeviceReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IHourlyDeviceReadRateBuilder;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives each request its own builder instance, so no builder state is shared.
 */
@Component
@Scope("prototype")
public class HourlyDeviceReadRateBuilder extends BaseDeviceReadRateBuilder<IHourlyDeviceReadRateBuilder> implements
		IHourlyDeviceReadRateBuilder {

	@Override
	public IBaseReadRate build() {
		return super.getEntity("HourlyDeviceReadRate", IDeviceReadRate.class).build(this);
	}

}
