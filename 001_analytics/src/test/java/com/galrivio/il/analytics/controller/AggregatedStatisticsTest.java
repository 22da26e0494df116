/*
 * Checks the read-rate, group and histogram endpoints after one setup that publishes a Line2
 * object and a long Line1 object and aggregates the current interval for every key. Entries are
 * picked from JSON arrays with find, so their order does not matter. The schema is shared and
 * counts grow with other tests, so most assertions check rates or compare two endpoints with each
 * other instead of fixing counts.
 */
package com.galrivio.il.analytics.controller;

import static com.galrivio.il.analytics.RunningProgram.get;
import static com.galrivio.il.analytics.RunningProgram.json;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.web.client.HttpClientErrorException;

import com.fasterxml.jackson.databind.JsonNode;
import com.galrivio.il.analytics.RunningProgram;

/**
 * The statistics served from the aggregated tables. Line2's example object is a GoodObject whose barcode only device
 * number 2 (device 14) reads; no test publishes another object to Line2, so its rates are fixed whatever the count.
 */
class AggregatedStatisticsTest {

	private static final String FACILITY = "/fa/api/v1/facility/1";
	private static final String SYSTEM_2 = FACILITY + "/system/2";
	private static final String FORMAT = "?timeFormat=ISO_24_HOUR";

	@BeforeAll
	static void publishAndAggregate() throws Exception {
		RunningProgram.start();
		RunningProgram.publishObject("object-line2-read.json", "2");
		RunningProgram.publishObject("object-line1-long.json", "1");
		// Runs after publishObject has confirmed both counts, so the aggregated interval holds
		// both objects.
		RunningProgram.aggregate();
	}

	@Test
	void deviceReadRatesCountOnlyTheDevicesThatRead() {
		JsonNode devices = json(SYSTEM_2 + "/aapStatistics/aggregatedreadrate/daily/device" + FORMAT).path("deviceStatistics");
		// Device 13 reads nothing, so its rate is 0 whatever the count; device 14 reads every
		// Line2 object, so 100.
		assertEquals(0.0, find(devices, "/deviceId", "13").at("/statistics/0/readRate").asDouble());
		assertEquals(100.0, find(devices, "/deviceId", "14").at("/statistics/0/readRate").asDouble());
		JsonNode exclusive = json(SYSTEM_2 + "/aapStatistics/readrate/daily/deviceExclusive/14" + FORMAT);
		assertEquals(100.0, exclusive.at("/statistics/0/data/0/exclusiveReadRate").asDouble());
		// An unknown device id answers 404, which RestTemplate throws as NotFound.
		assertThrows(HttpClientErrorException.NotFound.class,
				() -> get(SYSTEM_2 + "/aapStatistics/readrate/daily/device/99" + FORMAT));
	}

	@Test
	void deviceGroupReadRatesCountObjectsReadByAnyOfItsDevices() {
		JsonNode groups = json(SYSTEM_2 + "/aapStatistics/aggregatedreadrate/daily/deviceGroup" + FORMAT)
				.path("deviceGroupStatistics");
		// Group 22's rate equals that of device 14 reading every object, since one reading device
		// is enough for the group.
		assertEquals(100.0, find(groups, "/deviceGroupId", "22").at("/statistics/0/readRate").asDouble());
		JsonNode exclusive = json(SYSTEM_2 + "/aapStatistics/readrate/daily/deviceGroupExclusive/22" + FORMAT);
		assertEquals(100.0, exclusive.at("/statistics/0/data/0/exclusiveReadRate").asDouble(), exclusive.toString());
		// An unknown group id answers 404 as well.
		assertThrows(HttpClientErrorException.NotFound.class,
				() -> get(SYSTEM_2 + "/aapStatistics/readrate/daily/deviceGroupExclusive/99" + FORMAT));
	}

	@Test
	void systemGroupReadRatesAddUpItsSystems() {
		JsonNode daywise = json(FACILITY + "/systemGroup/1/aapStatistics/readrate/daywise" + FORMAT);
		long systems = 0;
		// Adds up the counts of the group's systems to compare with the group total.
		for (JsonNode system : daywise.path("systemsReadRateCounts")) {
			systems += system.path("validObjectCount").asLong();
		}
		assertEquals(systems, daywise.path("validObjectCount").asLong(), daywise.toString());
		// Line2's share in the group must equal Line2's own daywise count.
		assertEquals(json(SYSTEM_2 + "/aapStatistics/readrate/daywise" + FORMAT).path("validObjectCount").asLong(),
				find(daywise.path("systemsReadRateCounts"), "/systemId", "2").path("validObjectCount").asLong());
		// Every example object carries the GoodObject condition
		JsonNode rates = json(FACILITY + "/systemGroup/1/aapStatistics/aggregatedreadrate/daily" + FORMAT).path("statistics");
		assertEquals(100.0, find(rates, "/conditionName", "GoodObject").path("readRate").asDouble());
	}

