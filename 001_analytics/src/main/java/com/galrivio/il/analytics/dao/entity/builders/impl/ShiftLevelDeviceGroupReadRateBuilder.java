/*
 * Gathers shift-scoped device-group read-rate inputs on a fluent builder: shift start and end
 * instants, plus a config id stored as the base class id. build asks the base class getEntity for
 * "ShiftLevelDeviceGroupReadRate" typed as IDeviceGroupReadRate, then passes this builder to that
 * object's build. The config type is fixed at SYSTEM.
 */
package com.galrivio.il.analytics.dao.entity.builders.impl;

import com.galrivio.il.analytics.dao.entity.IBaseReadRate;
import com.galrivio.il.analytics.dao.entity.IDeviceGroupReadRate;
import com.galrivio.il.analytics.dao.entity.builders.BaseDeviceGroupReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IShiftLevelDeviceGroupReadRateBuilder;
import com.galrivio.il.commons.cache.KeyType;

import java.time.Instant;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope makes Spring create a new builder on each lookup, so one caller's field values
 * are never shared with another.
 */
@Component
@Scope("prototype")
public class ShiftLevelDeviceGroupReadRateBuilder extends BaseDeviceGroupReadRateBuilder<IShiftLevelDeviceGroupReadRateBuilder>
	implements IShiftLevelDeviceGroupReadRateBuilder {

	private Instant shiftStartTime;
	private Instant shiftEndTime;

	@Override
	public IShiftLevelDeviceGroupReadRateBuilder shiftStartTime(Instant shiftStartTime) {
		this.shiftStartTime = shiftStartTime;
		return this;
	}

	@Override
	public Instant getShiftStartTime() {
		return shiftStartTime;
	}

	@Override
	public Instant getShiftEndTime() {
		return this.shiftEndTime;
	}

	@Override
	public IShiftLevelDeviceGroupReadRateBuilder shiftEndTime(Instant shiftEndTime) {
		this.shiftEndTime = shiftEndTime;
		return this;
	}

	/**
	 * Config id and id are one value. Reads go to getId and writes go to super.id, so setting
	 * either one changes both.
	 */
	@Override
	public String getConfigId() {
		return getId();
	}

	@Override
	public IShiftLevelDeviceGroupReadRateBuilder configId(String configId) {
		super.id(configId);
		return this;
	}

	@Override
	public KeyType getConfigType() {
		return KeyType.SYSTEM;
	}

	/**
	 * The argument is discarded, so getConfigType keeps returning KeyType.SYSTEM whatever type is
	 * passed.
	 */
	@Override
	public IShiftLevelDeviceGroupReadRateBuilder configType(KeyType type) {
		return this;
	}

	/**
	 * The builder itself is the input to the entity's build, so the entity reflects whatever
	 * fields are set at the moment of this call.
	 */
	@Override
	public IBaseReadRate build() {
		return super.getEntity("ShiftLevelDeviceGroupReadRate", IDeviceGroupReadRate.class).build(this);
	}

}
