/*
 * Declares the operations of a configuration cache: update methods that reload parts of it,
 * lookups keyed by ICacheKey that may throw ResourceNotFoundException, and plain getters for
 * facility, system, system-group, license and RDT property data.
 */
package com.galrivio.il.analytics.cache;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.il.analytics.model.AAPBaseConfigurationDTO;
import com.galrivio.il.analytics.model.AAPDeviceGroupDTO;
import com.galrivio.il.analytics.model.AAPSystemConfigDTO;
import com.galrivio.il.analytics.model.AAPSystemGroupDTO;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.model.global.config.FacilityConfigDTO;
import com.galrivio.il.commons.model.global.config.RDTPropertyRequestDTO;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public interface ICacheService
{
	void updateFacilityCache();

	void updateSystemCache();

	void updateSystemGroupCache();

	/**
	 * The checked ResourceNotFoundException forces each caller to handle a key that cannot be
	 * resolved.
	 */
	void updateCache(ICacheKey aapCacheKey) throws ResourceNotFoundException;

	void deleteFromCache(ICacheKey cacheKey);

	void updateDeviceGroupCache();

	Map<String, String> getDeviceGroups(ICacheKey cacheKey, Integer systemId) throws ResourceNotFoundException;

	String getDeviceId(ICacheKey cacheKey, Integer systemId) throws ResourceNotFoundException;

	AAPDeviceGroupDTO getDeviceGroup(ICacheKey cacheKey, String deviceGroup) throws ResourceNotFoundException;

	Collection<ICacheKey> getCacheKeys();

	FacilityConfigDTO getFacility();

	Collection<AAPSystemConfigDTO> getAAPSystems();

	AAPBaseConfigurationDTO getAAPConfiguration(ICacheKey key) throws ResourceNotFoundException;

	String getSystemId(String deviceId, String systemName) throws ResourceNotFoundException;

	Collection<AAPSystemGroupDTO> getAAPSystemGroups();

	Set<String> getSystemGroupId(String deviceId, String systemName) throws ResourceNotFoundException;

	boolean isConfiguredCondition(ICacheKey cacheKey, String deviceGroup);

	String getAssignedDevicesForGroup(String systemGroupOfCurrentSystem);

	/**
	 * The Set return type means no cache key appears twice in the result.
	 */
	Set<ICacheKey> getSystemCacheKeysOfGroup(ICacheKey cacheKey) throws ResourceNotFoundException;

	boolean isSystemBelongsToGroup(String id, String systemGroupId);

	boolean isCacheLoading();

	void retrieveLicenseInfo();

	JSONObject getLicense();

	void updateRDTPropertyCache();

	RDTPropertyRequestDTO getRDTProperty();

}
