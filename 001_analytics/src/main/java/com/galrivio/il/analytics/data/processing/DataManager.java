/*
 * Routes incoming object data and heartbeat records to per-system and per-group data processors,
 * held in static maps keyed by cache key and shared by every instance. Processors are created from
 * the Spring context and started when a system or group configuration arrives through
 * updateConfig. Object data is resolved from device name to system id through the cache service,
 * queued on that system's processor, then queued on each processor of every group the system
 * belongs to. Per-key lock objects let callers serialize starting, stopping and aggregation, and
 * processors are stopped and shut down when their configuration is deleted or the context closes.
 */
package com.galrivio.il.analytics.data.processing;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.il.analytics.batch.IInterval;
import com.galrivio.il.analytics.batch.IIntervalScheduler;
import com.galrivio.il.analytics.cache.ICacheService;
import com.galrivio.il.analytics.cache.IConfigCache;
import com.galrivio.il.analytics.model.AAPBaseConfigurationDTO;
import com.galrivio.il.analytics.model.AAPSystemConfigDTO;
import com.galrivio.il.analytics.model.AAPSystemGroupDTO;
import com.galrivio.il.analytics.model.CustomObjectData;
import com.galrivio.il.commons.cache.CacheKeyUtil;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.objects.HeartbeatData;

import java.time.Instant;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.event.ContextClosedEvent;
import org.springframework.context.event.EventListener;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;

@Component
public class DataManager implements IDataManager, IConfigCache, ApplicationContextAware
{
	private static final Logger LOG = LoggerFactory.getLogger(DataManager.class);
	/**
	 * Entries are added only by initializeSystem and removed only by deleteConfig; a key absent
	 * here means incoming data for it is dropped.
	 */
	private static final Map<ICacheKey, IDataProcessor> DATA_PROCESSORS = new ConcurrentHashMap<>();
	/**
	 * Filled alongside DATA_PROCESSORS in initializeSystem, so a key never initialized has no lock
	 * and start/stop calls for it do nothing.
	 */
	private static final Map<ICacheKey, Object> DATA_PROCESSOR_LOCKS = new ConcurrentHashMap<>();
	/**
	 * Filled on demand by getDataAggregationLock, one object per key.
	 */
	private static final Map<ICacheKey, Object> DATA_AGGREGATION_LOCKS = new ConcurrentHashMap<>();
	
	private ICacheService cacheService;
	
	@Value("${system.activity.idletime.frequency}")
	private long noHearbeatFrequency;
	
	@Value("${system.polling.frequency}")
	private long systemPollingFrequency;

	private ApplicationContext context;
	
	/**
	 * Guards creation of processors and aggregation locks, so two threads cannot create two for
	 * the same key.
	 */
	private final Object lock = new Object();

	private IIntervalScheduler intervalScheduler;

	@Autowired
	@Lazy
	public void setCacheService(ICacheService cacheService)
	{
		this.cacheService = cacheService;
	}
	
	@Autowired
	@Lazy
	public void setIntervalScheduler(IIntervalScheduler intervalScheduler)
	{
		this.intervalScheduler = intervalScheduler;
	}
	
	@Override
	public Instant getLastActivityTime(ICacheKey key)
	{
		// Returns null both for keys never configured and for keys whose processor was removed.
		if (DATA_PROCESSORS.containsKey(key))
		{
			IDataProcessor processor = DATA_PROCESSORS.get(key);
			if(processor != null)
			{
				return processor.getLastActivityTime();
			}
		}
		return null;
	}

	@Override
	public final void processObjectData(CustomObjectData cObjectData)
	{
		// The system processor is fed before any group processor; each step resolves the system id
		// on its own, so an unknown name is logged by both.
		processObjectDataForSystem(cObjectData);
		processObjectDataForGroup(cObjectData);
	}

	private void processObjectDataForSystem(CustomObjectData cObjectData)
	{
		String systemName = cObjectData.getDevicename();
		try
		{
			String systemId = cacheService.getSystemId("1", systemName);
			ICacheKey key = CacheKeyUtil.createSystemCacheKey("1", systemId);

			IDataProcessor processor = DATA_PROCESSORS.get(key);
			// The scheduler's received time is updated only when this system has a processor and
			// the data has a timestamp; processObject still runs either way.
			if (processor != null && intervalScheduler != null && cObjectData.getTimestamp() != null)
			{
				intervalScheduler.updateIntervalObjReceivedTime(cObjectData.getTimestamp().toInstant());
			}
			processObject(cObjectData, key);
		}
		catch (ResourceNotFoundException e)
		{
			// The debug stack trace sits inside the error-level check, so it is written only when
			// error logging is also enabled.
			if (LOG.isErrorEnabled())
			{
				LOG.error("Failed to convert systemName {} to a systemId", systemName);
				LOG.debug(e.getMessage(), e);
			}
		}
	}

