/*
 * Builds CacheKeys of type SYSTEM or GROUP for a facility and a system or group id; the private
 * constructor keeps the class static-only.
 */
package com.galrivio.il.commons.cache;

/**
 * Factory methods for the cache keys of systems and system groups.
 */
public final class CacheKeyUtil {

	private CacheKeyUtil() {
	}

	public static ICacheKey createSystemCacheKey(String facilityId, String systemId) {
		return new CacheKey(facilityId, systemId, KeyType.SYSTEM);
	}

	public static ICacheKey createGroupCacheKey(String facilityId, String systemGroupId) {
		return new CacheKey(facilityId, systemGroupId, KeyType.GROUP);
	}
}
