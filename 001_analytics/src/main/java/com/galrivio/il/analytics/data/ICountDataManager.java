/*
 * Entry point for per-key interval count data: lookup of a key's interval map, its realtime shift
 * and current interval entries, interval keys for a time, and initialization of a missing entry.
 */
package com.galrivio.il.analytics.data;

import com.galrivio.il.analytics.batch.IInterval;
import com.galrivio.il.commons.cache.ICacheKey;

import java.time.Instant;
import java.util.Map;

public interface ICountDataManager {

	Map<IInterval, ICountData> getData(final ICacheKey cacheKey);

	ICountData getRealtimeShiftData(final ICacheKey cacheKey, final Instant now);

	/**
	 * Unlike getRealtimeShiftData, the implementation here never creates missing data.
	 */
	ICountData getIfExistsRealtimeShiftData(final ICacheKey cacheKey, final Instant now);

	ICountData getIntervalData(final ICacheKey cacheKey, final Instant now);

	IInterval getIntervalKey(final Instant now);

	IInterval getHourlyKey(final Instant now);

	IInterval getDailyKey(final Instant now);

	IInterval getShiftKey(final ICacheKey cacheKey, final Instant now);

	IInterval getRealtimeShiftKey(final ICacheKey cacheKey, final Instant now);

	/**
	 * Adds the entry for key to the supplied map, seeded from the previous interval's data.
	 */
	void initialize(final ICacheKey cacheKey, final IInterval key, final Map<IInterval, ICountData> data);

}
