/*
 * Builds the embedded Tomcat factory and sets up its connectors based on whether a KeyStore bean
 * was injected. With a key store, the default connector is turned into an HTTPS connector on the
 * HTTPS port, and a second plain HTTP connector is added. Without one, the default connector
 * serves plain HTTP with compression, and no second connector exists. When http.enabled is false
 * and a key store exists, a CONFIDENTIAL constraint on every path and the HTTP connector's
 * redirect port work together to send HTTP clients to HTTPS. Whether a key store was found is also
 * published as a boolean bean.
 */
package com.galrivio.il.commons.config;

import com.galrivio.il.commons.util.CommonUtils;

import java.io.File;
import java.security.KeyStore;

import org.apache.catalina.Context;
import org.apache.catalina.connector.Connector;
import org.apache.commons.lang3.StringUtils;
import org.apache.coyote.http11.Http11NioProtocol;
import org.apache.tomcat.util.descriptor.web.SecurityCollection;
import org.apache.tomcat.util.descriptor.web.SecurityConstraint;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.web.embedded.tomcat.TomcatConnectorCustomizer;
import org.springframework.boot.web.embedded.tomcat.TomcatServletWebServerFactory;
import org.springframework.boot.web.servlet.server.ServletWebServerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class HttpRedirectConfiguration {

	@Value("${http.server.port}")
	private int httpServerPort;

	@Value("${https.server.port}")
	private int httpsServerPort;

	@Value("${https.server.ssl.key-store}")
	private String keyStoreFileName;

	@Value("${https.server.ssl.key-store-password}")
	private String keyStorePassword;

	@Value("${https.server.ssl.keyStoreType}")
	private String keyStoreType;

	@Value("${https.server.ssl.keyAlias}")
	private String keyAlias;

	@Value("${http.enabled}")
	private boolean httpEnabled;

	/**
	 * Only the presence of this bean decides HTTPS mode; Tomcat itself loads the key store from
	 * the configured file name, not from this object.
	 */
	@Autowired(required = false)
	private KeyStore keyStore;

	@Value("${server.compression.enabled:true}")
	private boolean enableCompression;

	/**
	 * Empty by default, in which case addCompression keeps Tomcat's own compressible types and
	 * appends JSON to them.
	 */
	@Value("${server.compression.mime-types:}")
	private String mimeTypes;

	@Value("${server.compression.min-response-size:512}")
	private int minSize;

	@Value("${https.server.ssl.enabled-protocols:TLSv1.2,TLSv1.3}")
	private String sslEnabledProtocols;

	@Value("${https.server.ssl.ciphers:TLS_AES_128_GCM_SHA256,TLS_AES_256_GCM_SHA384,TLS_CHACHA20_POLY1305_SHA256,TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384}")
	private String cipherSuites;

	@Bean
	public ServletWebServerFactory servletContainer() {

		TomcatServletWebServerFactory tomcat = getTomcatServletWebServerFactory();
		// Key store present: HTTPS on the default connector plus an extra HTTP connector. Absent:
		// one plain HTTP connector.
		if (keyStore != null) {
			tomcat.addConnectorCustomizers(new TomcatConnectorCustomizer[] { httpsCon -> {
				httpsCon.setPort(httpsServerPort);
				// SSL settings are applied only to an NIO protocol handler; any other handler
				// keeps just the HTTPS port, without TLS.
				if (httpsCon.getProtocolHandler() instanceof Http11NioProtocol) {
					Http11NioProtocol proto = (Http11NioProtocol) httpsCon.getProtocolHandler();
					proto.setSSLEnabled(true);
					httpsCon.setScheme("https");
					httpsCon.setSecure(true);
					// The key store path is resolved against the process working directory, e.g.
					// user.dir /opt/app with keystore.p12 gives /opt/app/keystore.p12 on Unix.
					proto.setKeystoreFile(System.getProperty("user.dir") + File.separator + this.keyStoreFileName);
					// The configured password is passed through CommonUtils.rsaDecrypt before
					// Tomcat receives it, so the property does not hold the plain value.
					proto.setKeystorePass(CommonUtils.rsaDecrypt(this.keyStorePassword));
					proto.setKeystoreType(this.keyStoreType);
					proto.setKeyAlias(this.keyAlias);
					proto.setSslEnabledProtocols(this.sslEnabledProtocols);
					// A blank cipher list throws here, while the connector is being customized.
					if (cipherSuites == null || cipherSuites.trim().isEmpty()) {
						throw new IllegalStateException("Cipher suites configuration is missing!");
					}
					proto.setSSLCipherSuite(this.cipherSuites);
					// The server's cipher preference wins over the client's, so the order of the
					// configured list matters.
					proto.setSSLHonorCipherOrder(true);

				}

			} });
			// This connector is added only in HTTPS mode, so both ports listen.
			tomcat.addAdditionalTomcatConnectors(initiateHttpConnector());
		} else {
			// Without a key store, httpsServerPort is never used and no redirect is possible.
			tomcat.addConnectorCustomizers(new TomcatConnectorCustomizer[] { httpCon -> {
				httpCon.setPort(httpServerPort);
				httpCon.setScheme("http");
				httpCon.setSecure(false);
				addCompression(httpCon);
			} });

		}

		return tomcat;
	}

	private TomcatServletWebServerFactory getTomcatServletWebServerFactory() {

		// With http.enabled, or without a key store, no CONFIDENTIAL constraint is added, so plain
		// HTTP requests are answered directly.
		if (this.httpEnabled || keyStore == null) {
			return new TomcatServletWebServerFactory();
		}

		// The anonymous subclass requires a confidential transport for every path of each context;
		// Tomcat then answers requests on the non-secure connector with a redirect to the redirect
		// port set in initiateHttpConnector.
		return new TomcatServletWebServerFactory() {
			/**
			 * postProcessContext This security constraint will automatically redirect to
			 * https port for all route
			 */
			@Override
			protected void postProcessContext(Context context) {
				SecurityConstraint securityConstraint = new SecurityConstraint();
				securityConstraint.setUserConstraint("CONFIDENTIAL");
				SecurityCollection collection = new SecurityCollection();
				collection.addPattern("/*");
				securityConstraint.addCollection(collection);
				context.addConstraint(securityConstraint);
			}
		};
	}

	/**
	 * initiateHttpConnector for http request This configuration is for redirect the
	 * http to https
	 */
	private Connector initiateHttpConnector() {
		// Fresh NIO connector, so addCompression's NIO check passes for it.
		Connector httpCon = new Connector("org.apache.coyote.http11.Http11NioProtocol");
		httpCon.setScheme("http");
		httpCon.setPort(httpServerPort);
		httpCon.setSecure(false);
		addCompression(httpCon);
		// The redirect port is set only when http.enabled is false, the same case in which the
		// CONFIDENTIAL constraint is installed; with http.enabled true, both ports serve content
		// directly.
		if (!httpEnabled) {
			httpCon.setRedirectPort(httpsServerPort);
		}
		return httpCon;
	}

	/**
	 * True exactly when a KeyStore bean was injected; the certificate itself is not examined here.
	 */
	@Bean(name = "isCertificateValid")
	public boolean isCertificateValid() {
		return keyStore != null;
	}

	private void addCompression(Connector httpCon) {
		// Compression, enabled by default, is configured only on an NIO protocol handler.
		if (enableCompression && httpCon.getProtocolHandler() instanceof Http11NioProtocol) {
			Http11NioProtocol proto = (Http11NioProtocol) httpCon.getProtocolHandler();
			proto.setCompression("on");

			if (!StringUtils.isEmpty(mimeTypes)) {
				proto.setCompressibleMimeType(mimeTypes);
			} else {
				// E.g. with a default list of text/html,text/xml, the result is
				// text/html,text/xml,application/json.
				String baseMimeTypes = proto.getCompressibleMimeType();
				String mimeTypesWithJson = baseMimeTypes + ",application/json";
				proto.setCompressibleMimeType(mimeTypesWithJson);
			}
			// Responses smaller than minSize bytes (512 by default) go out uncompressed.
			proto.setCompressionMinSize(minSize);
		}

	}

}
