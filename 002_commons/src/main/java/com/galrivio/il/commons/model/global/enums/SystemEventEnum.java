/*
 * Maps each of nine events to a stored id, a level and a kind. getEventById turns a stored id back
 * into its event, and getEventByLevel lists the ids that belong to one level.
 */
package com.galrivio.il.commons.model.global.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * The performance events, one per level and kind. The event id is stored with each event.
 */
public enum SystemEventEnum {
	/**
	 * Each id is three times the level's position plus the kind's id, e.g. DEVICE (position 1)
	 * with STAT_FELL_BELOW_EXPECTED (2) gives 5. Nothing enforces this, and getEventById returns
	 * the first match, so a new constant must take an unused id.
	 */
	SYSTEM_CONSECUTIVE_NO_READ_LIMIT_EXCEEDED(1, EventLevelEnum.SYSTEM, EventTypeEnum.CONSECUTIVE_NO_READ_LIMIT_EXCEEDED),
	SYSTEM_STAT_FELL_BELOW_EXPECTED(2, EventLevelEnum.SYSTEM, EventTypeEnum.STAT_FELL_BELOW_EXPECTED),
	SYSTEM_MOVING_AVG_READ_RATE_DEVIATION(3, EventLevelEnum.SYSTEM, EventTypeEnum.MOVING_AVG_READ_RATE_DEVIATION),
	DEVICE_CONSECUTIVE_NO_READ_LIMIT_EXCEEDED(4, EventLevelEnum.DEVICE, EventTypeEnum.CONSECUTIVE_NO_READ_LIMIT_EXCEEDED),
	DEVICE_STAT_FELL_BELOW_EXPECTED(5, EventLevelEnum.DEVICE, EventTypeEnum.STAT_FELL_BELOW_EXPECTED),
	DEVICE_MOVING_AVG_READ_RATE_DEVIATION(6, EventLevelEnum.DEVICE, EventTypeEnum.MOVING_AVG_READ_RATE_DEVIATION),
	DEVICEGROUP_CONSECUTIVE_NO_READ_LIMIT_EXCEEDED(7, EventLevelEnum.DEVICEGROUP, EventTypeEnum.CONSECUTIVE_NO_READ_LIMIT_EXCEEDED),
	DEVICEGROUP_STAT_FELL_BELOW_EXPECTED(8, EventLevelEnum.DEVICEGROUP, EventTypeEnum.STAT_FELL_BELOW_EXPECTED),
	DEVICEGROUP_MOVING_AVG_READ_RATE_DEVIATION(9, EventLevelEnum.DEVICEGROUP, EventTypeEnum.MOVING_AVG_READ_RATE_DEVIATION);

	private final Integer eventId;
	private final EventLevelEnum level;
	private final EventTypeEnum eventType;

	SystemEventEnum(Integer eventId, EventLevelEnum level, EventTypeEnum eventType) {
		this.eventId = eventId;
		this.level = level;
		this.eventType = eventType;
	}

	public Integer getEventId() {
		return eventId;
	}

	public EventTypeEnum getEventType() {
		return eventType;
	}

	/**
	 * @return the event with this id, or null when no event has it
	 */
	public static SystemEventEnum getEventById(Integer eventId) {
		// Scans all nine constants. A null or unknown id matches none, since Integer.equals is
		// false for null, so the result is null.
		for (SystemEventEnum event : values()) {
			if (event.eventId.equals(eventId)) {
				return event;
			}
		}
		return null;
	}

	/**
	 * @return the ids of the events of this level, in declaration order
	 */
	public static List<Integer> getEventByLevel(EventLevelEnum level) {
		// Builds a new list on each call, so callers may change it. For example, DEVICE gives [4,
		// 5, 6], and a null level gives an empty list.
		List<Integer> ids = new ArrayList<>();
		for (SystemEventEnum event : values()) {
			if (event.level == level) {
				ids.add(event.eventId);
			}
		}
		return ids;
	}
}
