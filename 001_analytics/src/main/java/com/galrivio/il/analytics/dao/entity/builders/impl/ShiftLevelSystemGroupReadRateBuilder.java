/*
 * Supplies only build for the shift-level system-group read rate, and all fields come from
 * BaseShiftLevelReadRateBuilder.
 */
package com.galrivio.il.analytics.dao.entity.builders.impl;

import com.galrivio.il.analytics.dao.entity.IBaseReadRate;
import com.galrivio.il.analytics.dao.entity.IShiftLevelSystemGroupReadRate;
import com.galrivio.il.analytics.dao.entity.builders.BaseShiftLevelReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IShiftLevelSystemGroupReadRateBuilder;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class ShiftLevelSystemGroupReadRateBuilder
		extends BaseShiftLevelReadRateBuilder<IShiftLevelSystemGroupReadRateBuilder>
		implements IShiftLevelSystemGroupReadRateBuilder {

	/**
	 * Requests the "ShiftLevelSystemGroupReadRate" entity typed as IShiftLevelSystemGroupReadRate
	 * from getEntity and builds it from this builder.
	 */
	@Override
	public IBaseReadRate build() {
		return super.getEntity("ShiftLevelSystemGroupReadRate", IShiftLevelSystemGroupReadRate.class).build(this);
	}

}
