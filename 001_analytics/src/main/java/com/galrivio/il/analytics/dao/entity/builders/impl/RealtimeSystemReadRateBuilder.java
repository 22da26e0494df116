/*
 * Builds a realtime system read rate using only the setters of the realtime base builder. build()
 * fetches the entity bean by interface with this builder as its argument.
 */
package com.galrivio.il.analytics.dao.entity.builders.impl;

import com.galrivio.il.analytics.dao.entity.IRealtimeSystemReadRate;
import com.galrivio.il.analytics.dao.entity.builders.BaseRealtimeReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IRealtimeSystemReadRateBuilder;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives each lookup a new builder, so no builder state is shared.
 */
@Component
@Scope("prototype")
public class RealtimeSystemReadRateBuilder extends BaseRealtimeReadRateBuilder<IRealtimeSystemReadRateBuilder> implements IRealtimeSystemReadRateBuilder {

	@Override
	public IRealtimeSystemReadRate build() {
		return getContext().getBean(IRealtimeSystemReadRate.class, this);
	}

}
