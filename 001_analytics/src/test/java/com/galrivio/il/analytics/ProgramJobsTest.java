package com.galrivio.il.analytics;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.galrivio.il.analytics.service.PostHeartbeatService;
import com.galrivio.il.analytics.startup.ApplicationStarter;

/** The jobs as the program runs them from its start, fed through the DACQ stand-in. */
class ProgramJobsTest {

	private static final String SYSTEM_1 = "/fa/api/v1/facility/1/system/1";

	@BeforeAll
	static void start() throws Exception {
		// Starting here lets the first test pay the start-up cost; later start() calls return the
		// same context.
		RunningProgram.start();
	}

	@Test
	void startCreatesSchemaPartitionsAndLoadsConfiguration() throws Exception {
		// start() again returns the shared context, not a new program.
		JdbcTemplate jdbc = RunningProgram.start().getBean(JdbcTemplate.class);
		Integer partitions = jdbc.queryForObject("select count(*) from information_schema.partitions where "
				+ "table_schema = 'analytics_test' and table_name = 'realtime_system_read_rate' and partition_name is not null",
				Integer.class);
		// At least one named partition must exist for the read-rate table in the test schema.
		assertTrue(partitions >= 1);
		assertTrue(RunningProgram.start().getBean(ApplicationStarter.class) != null);
		// A currentShift reply holding a name field is taken as the configuration having loaded.
		assertTrue(RunningProgram.get(SYSTEM_1 + "/shifts/currentShift").contains("\"name\""));
	}

	@Test
	void publishedObjectIsCounted() throws Exception {
		// Read before publishing because other tests publish Line1 objects too, so only the rise
		// by one is checked.
		long before = Long.parseLong(RunningProgram.get(SYSTEM_1 + "/statistics/current/validobjects"));
		RunningProgram.publish("OBJECT_DATA_TYPE", "object-line1-read.json");
		assertTrue(RunningProgram.await(() -> Long.parseLong(
				RunningProgram.get(SYSTEM_1 + "/statistics/current/validobjects")) == before + 1));
	}

	@Test
	void heartbeatSetsSystemHealth() throws Exception {
		RunningProgram.publish("HEARTBEAT_DATA_TYPE", "heartbeat-line1-warning.json");
		assertTrue(RunningProgram.await(() -> RunningProgram.get(SYSTEM_1 + "/status/current")
				.contains("\"systemHealthStatus\":\"WARNING\"")));
		assertTrue(RunningProgram.get(SYSTEM_1 + "/status/health").contains("\"errorId\":\"1203\""));
	}

	@Test
	void missingHeartbeatIsPostedToTheDacqAndDisconnectsTheSystem() throws Exception {
		PostHeartbeatService service = RunningProgram.start().getBean(PostHeartbeatService.class);
		// Setting the ids directly points the health event at system 2 without waiting for a
		// heartbeat to lapse.
		service.setFacilityId("1");
		service.setSystemId("2");
		service.setSystemName("Line2");
		service.initiateHealthEvent();
		// Read without await: DISCONNECTED is expected as soon as initiateHealthEvent returns.
		String status = RunningProgram.get("/fa/api/v1/facility/1/system/2/status/current");
		assertTrue(status.contains("\"systemHealthStatus\":\"DISCONNECTED\""), status);
		// The DACQ stand-in relays the post on HEARTBEAT_DATA_TYPE, so the program records the 9990 event
		assertTrue(RunningProgram.await(() -> RunningProgram.get("/fa/api/v1/facility/1/system/2/status/health")
				.contains("\"errorId\":\"9990\"")));
	}

	@Test
	void consecutiveNoReadsRaiseAPerformanceEvent() throws Exception {
		// Events start once the shift has the configured minimum of ten read cycles
		for (int i = 0; i < 10; i++) {
			// These reads bring the shift up to the cycle minimum before any no-read counts.
			RunningProgram.publish("OBJECT_DATA_TYPE", "object-line1-read.json");
		}
		// Line1's no-read threshold is 5
		for (int i = 0; i < 5; i++) {
			RunningProgram.publish("OBJECT_DATA_TYPE", "object-line1-noread.json");
		}
		assertTrue(RunningProgram.await(() -> RunningProgram.postedEvents("performance").contains("Consecutive No Reads=5")));
	}
}
