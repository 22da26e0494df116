// Stand-in for the maker's websocket client library (com.galrivio.ap.components), which no registry serves.
package com.galrivio.ap.components.webservice.websocket.client.api;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.galrivio.ap.components.webservice.websocket.client.handler.AbstractWebSocketClientHandler;
import com.galrivio.ap.components.webservice.websocket.client.handler.AbstractWebSocketClientHandler.ClientInfo;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestOperations;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.client.standard.StandardWebSocketClient;
import org.springframework.web.socket.handler.WebSocketHandlerDecorator;

/**
 * Opens persistent websocket client sessions (JSR-356 client of the container, e.g. tomcat-websocket).
 * Each call starts a thread that connects to the end point, retrying every retryInterval seconds while
 * the client info asks to keep the connection alive, and sends the subscribe message
 * {"channel": .., "event": .., "resource": ..} once the session is open. Reconnecting after an open
 * session closes is left to the handler (it holds the client info for that).
 */
public final class WebSocketClientSessionFactory {

    private static final Logger LOG = LoggerFactory.getLogger(WebSocketClientSessionFactory.class);
    private static final String SSL_CONTEXT_PROPERTY = "org.apache.tomcat.websocket.SSL_CONTEXT";
    private static final long CONNECT_TIMEOUT_SECONDS = 30;
    private static final StandardWebSocketClient PLAIN_CLIENT = new StandardWebSocketClient();
    private static StandardWebSocketClient sslClient;

    private WebSocketClientSessionFactory() {
    }

    public static void createAndRunPersistantWebSocketClientThread(String channel, String endPoint, String event,
            String payloadResource, AbstractWebSocketClientHandler handler, int retryInterval) {
        start(PLAIN_CLIENT, channel, endPoint, event, payloadResource, handler, retryInterval);
    }

    /**
     * Same as the plain form; a wss:// end point is opened with the JVM's default SSL context
     * (javax.net.ssl.trustStore ...). The RestOperations is taken for the caller's interface and not used.
     */
    public static void createAndRunPersistantWebSocketClientThreadSecuredViaSSL(String channel, String endPoint,
            String event, String payloadResource, AbstractWebSocketClientHandler handler, int retryInterval,
            RestOperations restOperations) {
        start(getSslClient(), channel, endPoint, event, payloadResource, handler, retryInterval);
    }

    private static synchronized StandardWebSocketClient getSslClient() {
        if (sslClient == null) {
            sslClient = new StandardWebSocketClient();
            try {
                sslClient.getUserProperties().put(SSL_CONTEXT_PROPERTY, SSLContext.getDefault());
            } catch (Exception e) {
                throw new IllegalStateException("No default SSL context available", e);
            }
        }
        return sslClient;
    }

    private static void start(StandardWebSocketClient client, String channel, String endPoint, String event,
            String payloadResource, AbstractWebSocketClientHandler handler, int retryInterval) {
        ClientInfo info = new ClientInfo(channel, endPoint, event, payloadResource, retryInterval, true);
        handler.setClientInfo(info);
        Thread thread = new Thread(() -> connect(client, info, handler), "ws-client-" + channel);
        thread.setDaemon(true);
        thread.start();
    }

    private static void connect(StandardWebSocketClient client, ClientInfo info, AbstractWebSocketClientHandler handler) {
        String subscribe = subscribeMessage(info);
        while (info.isKeepConnectionAlive()) {
            try {
                client.doHandshake(new WebSocketHandlerDecorator(handler) {
                    @Override
                    public void afterConnectionEstablished(WebSocketSession session) throws Exception {
                        super.afterConnectionEstablished(session);
                        session.sendMessage(new TextMessage(subscribe));
                        LOG.info("Subscribed to channel {} at {}", info.getChannel(), info.getEndPoint());
                    }
                }, info.getEndPoint()).get(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
                return;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            } catch (Exception e) {
                LOG.warn("Cannot connect channel {} to {} ({}); retrying in {} s", info.getChannel(),
                        info.getEndPoint(), e.getMessage(), info.getRetryIntervel());
            }
            try {
                TimeUnit.SECONDS.sleep(Math.max(1, info.getRetryIntervel()));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static String subscribeMessage(ClientInfo info) {
        Map<String, String> message = new LinkedHashMap<>();
        message.put("channel", info.getChannel());
        message.put("event", info.getEvent());
        message.put("resource", info.getPayloadResource());
        try {
            return new ObjectMapper().writeValueAsString(message);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot write the subscribe message", e);
        }
    }
}
