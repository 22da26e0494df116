/*
 * Receives JSON text frames from a websocket server, parses each one into an APWebsocketMessage,
 * and hands its payload to WebsocketConnectionService according to the channel: object data or
 * heartbeat. When a connection opens, the handler raises the session's text message size limit to
 * the configured value. When a connection closes abnormally and the inherited clientInfo asks to
 * keep it alive, the handler reconnects through WebSocketClientSessionFactory and passes itself as
 * the handler again. Prototype scope means each getBean call returns a new instance, so each
 * subscription the service opens has its own handler.
 */
package com.galrivio.il.analytics.websocket.server.handler;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.jcabi.aspects.Loggable;
import com.galrivio.ap.components.webservice.websocket.client.api.WebSocketClientSessionFactory;
import com.galrivio.ap.components.webservice.websocket.client.handler.AbstractWebSocketClientHandler;
import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.il.analytics.configuration.IAapProperties;
import com.galrivio.il.analytics.websocket.model.APWebsocketMessage;
import com.galrivio.il.analytics.websocket.service.WebsocketConnectionService;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestOperations;
import org.springframework.web.socket.CloseStatus;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;

/**
 * This class handles the object data and heartbeat messages of the DACQ.
 * 
 *
 */
@Component
@Scope("prototype")
public class AnalyticsWebSocketClientHandler extends AbstractWebSocketClientHandler {

    static final Logger LOG = LoggerFactory.getLogger(AnalyticsWebSocketClientHandler.class);

    /**
     * Receives every decoded payload; this singleton service also creates the handlers.
     */
    @Autowired
    WebsocketConnectionService wsService;

    /**
     * Used only by the SSL-secured reconnect path.
     */
    @Autowired
    RestOperations restOperations;

    @Autowired
    private IAapProperties aapProperties;
    
    /**
     * Chooses which factory method reconnects after an abnormal close: the SSL-secured one when
     * true, the plain one when false.
     */
    @Autowired
    @Qualifier("isCertificateValid")
    boolean isCertificateValid;

    /**
     * Automatically called when WebSocket (Client) connection is established with
     * a WebSocket (Server)
     * 
     * @Param session
     */
    public void afterConnectionEstablished(WebSocketSession session) {
        if (LOG.isInfoEnabled()) {
            LOG.info("The connection is established with session id: {} ", session.getId());
            LOG.info("Default text message size = {} , Changing the limit to {} for the session",
                    session.getTextMessageSizeLimit(), aapProperties.getWsTextBufferSize());
            LOG.info("Default binary message size = {} ", session.getBinaryMessageSizeLimit());
        }

        // Applies to this session only, so text messages above the default limit can arrive up to
        // the configured size. Because reconnects reuse this handler, the callback sets the limit
        // again on each new session.
        session.setTextMessageSizeLimit(aapProperties.getWsTextBufferSize());

    }

    /**
     * Called when a WebSocket (Server) is sending data to this WebSocket (Client)
     * (this class)
     * 
     * @param session
     * @param message
     * @throws ResourceNotFoundException
     */
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
    public void handleTextMessage(WebSocketSession session, TextMessage message) throws ResourceNotFoundException {

        try {

            // A new ObjectMapper is created for every frame. Malformed JSON raises IOException,
            // which the catch below handles.
            APWebsocketMessage wsMessage = new ObjectMapper().readValue(message.getPayload(), APWebsocketMessage.class);

            // The channel literals match the channel names the service subscribes with. A message
            // on any other channel is ignored without logging.
            if (wsMessage.getChannel().equals("OBJECT_DATA_TYPE")) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("New objectdata message received from DACQ" + message.getPayload());

                }
                // A ResourceNotFoundException from the listener is not caught here and propagates
                // to the caller of handleTextMessage.
                wsService.processNewObjectDataMessage(wsMessage.getPayload());

            } else if (wsMessage.getChannel().equals("HEARTBEAT_DATA_TYPE")) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("New heartbeat message received from DACQ" + message.getPayload());

                }
                wsService.processNewHeartbeatDataMessage(wsMessage.getPayload());
            }

        } catch (IOException e) {

            // Only parse failures arrive here. The frame is dropped and the session stays open.
            if (LOG.isErrorEnabled()) {
                LOG.error("Error occured trying to parse the websocket message " + message + " from session "
                        + session.getId(), e);
            }
        }
    }

    /**
     * Called when error occurs
     * 
     * @param session
     * @param exception
     */
    public void handleTransportError(WebSocketSession session, Throwable exception) {
        // Only logs; any reconnect is decided in afterConnectionClosed.
        if (LOG.isErrorEnabled()) {
            LOG.error("Error in websocket session {}", session.getId(), exception);
        }
    }

    /**
     * Automatically called when WebSocket Client connection is closed with
     * WebSocket (Server). CLose Status can be used to determine the status of
     * connection END
     * 
     * @param session
     * @param closeStatus
     */
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
    public final void afterConnectionClosed(WebSocketSession session, CloseStatus closeStatus) {

        // All three conditions must hold. For example, close code 1006 with keep-alive set
        // reconnects, code 1000 (NORMAL) never reconnects, and a null clientInfo never reconnects.
        if (!closeStatus.equalsCode(CloseStatus.NORMAL) && clientInfo != null && clientInfo.isKeepConnectionAlive()) {
        	
            LOG.error("Web Socket connection error. Error Code (" + closeStatus.getCode() + "): Reason For Error: "
                    + closeStatus.getReason());

            LOG.info("Retrying to establish WebSocket connection with channel: " + clientInfo.getChannel());

            // Both branches reuse the same channel, endpoint, event, payload resource and retry
            // interval from clientInfo, and pass this instance so its state carries over.
            if(!isCertificateValid) {
            WebSocketClientSessionFactory.createAndRunPersistantWebSocketClientThread(clientInfo.getChannel(),
                    clientInfo.getEndPoint(), clientInfo.getEvent(), clientInfo.getPayloadResource(), this,
                    clientInfo.getRetryIntervel());
            } else {
                WebSocketClientSessionFactory.createAndRunPersistantWebSocketClientThreadSecuredViaSSL(
                        clientInfo.getChannel(), clientInfo.getEndPoint(), clientInfo.getEvent(), clientInfo.getPayloadResource(), this,
                        clientInfo.getRetryIntervel(), restOperations);
            }

            // Logged as soon as the factory call returns, not when afterConnectionEstablished
            // confirms the new session.
            LOG.info("Established WebSocket connection to channel: " + clientInfo.getChannel());
        }

    }
}
