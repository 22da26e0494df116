package com.galrivio.il.analytics.data.system;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.galrivio.il.commons.cache.CacheKeyUtil;

/** The objects-per-hour rate of a system's count data, with a one-second window. */
class SystemCountDataTest {

	@Test
	void objectsPerHourCountOnlyTheValidObjects() throws Exception {
		// As SystemCountDataInitializer creates it
		SystemCountData data = new SystemCountData(CacheKeyUtil.createSystemCacheKey("1", "1"), 1);
		data.setValidObjectCount(0L);
		data.setInValidObjectCount(0L);
		data.incrementValidObjectCount();
		for (int i = 0; i < 5; i++) {
			data.incrementInValidObjectCount();
		}
		Thread.sleep(1100);
		// This invalid object closes the window, which holds one valid object: at most 3600 an hour
		data.incrementInValidObjectCount();
		assertTrue(data.getObjectPerHour() > 0 && data.getObjectPerHour() <= 3600, String.valueOf(data.getObjectPerHour()));
	}
}
