/*
 * Returns the live valid-object count for the current shift after checking that the system exists
 * in the cache.
 */
package com.galrivio.il.analytics.service;

import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.il.analytics.cache.ICacheService;
import com.galrivio.il.analytics.data.processing.counters.IObjectCounter;
import com.galrivio.il.commons.cache.ICacheKey;

import java.time.Instant;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CurrentStatisticsService implements ICurrentStatisticsService {

	@Autowired
	private ICacheService cacheService;
	
	@Autowired
	private IObjectCounter objectCounter;
	
	@Override
	public String getCurrentShiftValidObjectCount(ICacheKey cacheKey) throws BaseException {
		// The check runs first, so an unknown system fails with ResourceNotFoundException before
		// the counter is asked.
		checkIsValidSystem(cacheKey);
		// The current instant is passed, so the counter looks up the shift running now.
		Long objectCount = objectCounter.getRealtimeShiftObjectCount(cacheKey, Instant.now());
		// A null count is passed on as null, not turned into "0".
		return objectCount == null ? null : objectCount.toString();
	}
	
	/**
	 * The system counts as missing only when the cache returns a null configuration for the key.
	 */
	private void checkIsValidSystem(ICacheKey cacheKey) throws BaseException {
		if(cacheService.getAAPConfiguration(cacheKey)==null) {
			throw new ResourceNotFoundException("Could not find system " + cacheKey.getId() + " for facility " + cacheKey.getFacilityId());
		}
	}
}
