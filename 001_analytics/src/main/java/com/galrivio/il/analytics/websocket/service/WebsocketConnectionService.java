/*
 * Opens two persistent websocket subscriptions to the configured data acquisition endpoint, one
 * for the object data channel and one for the heartbeat channel. Each subscription gets a new
 * prototype AnalyticsWebSocketClientHandler from the application context and its own RestTemplate.
 * Handlers call back into the two process methods, which forward payloads to
 * DataAcquisitionListener. Spring must inject the context through setApplicationContext before
 * startWebsocketConnectiontoDacq runs.
 */
package com.galrivio.il.analytics.websocket.service;

import com.galrivio.ap.components.webservice.websocket.client.api.WebSocketClientSessionFactory;
import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.il.analytics.configuration.IAapProperties;
import com.galrivio.il.analytics.listener.DataAcquisitionListener;
import com.galrivio.il.analytics.websocket.server.handler.AnalyticsWebSocketClientHandler;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

/**
 * This service establishes the websocket connection to the
 * DataAcquisitionControl
 * 
 *
 */
@Component
public class WebsocketConnectionService implements ApplicationContextAware {

    private static final Logger LOG = LoggerFactory.getLogger(WebsocketConnectionService.class);

    @Autowired
    private DataAcquisitionListener dacqListener;

    @Autowired
    private IAapProperties aapConfiguration;

    /**
     * Optional bean that stays null when absent; getRestTemplate reads it only when
     * isCertificateValid is true.
     */
    @Autowired(required = false)
    private SSLConnectionSocketFactory socketFactory;


    /**
     * Set by setApplicationContext and used only to fetch handler instances.
     */
    private ApplicationContext context;

    @Autowired
    @Qualifier("isCertificateValid")
    private boolean isCertificateValid;

    /**
     * Starts websocket
     */
    public void startWebsocketConnectiontoDacq() {
        LOG.debug("Starting websocket connection to ilCore DataAcquisition and Control...");

        String dacqWebSocketServerEndPoint = aapConfiguration.getDacqSocketEndPoint();

        // The startup connection always uses the SSL-secured factory method, and
        // isCertificateValid only changes the HTTP client inside the RestTemplate. The arguments
        // "subscribe", "all" and 5 fill the event, payload resource and retry-interval positions
        // that the handler's reconnect reads back from clientInfo.
        WebSocketClientSessionFactory.createAndRunPersistantWebSocketClientThreadSecuredViaSSL(
                "OBJECT_DATA_TYPE", dacqWebSocketServerEndPoint,
                "subscribe", "all",
                context.getBean(AnalyticsWebSocketClientHandler.class), 5, getRestTemplate());

        // A second getBean call returns a separate handler, so the two channels never share
        // handler state.
        WebSocketClientSessionFactory.createAndRunPersistantWebSocketClientThreadSecuredViaSSL(
                "HEARTBEAT_DATA_TYPE", dacqWebSocketServerEndPoint,
                "subscribe", "all",
                context.getBean(AnalyticsWebSocketClientHandler.class), 5, getRestTemplate());

        // Logged once both factory calls return.
        LOG.info("Established websocket connection to ilCore DataAcquisition and Control...");
    }

    /**
     * Passes a new object data message from the DACQ to the listener
     * 
     * @param payload
     * @throws ResourceNotFoundException
     */
    public void processNewObjectDataMessage(Object payload) throws ResourceNotFoundException {
        // Exceptions from the listener propagate back through the handler's handleTextMessage.
        dacqListener.newObjectDataMessageReceived(payload);
    }

    /**
     * Passes a new heartbeat data message from the DACQ to the listener
     * 
     * @param payload
     * @throws ResourceNotFoundException
     */
    public void processNewHeartbeatDataMessage(Object payload) throws ResourceNotFoundException {
        dacqListener.newHeartbeatDataMessageReceived(payload);
    }

    /**
     * Spring calls this during bean setup, before the context is needed.
     */
    public void setApplicationContext(ApplicationContext applicationContext) {
        this.context = applicationContext;
    }

    private RestTemplate getRestTemplate() {

        HttpClient httpClient = null;
        // The injected socket factory takes effect only in this branch; otherwise the client is
        // built with default settings.
        if (isCertificateValid) {
            httpClient = HttpClients.custom().setSSLSocketFactory(socketFactory).build();
        } else {
            httpClient = HttpClients.createDefault();
        }
        // Wraps the Apache client so every request the RestTemplate sends goes through it.
        ClientHttpRequestFactory requestFacotry = new HttpComponentsClientHttpRequestFactory(httpClient);

        return new RestTemplate(requestFacotry);
    }

}