	@Test
	void systemReadRatesAtEachLevelAndDaywiseCounts() {
		for (String level : List.of("hourly", "shift", "daily")) {
			// The same expectation holds at the hourly, shift and daily levels, since Line2's
			// object is read every time.
			JsonNode rate = find(json(SYSTEM_2 + "/aapStatistics/readrate/" + level + FORMAT), "/statistic/name", "ReadRate")
					.at("/data/0");
			assertEquals(100.0, rate.path("readRate").asDouble(), level);
			// Every object meets the condition, so the condition count equals the object count.
			assertEquals(rate.path("validObjectCount").asLong(), rate.path("conditionCount").asLong(), level);
		}
		JsonNode daily = find(json(SYSTEM_2 + "/aapStatistics/readrate/daily" + FORMAT), "/statistic/name", "ReadRate");
		// The daily and the daywise counts of Line2 must agree.
		assertEquals(daily.at("/data/0/validObjectCount").asLong(),
				json(SYSTEM_2 + "/aapStatistics/readrate/daywise" + FORMAT).path("validObjectCount").asLong());
	}

	@Test
	void facilityReadRatesPerSystemOnlyWhenLicensed() {
		for (String level : List.of("daily?duration=7", "hourly?duration=24")) {
			JsonNode systems = json(FACILITY + "/statistics/readrate/" + level + "&licenseState=true").path("systemReadCounts");
			JsonNode line2 = find(systems, "/systemId", "2").path("statCounts");
			assertEquals(100.0, find(line2, "/statistic/statisticId", "2").at("/data/0/readRate").asDouble(), level);
		}
		// With licenseState=false the per-system list is an explicit JSON null; a missing field
		// would give a missing node and fail isNull.
		assertTrue(json(FACILITY + "/statistics/readrate/daily?duration=7&licenseState=false").path("systemReadCounts").isNull());
	}

	@Test
	void histogramsHoldTheMeasuresOfTheShiftsObjects() {
		// Line2's barcode X measures 80 mm, so min and max are both 80 and the bucket starting at
		// 50 holds all of it.
		JsonNode x = find(json(SYSTEM_2 + "/histogram/barcode?unit=DISTANCE_MILLIMETER").at("/0/histogramData"), "/code", "X");
		assertEquals(80.0, x.path("min").asDouble());
		assertEquals(80.0, x.path("max").asDouble());
		assertEquals(100.0, find(x.path("buckets"), "/start", "50.0").path("frequency").asDouble());
		// The object's length is 600 mm, so again min and max match.
		JsonNode length = find(json(SYSTEM_2 + "/histogram/dimensions?unit=DISTANCE_MILLIMETER"), "/code", "LENGTH");
		assertEquals(600.0, length.path("min").asDouble());
		assertEquals(600.0, length.path("max").asDouble());
		assertEquals(200.0, json(SYSTEM_2 + "/histogram/object/gap?unit=DISTANCE_MILLIMETER").path("max").asDouble());
		// A unit outside the accepted ones answers 400, thrown as BadRequest.
		assertThrows(HttpClientErrorException.BadRequest.class, () -> get(SYSTEM_2 + "/histogram/barcode?unit=METER"));
		// A measure on the last bound, 1200 mm, is counted in the open bucket above it
		JsonNode line1Length = find(json(FACILITY + "/system/1/histogram/dimensions?unit=DISTANCE_MILLIMETER"), "/code", "LENGTH");
		// Only a frequency above zero is checked, since Line1's counts depend on other tests.
		assertTrue(find(line1Length.path("buckets"), "/start", "1200.0").path("frequency").asDouble() > 0, line1Length.toString());
	}

	/**
	 * Returns the first element whose value at the pointer has the given text; asText turns
	 * numbers into text, so "2" matches a numeric id 2, and a missing node gives "". Fails the
	 * test, showing the whole array, when nothing matches.
	 */
	static JsonNode find(JsonNode array, String pointer, String value) {
		for (JsonNode node : array) {
			if (value.equals(node.at(pointer).asText())) {
				return node;
			}
		}
		throw new AssertionError(pointer + "=" + value + " not in " + array);
	}
}
