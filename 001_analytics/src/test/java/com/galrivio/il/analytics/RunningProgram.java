package com.galrivio.il.analytics;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.web.client.RestTemplate;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galrivio.il.analytics.batch.IIntervalScheduler;
import com.galrivio.il.analytics.batch.IInterval;
import com.galrivio.il.analytics.cache.ICacheService;
import com.galrivio.il.analytics.configuration.Application;
import com.galrivio.il.analytics.service.IDataAggregationService;
import com.galrivio.il.commons.cache.ICacheKey;

/**
 * Starts the program once per test run as start.sh does: the Services and DACQ stand-ins from their jars, then
 * Application.main, with the settings pointed at test ports and the schema analytics_test, emptied first. MariaDB must be up, and
 * Cassandra for the interval aggregation.
 */
public final class RunningProgram {

	public static final int PORT = 18090;
	public static final int SERVICES_PORT = 18091;
	public static final int DACQ_PORT = 18092;

	private static final RestTemplate REST = new RestTemplate();
	private static final List<Process> STAND_INS = new ArrayList<>();
	/**
	 * Null until the first start; once set it is never replaced, so the program starts at most
	 * once per JVM.
	 */
	private static ConfigurableApplicationContext context;

	private RunningProgram() {
	}

	public static synchronized ConfigurableApplicationContext start() throws Exception {
		if (context == null) {
			startJar("../stubs/services/target/services-standin-1.0.0.jar", SERVICES_PORT);
			startJar("../stubs/dacq/target/dacq-standin-1.0.0.jar", DACQ_PORT);
			Runtime.getRuntime().addShutdownHook(new Thread(() -> STAND_INS.forEach(Process::destroy)));
			// Set before Application.main so the program starts with these values.
			System.setProperty("http.server.port", String.valueOf(PORT));
			System.setProperty("http.services.url", "http://localhost:" + SERVICES_PORT);
			System.setProperty("dacq.ws.url", "ws://localhost:" + DACQ_PORT + "/ws");
			System.setProperty("http.dacq.url", "http://localhost:" + DACQ_PORT);
			System.setProperty("database.keyspace", "analytics_test");
			// Each run starts from an empty schema, so that the statistics follow from what the tests publish
			try (Connection connection = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/", "root", "")) {
				// if exists makes the drop succeed on a first run, when the schema is absent.
				connection.createStatement().execute("drop database if exists analytics_test");
			}
			Application.main(new String[0]);
			// Stored only after main returns, so a failed start leaves context null and the next
			// call tries again.
			context = Application.getContext();
		}
		return context;
	}

	private static void startJar(String jar, int port) throws IOException, InterruptedException {
		File log = File.createTempFile("stand-in-" + port, ".log");
		STAND_INS.add(new ProcessBuilder("java", "-jar", jar, "--server.port=" + port).redirectErrorStream(true)
				.redirectOutput(log).start());
		// Polls every 100 ms for at most 600 tries, about 60 s; if the port never opens the loop
		// just ends and start carries on without an error.
		for (int i = 0; i < 600 && !isOpen(port); i++) {
			Thread.sleep(100);
		}
	}

	private static boolean isOpen(int port) {
		// A successful connect is enough; try-with-resources closes the socket at once.
		try (Socket socket = new Socket("localhost", port)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static String get(String path) {
		// RestTemplate throws on an error status, e.g. HttpClientErrorException.NotFound for 404,
		// which some tests assert on.
		return REST.getForObject("http://localhost:" + PORT + path, String.class);
	}

	/**
	 * Publishes an example message of stubs/dacq/examples to a channel of the DACQ stand-in, again until the
	 * program's subscription (made after the start) has received it.
	 */
	public static void publish(String channel, String example) throws IOException, InterruptedException {
		String json = Files.readString(Path.of("../stubs/dacq/examples", example));
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		// Any reply other than "0" ends the retries; await's false result is ignored, so publish
		// never fails by itself.
		await(() -> !"0".equals(REST.postForObject("http://localhost:" + DACQ_PORT + "/publish/" + channel,
				new HttpEntity<>(json, headers), String.class)));
	}

	public static JsonNode json(String path) {
		try {
			// Read errors become unchecked so the helper can be used inside await lambdas.
			return new ObjectMapper().readTree(get(path));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Publishes an object-data example of a system of the group AllLines and waits until the program has counted it
	 * for the system and the group; fails if it is not counted.
	 */
	public static void publishObject(String example, String systemId) throws Exception {
		String system = "/fa/api/v1/facility/1/system/" + systemId + "/statistics/current/validobjects";
		String group = "/fa/api/v1/facility/1/system-group/1/status/current";
		long systemBefore = Long.parseLong(get(system));
		// path gives a missing node for an absent field, and asLong on it gives 0.
		long groupBefore = json(group).path("validObjectCount").asLong();
		publish("OBJECT_DATA_TYPE", example);
		// Both counts must rise by exactly one; another object counted at the same time would
		// break the equality.
		if (!await(() -> Long.parseLong(get(system)) == systemBefore + 1
				&& json(group).path("validObjectCount").asLong() == groupBefore + 1)) {
			throw new AssertionError(example + " was not counted for system " + systemId + " and its group");
		}
	}

	/**
	 * Aggregates the interval holding the present time, the one that just published objects were counted in, for every
	 * system and group, as IntervalScheduler.processAggregation does. In an interval's last minute the current interval
	 * is already the next one.
	 */
	public static void aggregate() throws Exception {
		// Instant.now is read once, so every key is aggregated for the same interval even if the
		// loop crosses an interval boundary.
		IInterval interval = start().getBean(IIntervalScheduler.class).getInterval(Instant.now());
		for (ICacheKey key : start().getBean(ICacheService.class).getCacheKeys()) {
			start().getBean(IDataAggregationService.class).processIntervalAggregation(key, interval);
		}
	}

	/** Events that the program posted to the Services stand-in, as JSON. */
	public static String postedEvents(String type) {
		return REST.getForObject("http://localhost:" + SERVICES_PORT + "/event/" + type, String.class);
	}

	/** Waits up to 20 s until the condition holds. */
	public static boolean await(Supplier<Boolean> condition) throws InterruptedException {
		// 200 tries 100 ms apart; Boolean.TRUE.equals treats a null result as false, and an
		// exception thrown by the condition ends the wait.
		for (int i = 0; i < 200; i++) {
			if (Boolean.TRUE.equals(condition.get())) {
				return true;
			}
			Thread.sleep(100);
		}
		return false;
	}
}
