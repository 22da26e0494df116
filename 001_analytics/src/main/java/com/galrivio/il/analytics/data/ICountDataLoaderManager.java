/*
 * Computes the interval keys for a moment in time and builds or loads count data; CountDataManager
 * delegates all its key lookups, entry initialization and bulk loading to it.
 */
package com.galrivio.il.analytics.data;

import com.galrivio.il.analytics.batch.IInterval;
import com.galrivio.il.commons.cache.ICacheKey;

import java.time.Instant;
import java.util.Map;

public interface ICountDataLoaderManager {

	IInterval getIntervalKey(final Instant now);

	IInterval getHourlyKey(final Instant now);

	IInterval getDailyKey(final Instant now);

	IInterval getShiftKey(final ICacheKey key, final Instant now);

	IInterval getRealtimeShiftKey(final ICacheKey key, final Instant now);

	/**
	 * previousData may be null when no earlier interval is cached.
	 */
	ICountData initializeCountData(final ICacheKey key, final ICountData previousData,
                                   final boolean isShiftRealtime);

	/**
	 * Fills the given per-key map in place for the moment now.
	 */
	void loadCountData(final ICacheKey key, final Map<IInterval, ICountData> systemData, final Instant now);
}
