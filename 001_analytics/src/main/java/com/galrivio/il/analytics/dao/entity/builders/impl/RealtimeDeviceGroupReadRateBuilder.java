/*
 * Adds a device-group configuration and id to the realtime exclusive read-rate builder. build()
 * then requests an IRealtimeDeviceGroupReadRate bean from the context returned by getContext(),
 * passing this builder so the entity is created from the values set here.
 */
package com.galrivio.il.analytics.dao.entity.builders.impl;

import com.galrivio.il.analytics.dao.entity.IRealtimeDeviceGroupReadRate;
import com.galrivio.il.analytics.dao.entity.builders.BaseRealtimeExclusiveReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IRealtimeDeviceGroupReadRateBuilder;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class RealtimeDeviceGroupReadRateBuilder extends
		BaseRealtimeExclusiveReadRateBuilder<IRealtimeDeviceGroupReadRateBuilder> implements
		IRealtimeDeviceGroupReadRateBuilder {

	/**
	 * Both fields stay null unless their setters are called, and build() passes them on without
	 * checking them.
	 */
	private String deviceGroupConfiguration;
	private String deviceGroupId;

	@Override
	public IRealtimeDeviceGroupReadRateBuilder deviceGroupConfiguration(String deviceGroupConfig) {
		this.deviceGroupConfiguration = deviceGroupConfig;
		return this;
	}

	@Override
	public String getDeviceGroupConfiguration() {
		return deviceGroupConfiguration;
	}

	@Override
	public IRealtimeDeviceGroupReadRateBuilder deviceGroupId(String deviceGroupId) {
		this.deviceGroupId = deviceGroupId;
		return this;
	}

	@Override
	public String getDeviceGroupId() {
		return deviceGroupId;
	}

	/**
	 * Returns the narrower realtime entity type rather than IBaseReadRate, because the bean is
	 * fetched directly by its own interface instead of through getEntity.
	 */
	@Override
	public IRealtimeDeviceGroupReadRate build() {
		return getContext().getBean(IRealtimeDeviceGroupReadRate.class, this);
	}
}