	private void processObjectDataForGroup(CustomObjectData cObjectData)
	{
		String systemName = cObjectData.getDevicename();
		try
		{
//			For Group processing of cObjectData, we need to get the systemId for systemName, then determine if
//			the system belongs to any group(s).
			String systemId = cacheService.getSystemId("1", systemName);
			// A system in no group is handled only by its own system processor.
			if (cacheService.isSystemBelongsToGroup("1", systemId))
			{
				Set<String> groupIds = cacheService.getSystemGroupId("1", systemId);
				if (!ObjectUtils.isEmpty(groupIds))
				{
					// Groups are enqueued concurrently and in no fixed order, and every group
					// queue receives the same CustomObjectData instance.
					groupIds.parallelStream().forEach(groupId -> {
						ICacheKey key = CacheKeyUtil.createGroupCacheKey("1", groupId);
						processObject(cObjectData, key);
					});
				}
			}
		}
		catch (ResourceNotFoundException e)
		{
			if (LOG.isInfoEnabled())
			{
				LOG.info("Failed to find a System with systemName {} for processing Group", systemName);
				LOG.debug(e.getMessage(), e);
			}
		}
	}

	private static void processObject(CustomObjectData cObjectData, ICacheKey key)
	{
		// Without a processor for the key the data is dropped without a log line.
		IDataProcessor processor = DATA_PROCESSORS.get(key);

		if (processor != null)
		{
			processor.getObjectDataQueue().add(cObjectData);
			// Queue size picks the log level: up to 10 logs info, 11 to 20 warns, above 20 warns
			// as critical; for example a size of 15 gives the "above 10" warning. Size is read
			// anew for each check, so other threads may change it between reads.
			if (LOG.isInfoEnabled() && processor.getObjectDataQueue().size() <= 10)
			{
				LOG.info("ObjectData queue size of {} {} is {}", 
						StringUtils.capitalize(key.getType().name().toLowerCase()), key.getId(), processor.getObjectDataQueue().size());
			}

			if (LOG.isWarnEnabled() && processor.getObjectDataQueue().size() > 10
					&& processor.getObjectDataQueue().size() <= 20)
			{
				LOG.warn("ObjectData queue size of {} {} is {} above 10.", 
						StringUtils.capitalize(key.getType().name().toLowerCase()), key.getId(), processor.getObjectDataQueue().size());
			} 
			else if (LOG.isWarnEnabled() && processor.getObjectDataQueue().size() > 20)
			{
				LOG.warn("CRITICAL WARNING: ObjectData queue size of {} {} is {} above 20.",
						StringUtils.capitalize(key.getType().name().toLowerCase()), key.getId(),
						processor.getObjectDataQueue().size());
			}
		}
	}

	@Override
	public final void processHeartbeatData(HeartbeatData hbData)
	{
		String systemName = hbData.getSystemName();
		try
		{
			String systemId = cacheService.getSystemId("1", systemName);
			ICacheKey systemCacheKey = CacheKeyUtil.createSystemCacheKey("1", systemId);

			// Heartbeats go only to system processors, never to group processors.
			IDataProcessor processor = DATA_PROCESSORS.get(systemCacheKey);
			if (processor != null)
			{
				processor.getHeartbeatDataQueue().add(hbData);

				// No log is written at 10 or fewer entries; 11 to 20 warns and above 20 logs an
				// error.
				if (LOG.isWarnEnabled() && processor.getHeartbeatDataQueue().size() > 10
						&& processor.getHeartbeatDataQueue().size() <= 20)
				{
					LOG.warn("Heartbeat Data queue size of Facility {} and System {} is {} above 10.", 
							"1", systemName, processor.getHeartbeatDataQueue().size());
				} 
				else if (LOG.isErrorEnabled() && processor.getHeartbeatDataQueue().size() > 20)
				{
					LOG.error("CRITICAL WARNING: Heartbeat Data queue size of facility {} and System {} is {} above 20.", 
							"1", systemName, processor.getHeartbeatDataQueue().size());
				}

			}
		}
		catch (ResourceNotFoundException e)
		{
			if (LOG.isErrorEnabled())
			{
				LOG.error("Failed to convert systemName {} to a systemId", systemName);
				LOG.debug(e.getMessage(), e);
			}
		}
	}

	/**
	 * 
	 * @param cacheKey (required)
	 * @param name - The name of the System or Group for the desired processor to be initialized.
	 */
	private void initializeSystem(ICacheKey cacheKey, String name)
	{
		// Double-checked creation: the first check skips the lock when a processor already exists,
		// the second under the lock stops two threads creating one each. A repeat config for an
		// existing key does nothing, so the processor is not rebuilt.
		if (synchronizationPreCheck(cacheKey))
		{
			synchronized (lock)
			{
				if (synchronizationPreCheck(cacheKey))
				{
					// The key and name are passed as explicit arguments used to construct the
					// bean.
					IDataProcessor processor = context.getBean(IDataProcessor.class, cacheKey, name);
					if (processor != null)
					{
						// The processor is registered and its lock created before processing
						// starts, all under the shared lock.
						DATA_PROCESSORS.put(cacheKey, processor);
						DATA_PROCESSOR_LOCKS.put(cacheKey, new Object());
						processor.startProcessing();
					}
				}
			}
		}
	}

