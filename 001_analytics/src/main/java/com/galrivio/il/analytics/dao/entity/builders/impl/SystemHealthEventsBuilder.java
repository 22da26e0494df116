/*
 * Collects the values of a realtime system health event: UUID, severity, device number, error id
 * and description, first and last occurrence times, an MSC read count and an acquired time.
 * Because the builder is ApplicationContextAware, Spring gives it the context when it creates the
 * builder. build then requests an IRealtimeSystemHealthEvents bean from that context, passing this
 * builder as the creation argument.
 */
package com.galrivio.il.analytics.dao.entity.builders.impl;

import com.galrivio.il.analytics.dao.entity.builders.ISystemHealthEventsBuilder;
import com.galrivio.il.commons.dao.entity.IRealtimeSystemHealthEvents;
import com.galrivio.il.commons.dao.entity.builders.BaseSystemBuilder;

import java.time.Instant;
import java.util.UUID;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * As a prototype, every Spring lookup yields a new builder with its own fields. Spring also calls
 * setApplicationContext on each new instance before it is handed out.
 */
@Component
@Scope("prototype")
public class SystemHealthEventsBuilder extends BaseSystemBuilder<ISystemHealthEventsBuilder> implements ISystemHealthEventsBuilder, ApplicationContextAware {

	/**
	 * Set by Spring through setApplicationContext. A builder created with new instead of through
	 * Spring keeps this null, and build then throws NullPointerException.
	 */
	private ApplicationContext context;

	/**
	 * Exposed only through getUUID and UUID, not through any id methods from the base class.
	 */
	private UUID id;
	private String severity;
	private String deviceNumber;
	private String errorId;
	private Instant firstOccuranceTime;
	private Instant lastOccuranceTime;
	/**
	 * A boxed Long that is null until totalOccurrenceMscRead is called.
	 */
	private Long totalOccurrenceMscRead;
	private String errorDescription;
	private Instant acquiredTime;

	@Override
	public String getSeverity() {
		return severity;
	}

	@Override
	public ISystemHealthEventsBuilder severity(String severity) {
		this.severity = severity;
		return this;
	}

	@Override
	public String getDeviceNumber() {
		return deviceNumber;
	}

	@Override
	public ISystemHealthEventsBuilder deviceNumber(String deviceNumber) {
		this.deviceNumber = deviceNumber;
		return this;
	}

	@Override
	public String getErrorId() {
		return errorId;
	}

	@Override
	public ISystemHealthEventsBuilder errorId(String errorId) {
		this.errorId = errorId;
		return this;
	}

	/**
	 * The getters and setters use the spelling Occurrence, while the fields they read and write
	 * are spelled firstOccuranceTime and lastOccuranceTime.
	 */
	@Override
	public Instant getLastOccurrenceTime() {
		return lastOccuranceTime;
	}

	@Override
	public ISystemHealthEventsBuilder lastOccurrenceTime(Instant lastOccuranceTime) {
		this.lastOccuranceTime = lastOccuranceTime;
		return this;
	}

	@Override
	public Instant getFirstOccurrenceTime() {
		return firstOccuranceTime;
	}

	@Override
	public ISystemHealthEventsBuilder firstOccurrenceTime(Instant firstOccuranceTime) {
		this.firstOccuranceTime = firstOccuranceTime;
		return this;
	}

	@Override
	public Instant getAcquiredTime() {
		return acquiredTime;
	}

	@Override
	public ISystemHealthEventsBuilder acquiredTime(Instant acquiredTime) {
		this.acquiredTime = acquiredTime;
		return this;
	}

	@Override
	public String getErrorDescription() {
		return errorDescription;
	}

	@Override
	public ISystemHealthEventsBuilder errorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
		return this;
	}

	@Override
	public Long getTotalOccurrenceMscRead() {
		return this.totalOccurrenceMscRead;
	}

	@Override
	public ISystemHealthEventsBuilder totalOccurrenceMscRead(Long totalOccurrenceMscRead) {
		this.totalOccurrenceMscRead = totalOccurrenceMscRead;
		return this;
	}

	/**
	 * Spring builds the event bean with this builder as its explicit argument, so the event takes
	 * the field values present when this runs.
	 */
	@Override
	public IRealtimeSystemHealthEvents build() {
		return (IRealtimeSystemHealthEvents) this.context.getBean(IRealtimeSystemHealthEvents.class, this);
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		this.context = applicationContext;
	}

	@Override
	public UUID getUUID() {
		return this.id;
	}

	/**
	 * The method is named UUID, like the java.util type, and it sets the id field that getUUID
	 * returns.
	 */
	@Override
	public ISystemHealthEventsBuilder UUID(UUID id) {
		this.id = id;
		return this;
	}

}
