/*
 * Three levels; SystemEventEnum pairs each with every EventTypeEnum kind.
 */
package com.galrivio.il.commons.model.global.enums;

/**
 * The level a performance event is raised on. The names are stored as the event type.
 */
public enum EventLevelEnum {
	SYSTEM,
	DEVICE,
	DEVICEGROUP
}
