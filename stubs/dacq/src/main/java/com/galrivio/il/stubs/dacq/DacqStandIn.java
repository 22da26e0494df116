// Stand-in for the data acquisition server (DACQ) that the analytics program subscribes to at dacq.ws.url
// and posts missing heartbeats to at http.dacq.url. Websocket clients subscribe to a channel with
// {"channel": .., "event": "subscribe", "resource": ..}; what the user posts to /publish/{channel} is sent
// to that channel's subscribers as {"channel": .., "payload": "<the posted JSON as text>"}. Like a DACQ, it
// stamps an object or heartbeat that carries no time with the time it is published.
package com.galrivio.il.stubs.dacq;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.socket.CloseStatus;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.config.annotation.EnableWebSocket;
import org.springframework.web.socket.config.annotation.WebSocketConfigurer;
import org.springframework.web.socket.config.annotation.WebSocketHandlerRegistry;
import org.springframework.web.socket.handler.TextWebSocketHandler;

@SpringBootApplication
@EnableWebSocket
@RestController
public class DacqStandIn extends TextWebSocketHandler implements WebSocketConfigurer {

    private static final Logger LOG = LoggerFactory.getLogger(DacqStandIn.class);
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final String HEARTBEAT_CHANNEL = "HEARTBEAT_DATA_TYPE";
    /** The time field of each channel's messages (ObjectData.objectScanTime, HeartbeatData.eventCaptureTime). */
    private static final Map<String, String> TIME_FIELDS = Map.of("OBJECT_DATA_TYPE", "objectScanTime",
            HEARTBEAT_CHANNEL, "eventCaptureTime");

    /** The open sessions subscribed to each channel. */
    private final Map<String, Set<WebSocketSession>> subscribers = new ConcurrentHashMap<>();

    public static void main(String[] args) {
        SpringApplication.run(DacqStandIn.class, args);
    }

    @Override
    public void registerWebSocketHandlers(WebSocketHandlerRegistry registry) {
        registry.addHandler(this, "/ws");
    }

    @Override
    protected void handleTextMessage(WebSocketSession session, TextMessage message) throws IOException {
        JsonNode request = MAPPER.readTree(message.getPayload());
        String channel = request.path("channel").asText();
        if ("subscribe".equals(request.path("event").asText()) && !channel.isEmpty()) {
            subscribers.computeIfAbsent(channel, c -> ConcurrentHashMap.newKeySet()).add(session);
            LOG.info("Session {} subscribed to {} (resource {})", session.getId(), channel, request.path("resource").asText());
        } else {
            LOG.warn("Session {} sent an unknown request: {}", session.getId(), message.getPayload());
        }
    }

    @Override
    public void afterConnectionClosed(WebSocketSession session, CloseStatus status) {
        subscribers.values().forEach(sessions -> sessions.remove(session));
        LOG.info("Session {} closed ({})", session.getId(), status);
    }

    /** Sends the posted JSON to the channel's subscribers; answers how many were reached. */
    @PostMapping("/publish/{channel}")
    public int publish(@PathVariable String channel, @RequestBody JsonNode payload) throws IOException {
        String timeField = TIME_FIELDS.get(channel);
        if (timeField != null && payload.isObject() && payload.path(timeField).isMissingNode()) {
            ((ObjectNode) payload).put(timeField, System.currentTimeMillis());
        }
        String message = MAPPER.createObjectNode().put("channel", channel).put("payload", payload.toString()).toString();
        int reached = 0;
        for (WebSocketSession session : subscribers.getOrDefault(channel, Set.of())) {
            synchronized (session) {
                if (session.isOpen()) {
                    session.sendMessage(new TextMessage(message));
                    reached++;
                }
            }
        }
        LOG.info("Published on {} to {} subscriber(s): {}", channel, reached, payload);
        return reached;
    }

    /** A system's heartbeat posted by the program (e.g. 'no heartbeat'): relayed on the heartbeat channel. */
    @PostMapping("/fa/api/v1/facility/{facilityId}/system/{systemName}/health")
    public ResponseEntity<Void> health(@PathVariable String facilityId, @PathVariable String systemName,
            @RequestBody JsonNode heartbeat) throws IOException {
        LOG.info("Health of system {} in facility {} posted", systemName, facilityId);
        publish(HEARTBEAT_CHANNEL, heartbeat);
        return ResponseEntity.status(HttpStatus.CREATED).build();
    }
}
