package com.galrivio.il.analytics.data.processing.counters;

import com.galrivio.il.analytics.batch.IInterval;
import com.galrivio.il.analytics.batch.IIntervalScheduler;
import com.galrivio.il.analytics.cache.ICacheService;
import com.galrivio.il.analytics.data.ICountData;
import com.galrivio.il.analytics.data.ICountDataManager;
import com.galrivio.il.analytics.model.AAPSystemConfigDTO;
import com.galrivio.il.analytics.service.IShiftManagementService;
import com.galrivio.il.commons.cache.CacheKeyUtil;
import com.galrivio.il.commons.cache.ICacheKey;

import java.time.Instant;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;

/**
 * Shared collaborators and bucket setup for condition counters. Most dependencies are injected as
 * lazy proxies, so each one resolves on its first call rather than when the bean is built.
 */
public abstract class BaseConditionCounter {

	@Autowired @Lazy
	private IShiftManagementService shiftService;
	@Autowired
	private IHistoricalConditionCounter conditionCache;
	@Autowired @Lazy
	private ICacheService cacheService;
	@Autowired @Lazy
	private ICountDataManager countManager;
	@Autowired @Lazy
	private IIntervalScheduler intervalScheduler;

	ICacheKey generateKey(final AAPSystemConfigDTO systemConfig) {
		return CacheKeyUtil.createSystemCacheKey(systemConfig.getFacilityId(), systemConfig.getSystemId());
	}

	public IHistoricalConditionCounter getConditionCache() {
		return conditionCache;
	}

	public ICacheService getCacheService() {
		return cacheService;
	}

	/**
	 * May return null. The moving average calculation then falls back to the top of the current
	 * UTC hour.
	 */
	Instant getShiftStartTime(final ICacheKey cacheKey, final Instant now) {
		return shiftService.getCurrentShiftStartTime(cacheKey, now);
	}

	public ICountDataManager getCountManager() {
		return countManager;
	}

	public IIntervalScheduler getIntervalScheduler() {
		return intervalScheduler;
	}

	/**
	 * method to initialize the current shift and interval data if they don't yet exist
	 * @param cacheKey - holding information about the system or group
	 * @param systemData - map containing the count data for the group or system
	 * @param intervalKey - IInterval of the current interval
	 * @param shiftKey - IInterval of the current shift
	 */
	public void initData(final ICacheKey cacheKey, final Map<IInterval, ICountData> systemData,
			final IInterval intervalKey, final IInterval shiftKey) {

		// Only missing buckets are initialized, so counts already held for this interval or shift
		// are kept. A null key or a null map skips that bucket.
		if(intervalKey != null && systemData != null && !systemData.containsKey(intervalKey)) {
			getCountManager().initialize(cacheKey, intervalKey, systemData);
		}

		if(shiftKey != null && systemData != null && !systemData.containsKey(shiftKey)) {
			getCountManager().initialize(cacheKey, shiftKey, systemData);
		}
	}
}
