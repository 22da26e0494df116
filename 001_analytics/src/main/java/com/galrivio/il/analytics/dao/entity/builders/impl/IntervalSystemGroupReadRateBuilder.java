/*
 * Builds a read rate for a system group over an interval. Only the plain read-rate base setters
 * apply, and build() passes the builder to the entity found by name.
 */
package com.galrivio.il.analytics.dao.entity.builders.impl;

import com.galrivio.il.analytics.dao.entity.IBaseReadRate;
import com.galrivio.il.analytics.dao.entity.ISystemGroupReadRate;
import com.galrivio.il.analytics.dao.entity.builders.BaseReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IIntervalSystemGroupReadRateBuilder;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives each caller a separate builder, which keeps values from different builds
 * apart.
 */
@Component
@Scope("prototype")
public class IntervalSystemGroupReadRateBuilder extends BaseReadRateBuilder<IIntervalSystemGroupReadRateBuilder>
		implements IIntervalSystemGroupReadRateBuilder {

	@Override
	public IBaseReadRate build() {
		return super.getEntity("IntervalSystemGroupReadRate", ISystemGroupReadRate.class).build(this);
	}

}
