/*
 * Builds a daily system read rate. Inherited setters fill the builder, then build() passes it to
 * the entity that getEntity resolves for the given name and interface.
 */
package com.galrivio.il.analytics.dao.entity.builders.impl;

import com.galrivio.il.analytics.dao.entity.IBaseReadRate;
import com.galrivio.il.analytics.dao.entity.ISystemReadRate;
import com.galrivio.il.analytics.dao.entity.builders.BaseSystemReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IDailySystemReadRateBuilder;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives every injection or lookup a new builder, so its state belongs to one
 * caller.
 */
@Component
@Scope("prototype")
public class DailySystemReadRateBuilder extends BaseSystemReadRateBuilder<IDailySystemReadRateBuilder> implements
		IDailySystemReadRateBuilder {

	@Override
	public IBaseReadRate build() {
		return super.getEntity("DailySystemReadRate", ISystemReadRate.class).build(this);
	}

}
