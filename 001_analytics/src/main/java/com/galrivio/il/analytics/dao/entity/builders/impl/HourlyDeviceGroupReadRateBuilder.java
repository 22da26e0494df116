/*
 * Builds an hourly device-group read rate. Values come in through the inherited base setters, and
 * build() returns the entity that the base class looks up by name.
 */
package com.galrivio.il.analytics.dao.entity.builders.impl;

import com.galrivio.il.analytics.dao.entity.IBaseReadRate;
import com.galrivio.il.analytics.dao.entity.IDeviceGroupReadRate;
import com.galrivio.il.analytics.dao.entity.builders.BaseDeviceGroupReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IHourlyDeviceGroupReadRateBuilder;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope makes each lookup return a new builder, so values never leak between separate
 * builds.
 */
@Component
@Scope("prototype")
public class HourlyDeviceGroupReadRateBuilder extends BaseDeviceGroupReadRateBuilder<IHourlyDeviceGroupReadRateBuilder>
		implements IHourlyDeviceGroupReadRateBuilder {

	@Override
	public IBaseReadRate build() {
		return super.getEntity("HourlyDeviceGroupReadRate", IDeviceGroupReadRate.class).build(this);
	}

}
