package com.galrivio.il.analytics.cache;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.as.models.common.v1.SpeedDTO;
import com.galrivio.il.commons.cache.ICacheKey;

/**
 * Interface to cache the Belt Speed for Systems
 *
 */
public interface ISystemBeltSpeed {

	/**
	 * Update the cache with the Belt Speed
	 * @param cacheKey
	 * @param beltSpeed
	 * @param configId
	 * @throws ResourceNotFoundException
	 */
	void updateBeltSpeed(ICacheKey cacheKey, Float beltSpeed, String configId) throws ResourceNotFoundException;

	/**
	 * Retrieve the Belt Speed by the system cache key
	 * @param cacheKey
	 * @return the speed value
	 * @throws ResourceNotFoundException if the belt speed is not found
	 */
	SpeedDTO getBeltSpeed(ICacheKey cacheKey) throws ResourceNotFoundException;

}
