/*
 * Stores realtime analytics results. Each of the four methods forwards one set, unchanged, to its
 * matching service: system read rates, device read rates, device-group read rates and system
 * performance events. The class does no filtering, copying or merging, so how empty or null sets
 * are handled is up to each service.
 */
package com.galrivio.il.analytics.data.processing.object.system;

import com.galrivio.il.analytics.dao.entity.IRealtimeDeviceGroupReadRate;
import com.galrivio.il.analytics.dao.entity.IRealtimeDeviceReadRate;
import com.galrivio.il.analytics.dao.entity.IRealtimeSystemPerformanceEvent;
import com.galrivio.il.analytics.dao.entity.IRealtimeSystemReadRate;
import com.galrivio.il.analytics.service.IDeviceGroupReadRateService;
import com.galrivio.il.analytics.service.IDeviceReadRateService;
import com.galrivio.il.analytics.service.ISystemPerformanceEventsService;
import com.galrivio.il.analytics.service.ISystemReadRateService;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SystemObjectDataSaver implements ISystemDataSaver {
	@Autowired
	private ISystemReadRateService systemReadRateService;
	@Autowired
	private IDeviceReadRateService deviceReadRateService;
	@Autowired
	private IDeviceGroupReadRateService deviceGroupReadRateService;
	@Autowired
	private ISystemPerformanceEventsService performanceEventsService;

	@Override
	public void storeReadRates(Set<IRealtimeSystemReadRate> systemReadRates) {
		this.systemReadRateService.storeRealtimeData(systemReadRates);
	}

	@Override
	public void storeDevice(Set<IRealtimeDeviceReadRate> deviceReadRates) {
		this.deviceReadRateService.storeRealtimeData(deviceReadRates);
	}

	@Override
	public void storeDeviceGroup(Set<IRealtimeDeviceGroupReadRate> deviceGroupReadRates) {
		this.deviceGroupReadRateService.storeRealtimeData(deviceGroupReadRates);
	}

	@Override
	public void storeEvents(Set<IRealtimeSystemPerformanceEvent> events) {
		// Events go to a separate events service, not to any of the read-rate services.
		this.performanceEventsService.storeRealTimeEvents(events);
	}
}
