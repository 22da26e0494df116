// Stand-in for the Services application (configuration and rule-engine server) that the analytics
// program calls at http.services.url. It serves the configuration from JSON files in a folder named
// at start (services.config, default: the example shipped in this jar), keeps the events posted to
// its rule engine in memory, and refuses every licence request.
package com.galrivio.il.stubs.services;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.core.json.JsonReadFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.json.JsonMapper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.core.io.ClassPathResource;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@SpringBootApplication
@RestController
public class ServicesStandIn {

    private static final Logger LOG = LoggerFactory.getLogger(ServicesStandIn.class);
    /** The configuration files may start with // comments; what is served is plain JSON. */
    private static final ObjectMapper MAPPER = JsonMapper.builder().enable(JsonReadFeature.ALLOW_JAVA_COMMENTS).build();

    /** The configuration folder: a file system path, or classpath:example/ for the shipped example. */
    @Value("${services.config:classpath:example/}")
    private String configDir;

    /** Events posted to the rule engine, by event type, in the order they came. */
    private final Map<String, List<JsonNode>> events = new ConcurrentHashMap<>();

    public static void main(String[] args) {
        SpringApplication.run(ServicesStandIn.class, args);
    }

    @GetMapping("/fa/api/v1/config/facility")
    public ResponseEntity<JsonNode> facility() throws IOException {
        return found(read("facility.json"));
    }

    @GetMapping("/fa/api/v1/config/facility/{facilityId}/system/aap")
    public List<JsonNode> systems(@PathVariable String facilityId) throws IOException {
        return ofFacility(read("systems.json"), facilityId);
    }

    @GetMapping("/fa/api/v1/config/facility/{facilityId}/system/aap/{systemId}")
    public ResponseEntity<JsonNode> system(@PathVariable String facilityId, @PathVariable String systemId) throws IOException {
        return found(byId(ofFacility(read("systems.json"), facilityId), "systemId", systemId));
    }

    @GetMapping("/fa/api/v1/config/facility/{facilityId}/system-group/aap")
    public List<JsonNode> systemGroups(@PathVariable String facilityId) throws IOException {
        return ofFacility(read("system-groups.json"), facilityId);
    }

    @GetMapping("/fa/api/v1/config/facility/{facilityId}/system-group/aap/{systemGroupId}")
    public ResponseEntity<JsonNode> systemGroup(@PathVariable String facilityId, @PathVariable String systemGroupId) throws IOException {
        return found(byId(ofFacility(read("system-groups.json"), facilityId), "systemGroupId", systemGroupId));
    }

    @GetMapping("/fa/api/v1/facility/aap/rdtProperty")
    public ResponseEntity<JsonNode> rdtProperty() throws IOException {
        return found(read("rdt-property.json"));
    }

    /** The rule engine: takes one event or a list of them. */
    @PostMapping("/event/{eventType}")
    public void postEvent(@PathVariable String eventType, @RequestParam(required = false) String facilityId,
            @RequestParam(required = false) String systemId, @RequestBody JsonNode body) {
        List<JsonNode> posted = events.computeIfAbsent(eventType, type -> new ArrayList<>());
        for (JsonNode event : body.isArray() ? body : List.of(body)) {
            synchronized (posted) {
                posted.add(event);
            }
            LOG.info("Event {} for facility {} system {}: {}", eventType, facilityId, systemId, event);
        }
    }

    @GetMapping("/event/{eventType}")
    public List<JsonNode> getEvents(@PathVariable String eventType) {
        List<JsonNode> posted = events.getOrDefault(eventType, List.of());
        synchronized (posted) {
            return new ArrayList<>(posted);
        }
    }

    /** The licence server: this stand-in grants no licence, whatever is asked. */
    @RequestMapping("/config/license/**")
    public ResponseEntity<String> license() {
        return ResponseEntity.status(HttpStatus.FORBIDDEN).contentType(MediaType.APPLICATION_JSON)
                .body("{\"error\":\"No licence is granted by the Services stand-in\"}");
    }

    /** Reads a file of the configuration folder on each call, so edits show on the next request; null when absent. */
    private JsonNode read(String name) throws IOException {
        String dir = configDir.endsWith("/") ? configDir : configDir + "/";
        if (dir.startsWith("classpath:")) {
            ClassPathResource resource = new ClassPathResource(dir.substring("classpath:".length()) + name);
            if (!resource.exists()) {
                return null;
            }
            try (InputStream in = resource.getInputStream()) {
                return MAPPER.readTree(in);
            }
        }
        Path file = Path.of(dir, name);
        return Files.exists(file) ? MAPPER.readTree(file.toFile()) : null;
    }

    private static List<JsonNode> ofFacility(JsonNode all, String facilityId) {
        List<JsonNode> result = new ArrayList<>();
        if (all != null) {
            all.forEach(item -> {
                if (facilityId.equals(item.path("facilityId").asText())) {
                    result.add(item);
                }
            });
        }
        return result;
    }

    private static JsonNode byId(List<JsonNode> items, String idField, String id) {
        return items.stream().filter(item -> id.equals(item.path(idField).asText())).findFirst().orElse(null);
    }

    private static ResponseEntity<JsonNode> found(JsonNode body) {
        return body == null ? ResponseEntity.notFound().build() : ResponseEntity.ok(body);
    }
}