	private static boolean synchronizationPreCheck(ICacheKey systemCacheKey)
	{
		return !DATA_PROCESSORS.containsKey(systemCacheKey);
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext)
	{
		this.context = applicationContext;
	}

	@Override
	public void stopDataProcessing(ICacheKey key)
	{
		// Holding the per-key lock serializes this with startDataProcessing and any other caller
		// using the same lock.
		Object processorLock = getDataProcessorLock(key);
		if (processorLock != null)
		{
			synchronized (processorLock)
			{
				IDataProcessor processor = DATA_PROCESSORS.get(key);
				if (processor != null)
				{
					processor.stopProcessing();
				}
			}
		}
	}

	@Override
	public void startDataProcessing(ICacheKey key)
	{
		Object processorLock = getDataProcessorLock(key);
		if (processorLock != null)
		{
			synchronized (processorLock)
			{
				IDataProcessor processor = DATA_PROCESSORS.get(key);
				if (processor != null)
				{
					processor.startProcessing();
				}
			}
		}
	}

	@Override
	public Object getDataProcessorLock(ICacheKey key)
	{
		return DATA_PROCESSOR_LOCKS.get(key);
	}

	@Override
	public Object getDataAggregationLock(ICacheKey key)
	{
		// Same double-checked pattern as initializeSystem, so every call for a key returns the
		// same lock object.
		if (!DATA_AGGREGATION_LOCKS.containsKey(key)
				|| DATA_AGGREGATION_LOCKS.get(key) == null)
		{
			synchronized (lock)
			{
				if (!DATA_AGGREGATION_LOCKS.containsKey(key)
						|| DATA_AGGREGATION_LOCKS.get(key) == null)
				{
					DATA_AGGREGATION_LOCKS.put(key, new Object());
				}
			}
		}
		return DATA_AGGREGATION_LOCKS.get(key);
	}

	@Override
	public void aggregateData(IInterval interval)
	{
		// Runs every registered processor, system and group alike, one after another on the
		// calling thread with the same interval.
		DATA_PROCESSORS.values().forEach(systemProcessor -> systemProcessor.aggregateSystemData(interval));
	}
	
	@Override
	public void updateConfig(ICacheKey cacheKey, AAPBaseConfigurationDTO configuration)
	{
		// Configuration types other than these two are ignored.
		if (configuration instanceof AAPSystemConfigDTO)
		{
			AAPSystemConfigDTO systemConfig = (AAPSystemConfigDTO) configuration;
			initializeSystem(cacheKey, systemConfig.getSystemName());
		} 
		else if (configuration instanceof AAPSystemGroupDTO)
		{
			AAPSystemGroupDTO systemGroup = (AAPSystemGroupDTO) configuration;
			initializeSystem(cacheKey, systemGroup.getSystemGroupName());
		}
	}
	
	@Override
	public void deleteConfig(ICacheKey cacheKey)
	{
		// Stopping first, under the processor lock, keeps the processor from taking new work while
		// its queue is cleared; pending object data is discarded.
		stopDataProcessing(cacheKey);
		IDataProcessor processor = DATA_PROCESSORS.get(cacheKey);
		if (processor != null)
		{
			processor.getObjectDataQueue().clear();
			// Shutdown runs on a new thread so the caller does not wait on the processor's
			// shutdown.
			Executors.newSingleThreadExecutor().execute(() -> shutdown(processor));
		}
		// Once removed, a later updateConfig for this key creates and starts a fresh processor.
		DATA_PROCESSORS.remove(cacheKey);
	}

	/**
	 * Highest precedence makes this run before other ordered listeners of the close event.
	 */
	@EventListener(ContextClosedEvent.class)
	@Order(Ordered.HIGHEST_PRECEDENCE)
	public void shutdown()
	{
		// Processors are stopped and shut down one at a time on the closing thread; the map itself
		// is left as is.
		for (IDataProcessor processor : DATA_PROCESSORS.values())
		{
			processor.stopProcessing();
			shutdown(processor);
		}
	}

	private static void shutdown(IDataProcessor processor)
	{
		try
		{
			processor.shutdown();
		}
		catch (InterruptedException e)
		{
			// The message is logged at error and the full stack trace only at trace level.
			LOG.error(e.getMessage());
			LOG.trace(e.getMessage(), e);
		}
	}
}
