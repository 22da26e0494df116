/*
 * Gathers shift-scoped device read-rate inputs on a fluent builder: shift start and end instants,
 * a statistic id, and a config id stored as the base class id. build asks the base class getEntity
 * for "ShiftLevelDeviceReadRate" typed as IDeviceReadRate, then hands this builder to that
 * object's build. The config type is fixed at SYSTEM.
 */
package com.galrivio.il.analytics.dao.entity.builders.impl;

import com.galrivio.il.analytics.dao.entity.IBaseReadRate;
import com.galrivio.il.analytics.dao.entity.IDeviceReadRate;
import com.galrivio.il.analytics.dao.entity.builders.BaseDeviceReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IShiftLevelDeviceReadRateBuilder;
import com.galrivio.il.commons.cache.KeyType;

import java.time.Instant;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives each Spring lookup its own builder, so values set here stay private to one
 * caller.
 */
@Component
@Scope("prototype")
public class ShiftLevelDeviceReadRateBuilder extends BaseDeviceReadRateBuilder<IShiftLevelDeviceReadRateBuilder>
	implements IShiftLevelDeviceReadRateBuilder {

	private Instant shiftStartTime;
	private Instant shiftEndTime;
	private String statisticId;

	@Override
	public IShiftLevelDeviceReadRateBuilder shiftStartTime(Instant shiftStartTime) {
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
	public IShiftLevelDeviceReadRateBuilder shiftEndTime(Instant shiftEndTime) {
		this.shiftEndTime = shiftEndTime;
		return this;
	}
	
	/**
	 * statisticId is declared in this class and not in the base class, so it is set and read only
	 * through this setter and getStatisticId.
	 */
	@Override
	public IShiftLevelDeviceReadRateBuilder statisticId(String statisticId) {
		this.statisticId = statisticId;
		return this;
	}
	
	@Override
	public String getStatisticId() {
		return statisticId;
	}

	/**
	 * getConfigId and configId share the base class id field. Setting either one overwrites the
	 * other.
	 */
	@Override
	public String getConfigId() {
		return getId();
	}

	@Override
	public IShiftLevelDeviceReadRateBuilder configId(String configId) {
		super.id(configId);
		return this;
	}

	@Override
	public KeyType getConfigType() {
		return KeyType.SYSTEM;
	}

	/**
	 * The passed type is ignored, and getConfigType always reports KeyType.SYSTEM.
	 */
	@Override
	public IShiftLevelDeviceReadRateBuilder configType(KeyType type) {
		return this;
	}

	/**
	 * This builder is passed as the source, so every setter must already have been applied when
	 * build runs.
	 */
	@Override
	public IBaseReadRate build() {
		return super.getEntity("ShiftLevelDeviceReadRate", IDeviceReadRate.class).build(this);
	}

}
