package com.galrivio.il.analytics;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.web.client.RestTemplate;

import com.galrivio.il.analytics.configuration.Application;

/**
 * Starts the program once per test run as start.sh does: the Services and DACQ stand-ins from their jars, then
 * Application.main, with the settings pointed at test ports and the schema analytics_test. MariaDB must be up, and
 * Cassandra for the interval aggregation.
 */
public final class RunningProgram {

	public static final int PORT = 18090;
	public static final int SERVICES_PORT = 18091;
	public static final int DACQ_PORT = 18092;

	private static final RestTemplate REST = new RestTemplate();
	private static final List<Process> STAND_INS = new ArrayList<>();
	private static ConfigurableApplicationContext context;

	private RunningProgram() {
	}

	public static synchronized ConfigurableApplicationContext start() throws Exception {
		if (context == null) {
			startJar("../stubs/services/target/services-standin-1.0.0.jar", SERVICES_PORT);
			startJar("../stubs/dacq/target/dacq-standin-1.0.0.jar", DACQ_PORT);
			Runtime.getRuntime().addShutdownHook(new Thread(() -> STAND_INS.forEach(Process::destroy)));
			System.setProperty("http.server.port", String.valueOf(PORT));
			System.setProperty("http.services.url", "http://localhost:" + SERVICES_PORT);
			System.setProperty("dacq.ws.url", "ws://localhost:" + DACQ_PORT + "/ws");
			System.setProperty("http.dacq.url", "http://localhost:" + DACQ_PORT);
			System.setProperty("database.keyspace", "analytics_test");
			Application.main(new String[0]);
			context = Application.getContext();
		}
		return context;
	}

	private static void startJar(String jar, int port) throws IOException, InterruptedException {
		File log = File.createTempFile("stand-in-" + port, ".log");
		STAND_INS.add(new ProcessBuilder("java", "-jar", jar, "--server.port=" + port).redirectErrorStream(true)
				.redirectOutput(log).start());
		for (int i = 0; i < 600 && !isOpen(port); i++) {
			Thread.sleep(100);
		}
	}

	private static boolean isOpen(int port) {
		try (Socket socket = new Socket("localhost", port)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static String get(String path) {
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
		await(() -> !"0".equals(REST.postForObject("http://localhost:" + DACQ_PORT + "/publish/" + channel,
				new HttpEntity<>(json, headers), String.class)));
	}

	/** Events that the program posted to the Services stand-in, as JSON. */
	public static String postedEvents(String type) {
		return REST.getForObject("http://localhost:" + SERVICES_PORT + "/event/" + type, String.class);
	}

	/** Waits up to 20 s until the condition holds. */
	public static boolean await(Supplier<Boolean> condition) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			if (Boolean.TRUE.equals(condition.get())) {
				return true;
			}
			Thread.sleep(100);
		}
		return false;
	}
}
