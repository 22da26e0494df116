package com.galrivio.il.analytics.cache;

import com.galrivio.il.analytics.model.AAPBaseConfigurationDTO;
import com.galrivio.il.commons.cache.ICacheKey;

/**
 * Keyed store for AAPBaseConfigurationDTO values: updateConfig stores one under a key and
 * deleteConfig removes it.
 */
public interface IConfigCache {

	/**
	 * Caches the config
	 * @param cacheKey stores data for these keys
	 * @param systemConfigDTO can be any configuration supplied.
	 */
	void updateConfig(ICacheKey cacheKey, AAPBaseConfigurationDTO systemConfigDTO);


	/**
	 * Removes the config for the specified keys
	 * @param cacheKey
	 */
	void deleteConfig(ICacheKey cacheKey);

}
