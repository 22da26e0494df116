/*
 * Gathers shift-scoped system read-rate inputs on a fluent builder: shift start and end instants,
 * plus a config id stored as the base class id. build passes "ShiftLevelSystemReadRate" and
 * ISystemReadRate to the base class getEntity, then calls build on the result with this builder.
 * The config type is always SYSTEM.
 */
package com.galrivio.il.analytics.dao.entity.builders.impl;

import com.galrivio.il.analytics.dao.entity.IBaseReadRate;
import com.galrivio.il.analytics.dao.entity.ISystemReadRate;
import com.galrivio.il.analytics.dao.entity.builders.BaseSystemReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IShiftLevelSystemReadRateBuilder;
import com.galrivio.il.commons.cache.KeyType;

import java.time.Instant;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives each Spring lookup its own instance, so shift times set by one caller do
 * not affect another's.
 */
@Component
@Scope("prototype")
public class ShiftLevelSystemReadRateBuilder extends BaseSystemReadRateBuilder<IShiftLevelSystemReadRateBuilder>
		implements IShiftLevelSystemReadRateBuilder {

	private Instant shiftStartTime;
	private Instant shiftEndTime;

	@Override
	public IShiftLevelSystemReadRateBuilder shiftStartTime(Instant shiftStartTime) {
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
	public IShiftLevelSystemReadRateBuilder shiftEndTime(Instant shiftEndTime) {
		this.shiftEndTime = shiftEndTime;
		return this;
	}

	/**
	 * Config id has no field of its own. It reads from getId and writes through super.id, so the
	 * two values stay identical.
	 */
	@Override
	public String getConfigId() {
		return getId();
	}

	@Override
	public IShiftLevelSystemReadRateBuilder configId(String configId) {
		super.id(configId);
		return this;
	}

	@Override
	public KeyType getConfigType() {
		return KeyType.SYSTEM;
	}

	/**
	 * The type parameter is dropped, and getConfigType stays KeyType.SYSTEM.
	 */
	@Override
	public IShiftLevelSystemReadRateBuilder configType(KeyType type) {
		return this;
	}

	/**
	 * The builder is passed whole to the entity's build, so any setter called after this point
	 * does not shape the returned object.
	 */
	@Override
	public IBaseReadRate build() {
		return super.getEntity("ShiftLevelSystemReadRate", ISystemReadRate.class).build(this);
	}

}
