package com.galrivio.il.commons.util;

import java.security.SecureRandom;
import java.util.UUID;

import org.springframework.stereotype.Component;

/**
 * Generates time based (version 1) UUIDs: 100 ns ticks since 1582-10-15, a random clock sequence
 * and a random node id with the multicast bit set. The ticks never repeat within this instance,
 * so the UUIDs it gives are unique and ordered by time.
 */
@Component
public class UUIDUtils {

	/** 100 ns ticks between 1582-10-15 and 1970-01-01. */
	private static final long GREGORIAN_OFFSET = 0x01B21DD213814000L;

	private final long clockSeqAndNode;

	private long lastTicks = 0;

	public UUIDUtils() {
		SecureRandom random = new SecureRandom();
		long node = (random.nextLong() & 0xFFFFFFFFFFFFL) | 0x010000000000L;
		long clockSeq = random.nextInt(0x4000);
		this.clockSeqAndNode = 0x8000000000000000L | (clockSeq << 48) | node;
	}

	public synchronized UUID generateTimeBasedUUID() {
		long ticks = System.currentTimeMillis() * 10000 + GREGORIAN_OFFSET;
		if (ticks <= lastTicks) {
			ticks = lastTicks + 1;
		}
		lastTicks = ticks;
		long timeLow = ticks & 0xFFFFFFFFL;
		long timeMid = (ticks >>> 32) & 0xFFFFL;
		long timeHigh = (ticks >>> 48) & 0x0FFFL;
		long mostSigBits = (timeLow << 32) | (timeMid << 16) | 0x1000L | timeHigh;
		return new UUID(mostSigBits, clockSeqAndNode);
	}
}
