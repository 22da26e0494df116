/*
 * Runs the analytics startup sequence once, when init is called. It first loads the facility
 * cache, runs the optional partition management and refreshes the device group mappings. It then
 * runs any plugged-in ICustomStarter beans in list order and starts the interval scheduler. After
 * that it loads the system, system group and RDT property caches and initialises the daily
 * scheduler. Only then does it enable aggregation, start system polling and open the websocket
 * connection, and it logs the elapsed time at the end.
 */
package com.galrivio.il.analytics.startup;

import com.galrivio.il.analytics.batch.DailyScheduler;
import com.galrivio.il.analytics.batch.IIntervalScheduler;
import com.galrivio.il.analytics.cache.ICacheService;
import com.galrivio.il.analytics.cache.IDeviceGroupConfigurationMappingService;
import com.galrivio.il.analytics.data.processing.system.ISystemPoller;
import com.galrivio.il.analytics.hibernate.AnalyticsPartitionManagementBatch;
import com.galrivio.il.analytics.websocket.service.WebsocketConnectionService;

import java.time.Duration;
import java.time.Instant;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class ApplicationStarter {

	private static final Logger LOGGER = LoggerFactory.getLogger(ApplicationStarter.class);

	/**
	 * Optional bean: when none exists this stays null and init skips partition setup.
	 */
	@Autowired(required = false)
	private AnalyticsPartitionManagementBatch partitionManagement;

	/**
	 * Injected as a lazy proxy, so the real cache service is only resolved on the first call in
	 * init.
	 */
	@Autowired
	@Lazy
	private ICacheService cacheService;

	@Autowired
	private IIntervalScheduler scheduler;
	
	@Autowired
	private WebsocketConnectionService websocketService;

	@Autowired
    private ISystemPoller systemPoller;

	@Autowired
	private DailyScheduler dailyScheduler;

	@Autowired
	private IDeviceGroupConfigurationMappingService deviceGroupConfigurationMappingService;
	
	/**
	 * Set only through setCustomStarters; when that setter is never called it stays null, which
	 * init checks before looping.
	 */
	private List<ICustomStarter> customStarters;

	public void init() {
		LOGGER.info("Initializing Analytics and Processing ...");
		Instant initStartTime = Instant.now();
		// The facility cache is loaded before partitions, mappings and custom starters, so each
		// later step sees it populated.
		cacheService.updateFacilityCache();

		if (null != partitionManagement) {
			partitionManagement.init();
		}
		deviceGroupConfigurationMappingService.refresh();
		if (null != customStarters && !customStarters.isEmpty()) {
			for (ICustomStarter starter : customStarters) {
				starter.init();
			}
		}
		// The interval scheduler starts here, but aggregation is only enabled further down, after
		// the remaining caches and the daily scheduler are ready.
		scheduler.startScheduledTask();
		cacheService.updateSystemCache();
		cacheService.updateSystemGroupCache();
		cacheService.updateRDTPropertyCache();

		dailyScheduler.init();
		scheduler.allowAggregation();
		systemPoller.startPollingSystemActivity();
		
		websocketService.startWebsocketConnectiontoDacq();
		Duration initDuration = Duration.between(initStartTime, Instant.now());
		// getSeconds truncates, so a 2.9 second start is logged as 2s.
		LOGGER.info("Analytics and Processing Initialized. It took {}s", initDuration.getSeconds());
	}
	
	/**
	 * With required=false, Spring skips this setter when no ICustomStarter beans exist, leaving
	 * the field null.
	 */
	@Autowired(required = false)
	public void setCustomStarters(List<ICustomStarter> customStarters) {
		this.customStarters = customStarters;
	}
}
