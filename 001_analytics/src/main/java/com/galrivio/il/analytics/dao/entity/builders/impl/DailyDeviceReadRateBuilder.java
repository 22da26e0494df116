/*
 * Builds a daily per-device read rate. Inherited setters collect the values, and build() hands
 * this builder to the entity that the base class finds under a fixed name.
 */
package com.galrivio.il.analytics.dao.entity.builders.impl;

import com.galrivio.il.analytics.dao.entity.IBaseReadRate;
import com.galrivio.il.analytics.dao.entity.IDeviceReadRate;
import com.galrivio.il.analytics.dao.entity.builders.BaseDeviceReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IDailyDeviceReadRateBuilder;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope means each request for this bean returns a separate builder, so each caller gets
 * its own state.
 */
@Component
@Scope("prototype")
public class DailyDeviceReadRateBuilder extends BaseDeviceReadRateBuilder<IDailyDeviceReadRateBuilder> implements
		IDailyDeviceReadRateBuilder {

	@Override
	public IBaseReadRate build() {
		return super.getEntity("DailyDeviceReadRate", IDeviceReadRate.class).build(this);
	}

}
