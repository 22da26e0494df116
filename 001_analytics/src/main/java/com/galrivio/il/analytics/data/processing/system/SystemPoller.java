package com.galrivio.il.analytics.data.processing.system;

import com.galrivio.as.models.common.v1.enums.HealthState;
import com.galrivio.il.analytics.cache.ICacheService;
import com.galrivio.il.analytics.data.ICountData;
import com.galrivio.il.analytics.data.ICountDataManager;
import com.galrivio.il.analytics.data.processing.IDataManager;
import com.galrivio.il.analytics.model.AAPSystemConfigDTO;
import com.galrivio.il.analytics.service.PostHeartbeatService;
import com.galrivio.il.commons.cache.CacheKey;
import com.galrivio.il.commons.cache.KeyType;
import com.galrivio.il.commons.type.SystemStateType;

import java.time.Instant;
import java.util.Collection;
import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Lazy;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.stereotype.Component;

/**
 * Poll for system activity and processes those systems that are not writing activities into memory for a specific time.
 */
@Component
public class SystemPoller implements ISystemPoller, ApplicationContextAware {

	/**
	 * A lazy proxy is injected here; the real bean is looked up on its first use during a poll.
	 */
	@Autowired
	@Lazy
	private IDataManager dataManager;

	@Autowired
	@Lazy
	private ICacheService cacheService;

	@Autowired
	private TaskScheduler taskScheduler;

	@Autowired
	private ICountDataManager systemCountManager;

	@Value("${system.activity.idletime.frequency}") // In minutes
	private long noHearbeatFrequency;

	@Value("${system.polling.frequency}") // In seconds
	private long systemPollingFrequency;

	private ApplicationContext context;

	@Override
	public void startPollingSystemActivity() {
		// The first poll runs on the caller's thread. Each later poll runs on the task scheduler,
		// queued by the poll before it.
		pollSystemActivity();
	}

	/**
	 * Poll for system activity and processes those systems that are not writing activities into memory for a specific time.
	 */
	private void pollSystemActivity() {

		// Getting time since last activity threshold
		Instant now = Instant.now();
		// The idle time is configured in minutes, so a value of 5 puts the threshold 300 seconds
		// before now.
		Instant noActivityThreshold = now.minusSeconds(noHearbeatFrequency * 60);

		// Getting all the systems
		try {
		Collection<AAPSystemConfigDTO> systems = cacheService.getAAPSystems();

		// The next poll is scheduled only after this loop finishes, systemPollingFrequency seconds
		// after the end of this run, so runs never overlap. If the loop throws, the next run is
		// still scheduled.
		for (AAPSystemConfigDTO system : systems) {

			// Getting the timestamp of the last activity of the system
			CacheKey cacheKey = new CacheKey(system.getFacilityId(), system.getSystemId(), KeyType.SYSTEM);
			Instant lastActiveTime = dataManager.getLastActivityTime(cacheKey);

			// System has not written to memory for more than threshold
			if (lastActiveTime != null && lastActiveTime.isBefore(noActivityThreshold)) {
				// Only systems with a recorded activity time older than the threshold get here. A
				// system with no recorded time never raises an event from this poller.
				ICountData systemCount = systemCountManager.getRealtimeShiftData(cacheKey, now);

				if (systemCount != null) {
					// The event is suppressed only when the system has fatal errors and is already
					// DISCONNECTED. Either condition alone still sends it.
					Long fatalErrorCount = systemCount.getStatus(SystemStateType.FATALERROR).getSeverityCount();

					// No health event when the system is already fatal errored and disconnected
					if (fatalErrorCount == 0 || !HealthState.DISCONNECTED.equals(systemCount.getSystemCurrentStatus()))
						sendHealthEvent(system);
				}
			}
		}

		} finally {
		// Schedule next time to poll the system activity
		taskScheduler.schedule(this::startPollingSystemActivity, Date.from(Instant.now().plusSeconds(this.systemPollingFrequency)));
		}
	}

	/**
	 * Initiates an AAP Health event for system
	 * 
	 * @param system
	 *            system for which health event must be initiated
	 */
	private void sendHealthEvent(AAPSystemConfigDTO system) {
		// The bean is fetched for each event. Its fields are set before initiateHealthEvent, which
		// takes no arguments and works from that state.
		PostHeartbeatService hbService = context.getBean(PostHeartbeatService.class);
		if (hbService != null) {
			hbService.setFacilityId(system.getFacilityId());
			hbService.setSystemName(system.getSystemName());
			hbService.setSystemId(system.getSystemId());
			hbService.initiateHealthEvent();
		}
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		// Spring calls this before the bean is used, so the context is available to
		// sendHealthEvent.
		this.context = applicationContext;
	}

}
