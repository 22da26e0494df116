/*
 * Collects the values of a shift-level performance event: type, type id and type value, event id,
 * condition id, name and level, a statistic id, a string property map and a last-update time.
 * build gets an IShiftLevelPerformanceEvents bean from the base class getContext and passes this
 * builder as its creation argument. getId and id are aliases for the base class config id, so
 * writing either one updates the other.
 */
package com.galrivio.il.analytics.dao.entity.builders.impl;

import com.galrivio.il.analytics.dao.entity.builders.BaseShiftLevelEventsBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IShiftLevelPerformanceEventsBuilder;
import com.galrivio.il.commons.dao.entity.IShiftLevelPerformanceEvents;

import java.time.Instant;
import java.util.HashMap;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope yields a new builder per Spring lookup. Together with the field-initialized map,
 * this keeps each builder's properties map separate from every other builder's.
 */
@Component
@Scope("prototype")
public class ShiftLevelSystemPerformanceEventsBuilder extends BaseShiftLevelEventsBuilder<IShiftLevelPerformanceEventsBuilder>
		implements IShiftLevelPerformanceEventsBuilder {

	private String type;
	private String typeId;
	private String typeValue;
	private String eventId;
	private String conditionId;
	private String conditionName;
	private String conditionLevel;
	private String statisticId;
	private Instant lastUpdatedTime;

	/**
	 * Starts as an empty HashMap, so getProperties returns a non-null map until properties is
	 * called with null.
	 */
	private Map<String, String> properties = new HashMap<String, String>();

	/**
	 * The id is not stored here. Reading and writing it both go through the base class config id.
	 */
	@Override
	public String getId() {
		return getConfigId();
	};

	@Override
	public IShiftLevelPerformanceEventsBuilder id(String id) {
		return configId(id);
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public IShiftLevelPerformanceEventsBuilder type(String type) {
		this.type = type;
		return this;
	}

	@Override
	public String getTypeId() {
		return typeId;
	}

	@Override
	public IShiftLevelPerformanceEventsBuilder typeId(String typeId) {
		this.typeId = typeId;
		return this;
	}

	@Override
	public String getTypeValue() {
		return typeValue;
	}

	@Override
	public IShiftLevelPerformanceEventsBuilder typeValue(String typeValue) {
		this.typeValue = typeValue;
		return this;
	}

	@Override
	public String getEventId() {
		return eventId;
	}

	@Override
	public IShiftLevelPerformanceEventsBuilder eventId(String eventId) {
		this.eventId = eventId;
		return this;
	}

	@Override
	public String getConditionId() {
		return conditionId;
	}

	@Override
	public IShiftLevelPerformanceEventsBuilder conditionId(String conditionId) {
		this.conditionId = conditionId;
		return this;
	}

	@Override
	public String getConditionName() {
		return conditionName;
	}

	@Override
	public IShiftLevelPerformanceEventsBuilder conditionName(String conditionName) {
		this.conditionName = conditionName;
		return this;
	}

	@Override
	public String getConditionLevel() {
		return conditionLevel;
	}

	@Override
	public IShiftLevelPerformanceEventsBuilder conditionLevel(String conditionLevel) {
		this.conditionLevel = conditionLevel;
		return this;
	}

	@Override
	public String getStatisticId() {
		return this.statisticId;
	}

	@Override
	public IShiftLevelPerformanceEventsBuilder statisticId(String statisticId) {
		this.statisticId = statisticId;
		return this;
	}

	/**
	 * Returns the builder's own map, so putting entries into the result changes what build later
	 * sees.
	 */
	@Override
	public Map<String, String> getProperties() {
		return this.properties;
	}

	/**
	 * The map is assigned by reference and not copied. Null is accepted and replaces the initial
	 * empty map.
	 */
	@Override
	public IShiftLevelPerformanceEventsBuilder properties(Map<String, String> properties) {
		this.properties = properties;
		return this;
	}

	@Override
	public IShiftLevelPerformanceEventsBuilder lastUpdatedTime(Instant lastUpdatedtime) {
		this.lastUpdatedTime = lastUpdatedtime;
		return this;
	}

	@Override
	public Instant getLastUpdatedTime() {
		return lastUpdatedTime;
	}

	/**
	 * The builder is the explicit argument Spring uses to create the event bean, so all fields
	 * must be set before this call.
	 */
	@Override
	public IShiftLevelPerformanceEvents build() {
		return getContext().getBean(IShiftLevelPerformanceEvents.class, this);
	}

}
