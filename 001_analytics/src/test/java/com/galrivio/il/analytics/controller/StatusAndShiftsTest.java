/*
 * Tests check that the facility and system-group status add up the counts of their systems. They
 * also check that the health and performance events of the chosen systems are listed until reset,
 * and that the facility, a system and a group all report the same current shift. The helpers get
 * and json from RunningProgram and find from AggregatedStatisticsTest read the endpoints and
 * search the JSON arrays.
 */
package com.galrivio.il.analytics.controller;

import static com.galrivio.il.analytics.RunningProgram.get;
import static com.galrivio.il.analytics.RunningProgram.json;
import static com.galrivio.il.analytics.controller.AggregatedStatisticsTest.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

import com.fasterxml.jackson.databind.JsonNode;
import com.galrivio.il.analytics.RunningProgram;

/** The current status and events of the facility and of a system group, and the shifts of each. */
class StatusAndShiftsTest {

	/**
	 * Path of facility 1; the system, group and shift paths are appended to it.
	 */
	private static final String FACILITY = "/fa/api/v1/facility/1";

	@BeforeAll
	static void start() throws Exception {
		RunningProgram.start();
	}

	@Test
	void facilityAndSystemGroupStatusAddUpTheSystems() throws Exception {
		// Publishes a Line2 object for system 2 before the facility status is read.
		RunningProgram.publishObject("object-line2-read.json", "2");
		JsonNode systems = json(FACILITY + "/status/current").at("/facilityStatus/SYSTEM");
		// The facility status holds exactly two systems, so the sum below covers all of them.
		assertEquals(2, systems.size());
		// The entry with cacheKey id 2 must carry the same valid-object count as system 2's own
		// statistics endpoint.
		assertEquals(Long.parseLong(get(FACILITY + "/system/2/statistics/current/validobjects")),
				find(systems, "/cacheKey/id", "2").path("validObjectCount").asLong());
		long total = systems.get(0).path("validObjectCount").asLong() + systems.get(1).path("validObjectCount").asLong();
		// Group 1 must hold both systems: for example, counts of 3 and 4 give a group count of 7.
		assertEquals(total, json(FACILITY + "/system-group/1/status/current").path("validObjectCount").asLong());
		// An unknown group answers 404.
		assertThrows(HttpClientErrorException.NotFound.class, () -> get(FACILITY + "/system-group/99/status/current"));
	}

	@Test
	void facilityEventsOfTheGivenSystemsUntilResetAll() throws Exception {
		// The warning heartbeat for system 1 comes first, so the health list read later has an
		// event to show.
		RunningProgram.publish("HEARTBEAT_DATA_TYPE", "heartbeat-line1-warning.json");
		// Ten read cycles, then Line1's no-read threshold of five, each processed before the next
		for (int i = 0; i < 15; i++) {
			// Indices 0 to 9 publish the read object and 10 to 14 the no-read object, giving five
			// no-reads in a row.
			RunningProgram.publishObject(i < 10 ? "object-line1-read.json" : "object-line1-noread.json", "1");
		}
		// systemIds=1 limits both lists to system 1.
		String health = FACILITY + "/status/health?systemIds=1";
		String performance = FACILITY + "/status/performance?systemIds=1";
		// Waits until the performance list holds at least one event before the health list is
		// searched for errorId 1203.
		assertTrue(RunningProgram.await(() -> json(performance).path("totalCount").asInt() > 0));
		find(json(health).path("systemHealthEvents"), "/errorId", "1203");
		RestTemplate rest = new RestTemplate();
		// Both resets are plain PUTs without a body; after them the two totalCounts read 0.
		rest.put("http://localhost:" + RunningProgram.PORT + FACILITY + "/status/health/resetall", null);
		rest.put("http://localhost:" + RunningProgram.PORT + FACILITY + "/status/performance/resetall", null);
		assertEquals(0, json(health).path("totalCount").asInt());
		assertEquals(0, json(performance).path("totalCount").asInt());
	}

	@Test
	void shiftsOfTheFacilityASystemAndAGroupHoldTheCurrentShift() {
		// The example shifts: each day of the week from 00:00 to 12:00 and from 12:00 to 23:59
		ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
		// The test is skipped rather than failed during 23:59 UTC, which the message names as
		// between shifts.
		assumeFalse(now.getHour() == 23 && now.getMinute() == 59, "between shifts");
		// The expected name is the day plus _AM before noon and _PM after, for example WEDNESDAY
		// at 09:15 gives WEDNESDAY_AM.
		String shift = now.getDayOfWeek() + (now.getHour() < 12 ? "_AM" : "_PM");
		assertEquals(shift, json(FACILITY + "/currentShift").at("/name/value").asText());
		find(json(FACILITY + "/shifts"), "/name/value", shift);
		// System 2 and group 1 are each checked through the shift at a given time, the current
		// shift and the history; the owner path is passed as the assertion message.
		for (String owner : List.of("/system/2", "/systemGroup/1")) {
			String shifts = FACILITY + owner + "/shifts";
			// Instant.now() is sent in its ISO-8601 text form as the time parameter.
			assertEquals(shift, json(shifts + "?time=" + Instant.now()).at("/name/value").asText(), owner);
			assertEquals(shift, json(shifts + "/currentShift").at("/name/value").asText(), owner);
			find(json(shifts + "/history"), "/name/value", shift);
		}
	}
}
