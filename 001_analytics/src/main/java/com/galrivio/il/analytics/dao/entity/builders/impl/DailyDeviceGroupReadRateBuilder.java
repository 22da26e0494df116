/*
 * Builds a daily device-group read rate. Values are set through setters inherited from the base
 * builder, and build() returns the entity that the base class looks up by name.
 */
package com.galrivio.il.analytics.dao.entity.builders.impl;

import com.galrivio.il.analytics.dao.entity.IBaseReadRate;
import com.galrivio.il.analytics.dao.entity.IDeviceGroupReadRate;
import com.galrivio.il.analytics.dao.entity.builders.BaseDeviceGroupReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IDailyDeviceGroupReadRateBuilder;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives every lookup of this bean a new builder instance, so values set by one
 * caller are never seen by another.
 */
@Component
@Scope("prototype")
public class DailyDeviceGroupReadRateBuilder extends BaseDeviceGroupReadRateBuilder<IDailyDeviceGroupReadRateBuilder>
		implements IDailyDeviceGroupReadRateBuilder {

	@Override
	public IBaseReadRate build() {
		return super.getEntity("DailyDeviceGroupReadRate", IDeviceGroupReadRate.class).build(this);
	}
}
