/*
 * Holds a severity counter and two maps of event data models, one for performance events and one
 * for health events, with a lookup by key into each.
 */
package com.galrivio.il.analytics.data;

import com.galrivio.il.commons.dao.entity.EventDataKey;
import com.galrivio.il.commons.dao.entity.EventDataModel;
import com.galrivio.il.commons.dao.entity.PerformanceEventDataKey;

import java.util.Map;

public interface ISeverityData {

	void setSeverityCount(long count);

	void incrementSeverityCount();

	long getSeverityCount();

	EventDataModel getSystemPerformanceEvents(final PerformanceEventDataKey key);

	EventDataModel getSystemHealthEvents(final EventDataKey key);

	Map<PerformanceEventDataKey, EventDataModel> getPerformanceEventDataMap();

	Map<EventDataKey, EventDataModel> getHealthEventDataMap();
}
