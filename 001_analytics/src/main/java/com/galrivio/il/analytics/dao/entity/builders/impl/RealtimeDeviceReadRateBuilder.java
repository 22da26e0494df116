/*
 * Adds a device number to the realtime exclusive read-rate builder. build() asks the context from
 * getContext() for an IRealtimeDeviceReadRate bean and passes this builder so the entity is
 * created from these values.
 */
package com.galrivio.il.analytics.dao.entity.builders.impl;

import com.galrivio.il.analytics.dao.entity.IRealtimeDeviceReadRate;
import com.galrivio.il.analytics.dao.entity.builders.BaseRealtimeExclusiveReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IRealtimeDeviceReadRateBuilder;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class RealtimeDeviceReadRateBuilder extends BaseRealtimeExclusiveReadRateBuilder<IRealtimeDeviceReadRateBuilder> implements IRealtimeDeviceReadRateBuilder {

	/**
	 * Stays null until deviceNumber() is called, and build() does not check it.
	 */
	private String deviceNumber;

	@Override
	public IRealtimeDeviceReadRateBuilder deviceNumber(String deviceNumber) {
		this.deviceNumber = deviceNumber;
		return this;
	}

	@Override
	public String getDeviceNumber() {
		return deviceNumber;
	}

	@Override
	public IRealtimeDeviceReadRate build() {
		return getContext().getBean(IRealtimeDeviceReadRate.class, this);
	}

}
