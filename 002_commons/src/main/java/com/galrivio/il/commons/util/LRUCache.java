package com.galrivio.il.commons.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that keeps at most maxSize entries: it iterates in access order, from the least to the
 * most recently used entry, and drops the least recently used one when a put goes over the size.
 * Not synchronized.
 */
public class LRUCache<K, V> extends LinkedHashMap<K, V> {

	private static final long serialVersionUID = 1L;

	private final int maxSize;

	public LRUCache(int maxSize) {
		super(16, 0.75f, true);
		this.maxSize = maxSize;
	}

	public static <K, V> LRUCache<K, V> create(int maxSize) {
		return new LRUCache<>(maxSize);
	}

	public int getMaxSize() {
		return maxSize;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
		return size() > maxSize;
	}
}
