package com.galrivio.il.analytics.dao;

import com.galrivio.il.analytics.dao.entity.config.ICurrentDayShift;
import com.galrivio.il.commons.cache.ICacheKey;

/**
 * Current day shifts are read and deleted by cache key. E is inferred from the caller's target
 * type.
 */
public interface ICurrentDayShiftDao {

	/**
	 * Get the current day shift for the given cache key.
	 *
	 * @param cacheKey
	 */
	public <E extends ICurrentDayShift> E getCurrentDayShift(ICacheKey cacheKey);

	public <E extends ICurrentDayShift> void storeCurrentDayShift(E prodFacility);

	public <E extends ICurrentDayShift> void deleteCurrentDayShift(ICacheKey cacheKey);

}
