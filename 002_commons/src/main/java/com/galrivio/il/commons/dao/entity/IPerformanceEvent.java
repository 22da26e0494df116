package com.galrivio.il.commons.dao.entity;

import com.galrivio.il.commons.model.global.enums.EventTypeEnum;

import java.util.Map;

/**
 * A performance event raised for a system, device or device group (type, typeId and typeValue)
 * against one condition.
 */
public interface IPerformanceEvent {

	String getEventId();

	String getType();

	String getTypeId();

	String getTypeValue();

	String getConditionName();

	String getConditionLevel();

	Map<String, String> getProperties();

	EventTypeEnum getEventType();
}
