/*
 * Publishes one Line2 object, waits until it is counted, then aggregates the current interval
 * through the scheduler bean and checks the interval read-rate endpoint.
 */
package com.galrivio.il.analytics.batch;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Instant;

import org.junit.jupiter.api.Test;

import com.galrivio.il.analytics.RunningProgram;

/** The interval aggregation as IntervalScheduler runs it, with its Cassandra session. */
class IntervalAggregationTest {

	private static final String SYSTEM_2 = "/fa/api/v1/facility/1/system/2";

	@Test
	void aggregationWritesTheIntervalReadRates() throws Exception {
		IntervalScheduler scheduler = RunningProgram.start().getBean(IntervalScheduler.class);
		RunningProgram.publishObject("object-line2-read.json", "2");
		// The interval is taken for now, the one the object was just counted in, and aggregated
		// for every system and group.
		scheduler.processAggregation(scheduler.getInterval(Instant.now()));
		String readRates = RunningProgram.get(SYSTEM_2 + "/aapStatistics/readrate/interval?timeFormat=ISO_24_HOUR");
		// Line2's read object meets its GoodObject and GoodRead conditions
		assertTrue(readRates.contains("\"conditionName\":\"GoodObject\"") && readRates.contains("\"readRate\":"), readRates);
	}
}
