/*
 * Three kinds with fixed ids 1 to 3; SystemEventEnum combines each with every EventLevelEnum
 * level.
 */
package com.galrivio.il.commons.model.global.enums;

/**
 * The kind of a performance event, whatever its level. The id is sent to the rule engine.
 */
public enum EventTypeEnum {
	CONSECUTIVE_NO_READ_LIMIT_EXCEEDED(1),
	STAT_FELL_BELOW_EXPECTED(2),
	MOVING_AVG_READ_RATE_DEVIATION(3);

	private final Integer id;

	EventTypeEnum(Integer id) {
		this.id = id;
	}

	public Integer getId() {
		return id;
	}
}
