/*
 * The three values that CacheKey.equals compares across implementations.
 */
package com.galrivio.il.commons.cache;

/**
 * Identifies one cached configuration: the facility, the id of the system or group, and its type.
 * Keys are used as map keys, so implementations must define equals and hashCode on all three.
 */
public interface ICacheKey {

	String getFacilityId();

	String getId();

	KeyType getType();
}
