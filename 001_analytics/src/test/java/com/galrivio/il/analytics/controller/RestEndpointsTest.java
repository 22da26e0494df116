/*
 * Tests drive the running program over HTTP through RunningProgram and check the JSON bodies and
 * error statuses of the analytics REST endpoints. What the status endpoints answer depends on the
 * objects published and on the cache refresh, so each assertion follows the publish or refresh it
 * relies on. The property test changes a settings file on disk and writes the original bytes back
 * afterwards.
 */
package com.galrivio.il.analytics.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

import com.galrivio.il.analytics.RunningProgram;

/** The REST endpoints over HTTP, answering from published data, and their error answers. */
class RestEndpointsTest {

	/**
	 * Path of system 1 in facility 1; the tests append the endpoint suffixes to it.
	 */
	private static final String SYSTEM_1 = "/fa/api/v1/facility/1/system/1";

	/**
	 * Runs once before the tests of this class, so all of them share the one started program.
	 */
	@BeforeAll
	static void start() throws Exception {
		RunningProgram.start();
	}

	@Test
	void beltSpeedAndSystemStatusComeFromThePublishedObjects() throws Exception {
		RunningProgram.publish("OBJECT_DATA_TYPE", "object-line1-read.json");
		// The belt speed is checked through RunningProgram.await rather than read once, so the
		// test waits for the published object to take effect; the exact body is compared, number
		// and unit included.
		assertTrue(RunningProgram.await(() -> RunningProgram.get(SYSTEM_1 + "/beltSpeed").equals("{\"speed\":2.0,\"unit\":\"m/s\"}")));
		// The status is read after the await succeeded and relies on the same published object;
		// only the condition name is matched.
		assertTrue(RunningProgram.get(SYSTEM_1 + "/status/current").contains("\"conditionName\":\"GoodObject\""));
	}

	@Test
	void unknownSystemIsNotFound() {
		// Both the status and the statistics endpoint answer 404 for system 99.
		assertThrows(HttpClientErrorException.NotFound.class,
				() -> RunningProgram.get("/fa/api/v1/facility/1/system/99/status/current"));
		assertThrows(HttpClientErrorException.NotFound.class,
				() -> RunningProgram.get("/fa/api/v1/facility/1/system/99/statistics/current/validobjects"));
	}

	@Test
	void startAfterEndIsABadRequest() {
		// The start time lies one day after the end time, which the endpoint answers with 400.
		assertThrows(HttpClientErrorException.BadRequest.class, () -> RunningProgram.get(SYSTEM_1
				+ "/aapStatistics/readrate/hourly?timeFormat=ISO_24_HOUR&startTime=2026-12-14T10:00:00Z&endTime=2026-12-13T10:00:00Z"));
	}

	@Test
	void propertyUpdateIsWrittenToTheLogSettings() throws Exception {
		Path settings = Path.of("lda-properties/aap_logback_config.properties");
		// The original bytes are kept so the finally block restores the file even when the
		// assertion fails; otherwise later runs would start from the changed value.
		byte[] original = Files.readAllBytes(settings);
		try {
			HttpHeaders headers = new HttpHeaders();
			// The body is empty; the new value 9 travels in the path.
			headers.setContentType(MediaType.TEXT_PLAIN);
			new RestTemplate().put("http://localhost:" + RunningProgram.PORT + "/fa/api/v1/property/LOGS_TTL/9",
					new HttpEntity<>("", headers));
			// The file on disk is read directly, so the check does not depend on any cached
			// settings.
			assertTrue(Files.readString(settings).contains("LOGS_TTL=9"));
		} finally {
			Files.write(settings, original);
		}
	}

	@Test
	void cacheRefreshReloadsTheSystemsFromTheServicesApplication() {
		// The PUT carries no body.
		new RestTemplate().put("http://localhost:" + RunningProgram.PORT + "/fa/api/v1/cache/system", null);
		// After the refresh the current status of system 1 names the condition GoodRead, and the
		// RDT flag comes back as the string false.
		assertTrue(RunningProgram.get(SYSTEM_1 + "/status/current").contains("\"conditionName\":\"GoodRead\""));
		assertEquals("{\"useRdtHealthStatus\":\"false\"}", RunningProgram.get("/fa/api/v1/cache/rdtStatus"));
	}
}
