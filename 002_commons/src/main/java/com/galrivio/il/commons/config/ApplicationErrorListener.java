/*
 * Logs the exception of a failed application start at error level through SLF4J; it reacts only to
 * ApplicationFailedEvent.
 */
package com.galrivio.il.commons.config;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.event.ApplicationFailedEvent;
import org.springframework.context.ApplicationListener;

/**
 * Registered on the SpringApplicationBuilder, so it also hears a start that fails before the
 * context is refreshed. It logs the cause of the failed start.
 */
public class ApplicationErrorListener implements ApplicationListener<ApplicationFailedEvent> {

	private static final Logger LOG = LoggerFactory.getLogger(ApplicationErrorListener.class);

	@Override
	public void onApplicationEvent(ApplicationFailedEvent event) {
		// The exception goes in as the last argument, so SLF4J logs its stack trace and not only
		// its message.
		LOG.error("Application failed to start", event.getException());
	}
}
