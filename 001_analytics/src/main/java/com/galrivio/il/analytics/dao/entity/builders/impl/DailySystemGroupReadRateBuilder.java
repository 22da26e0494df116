/*
 * Builds a daily system-group read rate. It extends the plain read-rate base builder rather than a
 * device or system one, so only the base setters are available before build().
 */
package com.galrivio.il.analytics.dao.entity.builders.impl;

import com.galrivio.il.analytics.dao.entity.IBaseReadRate;
import com.galrivio.il.analytics.dao.entity.ISystemGroupReadRate;
import com.galrivio.il.analytics.dao.entity.builders.BaseReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IDailySystemGroupReadRateBuilder;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives each caller its own builder, because a shared one would mix values between
 * builds.
 */
@Component
@Scope("prototype")
public class DailySystemGroupReadRateBuilder extends BaseReadRateBuilder<IDailySystemGroupReadRateBuilder>
		implements IDailySystemGroupReadRateBuilder {

	@Override
	public IBaseReadRate build() {
		return super.getEntity("DailySystemGroupReadRate", ISystemGroupReadRate.class).build(this);
	}

}
