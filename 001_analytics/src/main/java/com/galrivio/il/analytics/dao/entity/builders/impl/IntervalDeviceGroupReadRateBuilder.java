/*
 * Builds a read rate for a device group over an interval. Values come in through the inherited
 * base setters, and build() returns the entity that the base class looks up by name.
 */
package com.galrivio.il.analytics.dao.entity.builders.impl;

import com.galrivio.il.analytics.dao.entity.IBaseReadRate;
import com.galrivio.il.analytics.dao.entity.IDeviceGroupReadRate;
import com.galrivio.il.analytics.dao.entity.builders.BaseDeviceGroupReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IIntervalDeviceGroupReadRateBuilder;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives every lookup a new builder instance, so values set for one interval do not
 * carry into another build.
 */
@Component
@Scope("prototype")
public class IntervalDeviceGroupReadRateBuilder extends
		BaseDeviceGroupReadRateBuilder<IIntervalDeviceGroupReadRateBuilder> implements
		IIntervalDeviceGroupReadRateBuilder {

	@Override
	public IBaseReadRate build() {
		return super.getEntity("IntervalDeviceGroupReadRate", IDeviceGroupReadRate.class).build(this);
	}

}
