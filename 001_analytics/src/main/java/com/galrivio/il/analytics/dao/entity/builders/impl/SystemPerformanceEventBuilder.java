/*
 * A Spring prototype builder collects the fields of a realtime system performance event through
 * chained setter calls that each store one value and return the builder, with matching getters
 * that read them back. build() does not construct the event itself. It asks the injected
 * ApplicationContext for an IRealtimeSystemPerformanceEvent bean and passes this builder as the
 * creation argument. Spring must inject the context through setApplicationContext before build()
 * is called, so instances should come from the container rather than from new.
 */
package com.galrivio.il.analytics.dao.entity.builders.impl;

import com.galrivio.il.analytics.dao.entity.IRealtimeSystemPerformanceEvent;
import com.galrivio.il.analytics.dao.entity.builders.ISystemPerformanceEventBuilder;
import com.galrivio.il.commons.dao.entity.builders.BaseSystemBuilder;

import java.time.Instant;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives every container lookup its own builder, so field values set by one caller
 * are never seen by another; as a singleton all callers would overwrite the same fields.
 */
@Component
@Scope("prototype")
public class SystemPerformanceEventBuilder extends BaseSystemBuilder<ISystemPerformanceEventBuilder> implements ISystemPerformanceEventBuilder, ApplicationContextAware {
	/**
	 * Filled in by Spring through setApplicationContext and read only by build(); it stays null if
	 * the builder is created outside the container.
	 */
	private ApplicationContext context;

	private UUID id;
	private String eventId;
	private String type;
	private String typeId;
	private String typeValue;
	private String conditionId;
	private String conditionName;
	private String conditionLevel;
	private String statisticId;
	private Instant captureTime;
	private Integer year;
	private Integer dayOfYear;
	/**
	 * Starts as an empty HashMap, so getProperties returns a non-null map until properties(null)
	 * is called.
	 */
	private Map<String, String> properties = new HashMap<String, String>();

	@Override
	public String getEventId() {
		return eventId;
	}

	@Override
	public ISystemPerformanceEventBuilder eventId(String eventId) {
		this.eventId = eventId;
		return this;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public ISystemPerformanceEventBuilder type(String type) {
		this.type = type;
		return this;
	}

	@Override
	public String getTypeId() {
		return typeId;
	}

	@Override
	public ISystemPerformanceEventBuilder typeId(String typeId) {
		this.typeId = typeId;
		return this;
	}

	@Override
	public String getTypeValue() {
		return typeValue;
	}

	@Override
	public ISystemPerformanceEventBuilder typeValue(String typeValue) {
		this.typeValue = typeValue;
		return this;
	}

	@Override
	public String getConditionId() {
		return conditionId;
	}

	@Override
	public ISystemPerformanceEventBuilder conditionId(String conditionId) {
		this.conditionId = conditionId;
		return this;
	}

	@Override
	public String getConditionName() {
		return conditionName;
	}

	@Override
	public ISystemPerformanceEventBuilder conditionName(String conditionName) {
		this.conditionName = conditionName;
		return this;
	}

	@Override
	public String getConditionLevel() {
		return conditionLevel;
	}

	@Override
	public ISystemPerformanceEventBuilder conditionLevel(String conditionLevel) {
		this.conditionLevel = conditionLevel;
		return this;
	}

	@Override
	public String getStatisticId() {
		return statisticId;
	}

	@Override
	public ISystemPerformanceEventBuilder statisticId(String statisticId) {
		this.statisticId = statisticId;
		return this;
	}

	@Override
	public Instant getCaptureTime() {
		return captureTime;
	}

	@Override
	public ISystemPerformanceEventBuilder captureTime(Instant captureTime) {
		this.captureTime = captureTime;
		return this;
	}

	@Override
	public Map<String, String> getProperties() {
		return properties;
	}

	@Override
	public ISystemPerformanceEventBuilder properties(Map<String, String> properties) {
		// Keeps the caller's map reference instead of copying it, so later changes to that map are
		// still visible through this builder.
		this.properties = properties;
		return this;
	}

	@Override
	public IRealtimeSystemPerformanceEvent build() {
		// The array becomes the explicit creation arguments for the event bean, so the new event
		// receives this builder; with no injected context, context is null and this line throws
		// NullPointerException.
		return context.getBean(IRealtimeSystemPerformanceEvent.class, new Object[] { this });
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.context = applicationContext;
	}

	@Override
	public Integer getYear() {
		return year;
	}

	@Override
	public Integer getDayOfTheYear() {
		return dayOfYear;
	}

	@Override
	public ISystemPerformanceEventBuilder year(Integer year) {
		this.year = year;
		return this;
	}

	/**
	 * The setter is named dayOfTheYear but writes the dayOfYear field, which getDayOfTheYear reads
	 * back.
	 */
	@Override
	public ISystemPerformanceEventBuilder dayOfTheYear(Integer dayOfYear) {
		this.dayOfYear = dayOfYear;
		return this;
	}

	@Override
	public UUID getUUID() {
		return id;
	}

	/**
	 * The method has the same name as the UUID type; it sets the id field, and getUUID returns
	 * that field.
	 */
	@Override
	public ISystemPerformanceEventBuilder UUID(UUID id) {
		this.id = id;
		return this;
	}

}
