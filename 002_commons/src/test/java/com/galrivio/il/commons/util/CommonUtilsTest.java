/*
 * Checks the integer partition keys that CommonUtils derives from instants, including ranges that
 * cross a boundary.
 */
package com.galrivio.il.commons.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Instant;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The partition keys that every read-rate table and query is split by. */
class CommonUtilsTest {

	@Test
	void dailyKeysCoverEveryDayOfTheRangeAcrossTheYearEnd() {
		// The daily key is the year times 1000 plus the day of the year, and 2024 is a leap year,
		// so its last day is 2024366.
		assertEquals(List.of(2024366, 2025001), CommonUtils.getDailyPartitionKeysInRange(
				Instant.parse("2024-12-31T23:00:00Z"), Instant.parse("2025-01-01T01:00:00Z")));
		assertEquals(2025005, CommonUtils.generateDailyPartitionKey(Instant.parse("2025-01-05T10:00:00Z")));
		// A start after the end yields no keys.
		assertTrue(CommonUtils.getDailyPartitionKeysInRange(Instant.parse("2025-01-02T00:00:00Z"),
				Instant.parse("2025-01-01T00:00:00Z")).isEmpty());
	}

	@Test
	void hourlyKeysCoverEveryHourOfTheRange() {
		// The hourly key adds the two-digit hour to the daily key; 10:59 to 11:00 touches two
		// hours, so both keys appear.
		assertEquals(List.of(202400510, 202400511), CommonUtils.getHourlyPartitionKeysInRange(
				Instant.parse("2024-01-05T10:59:00Z"), Instant.parse("2024-01-05T11:00:00Z")));
		assertEquals(202400507, CommonUtils.generateHourlyPartitionKey(Instant.parse("2024-01-05T07:30:00Z")));
	}
}
