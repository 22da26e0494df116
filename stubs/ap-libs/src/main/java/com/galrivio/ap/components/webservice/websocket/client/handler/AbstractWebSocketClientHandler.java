// Stand-in for the maker's websocket client library (com.galrivio.ap.components), which no registry serves.
package com.galrivio.ap.components.webservice.websocket.client.handler;

import org.springframework.web.socket.handler.TextWebSocketHandler;

/**
 * Base of a websocket client handler. WebSocketClientSessionFactory fills clientInfo with the values
 * the session was opened with, so that a subclass can open it again after the connection drops.
 */
public abstract class AbstractWebSocketClientHandler extends TextWebSocketHandler {

    protected volatile ClientInfo clientInfo;

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    public void setClientInfo(ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }

    /** What a client session was opened with: channel, end point, subscribe event and resource, retry interval (seconds). */
    public static class ClientInfo {
        private final String channel;
        private final String endPoint;
        private final String event;
        private final String payloadResource;
        private final int retryIntervel;
        private volatile boolean keepConnectionAlive;

        public ClientInfo(String channel, String endPoint, String event, String payloadResource, int retryIntervel,
                boolean keepConnectionAlive) {
            this.channel = channel;
            this.endPoint = endPoint;
            this.event = event;
            this.payloadResource = payloadResource;
            this.retryIntervel = retryIntervel;
            this.keepConnectionAlive = keepConnectionAlive;
        }

        public String getChannel() {
            return channel;
        }

        public String getEndPoint() {
            return endPoint;
        }

        public String getEvent() {
            return event;
        }

        public String getPayloadResource() {
            return payloadResource;
        }

        public int getRetryIntervel() {
            return retryIntervel;
        }

        public boolean isKeepConnectionAlive() {
            return keepConnectionAlive;
        }

        public void setKeepConnectionAlive(boolean keepConnectionAlive) {
            this.keepConnectionAlive = keepConnectionAlive;
        }
    }
}
