/*
 * Carries a channel name and a payload string; the payload setter accepts any JSON node and
 * flattens it to text.
 */
package com.galrivio.il.analytics.websocket.model;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * A message from the DACQ websocket: {"channel": ..., "payload": ...}. The payload is kept as JSON
 * text, whether it came as a nested JSON object or as a string holding the JSON.
 */
public class APWebsocketMessage {

    private String channel;

    private String payload;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(JsonNode payload) {
        // A text node gives its raw string without added quotes, any other node its JSON
        // serialization, and Java null or JSON null gives null; so "payload":{"a":1} and
        // "payload":"{\"a\":1}" both store {"a":1}.
        this.payload = payload == null || payload.isNull() ? null : payload.isTextual() ? payload.textValue() : payload.toString();
    }

    @Override
    public String toString() {
        return "APWebsocketMessage [channel=" + channel + ", payload=" + payload + "]";
    }
}
