/*
 * The three kinds of configuration a key can point at; CacheKeyUtil uses GROUP for system groups.
 */
package com.galrivio.il.commons.cache;

/**
 * The kind of configuration a cache key points at. The constant name is stored in the
 * config_type columns, so a name must fit six characters where it is persisted.
 */
public enum KeyType {
	FACILITY, SYSTEM, GROUP
}
