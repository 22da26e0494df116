/*
 * Value key for cached configurations, holding three final fields set once in the constructor.
 * Hash and equality both use the facility, the id and the type, and equality accepts any ICacheKey
 * implementation. The class is Serializable, so keys can be serialized together with what holds
 * them.
 */
package com.galrivio.il.commons.cache;

import java.io.Serializable;
import java.util.Objects;

/**
 * Immutable cache key. Any ICacheKey with the same facility, id and type is equal to it;
 * subclasses that add fields must also compare their class.
 */
public class CacheKey implements ICacheKey, Serializable {
	private static final long serialVersionUID = 1L;

	private final String facilityId;
	private final String id;
	private final KeyType type;

	public CacheKey(String facilityId, String id, KeyType type) {
		this.facilityId = facilityId;
		this.id = id;
		this.type = type;
	}

	@Override
	public String getFacilityId() {
		return facilityId;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public KeyType getType() {
		return type;
	}

	@Override
	public int hashCode() {
		// Hashes the same three fields that equals compares, so equal CacheKeys fall into the same
		// map bucket; another ICacheKey that equals this one must hash the same way to be found.
		return Objects.hash(facilityId, id, type);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Tests against the interface rather than the class, so a different ICacheKey
		// implementation with the same values is equal; null gives false.
		if (!(obj instanceof ICacheKey)) {
			return false;
		}
		ICacheKey other = (ICacheKey) obj;
		// The type is an enum, so comparing with == is enough.
		return Objects.equals(facilityId, other.getFacilityId()) && Objects.equals(id, other.getId())
				&& type == other.getType();
	}

	@Override
	public String toString() {
		return "CacheKey [facilityId=" + facilityId + ", id=" + id + ", type=" + type + "]";
	}
}
