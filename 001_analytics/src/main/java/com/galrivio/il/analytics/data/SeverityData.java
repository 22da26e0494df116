/*
 * Keeps a severity counter and two maps of event data models, one keyed by performance event keys
 * and one by health event keys. Writes to the counter go through a private lock. Event lookups
 * read the maps directly. The static helper builds a fresh health-event map for a new interval:
 * each entry carries over the description, occurrence times and totals of its source model and is
 * marked as a new record.
 */
package com.galrivio.il.analytics.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.galrivio.il.commons.dao.entity.EventDataKey;
import com.galrivio.il.commons.dao.entity.EventDataModel;
import com.galrivio.il.commons.dao.entity.PerformanceEventDataKey;

import java.util.HashMap;
import java.util.Map;

public class SeverityData implements ISeverityData {

	private long severityCount = 0;
	/**
	 * Guards writes to severityCount, so that a set and an increment, or two increments, cannot
	 * interleave their read-modify-write steps.
	 */
	private final Object lock = new Object();

	private final Map<PerformanceEventDataKey, EventDataModel> performanceEventDataMap = new HashMap<>();
	private final Map<EventDataKey, EventDataModel> healthEventDataMap = new HashMap<>();

	public SeverityData() {
		super();
	}

	@Override
	public void setSeverityCount(long value) {
		synchronized (lock) {
			this.severityCount = value;
		}
	}

	@Override
	public void incrementSeverityCount() {
		synchronized (lock) {
			this.severityCount++;
		}
	}

	@Override
	public long getSeverityCount() {
		return this.severityCount;
	}

	@Override
	public EventDataModel getSystemPerformanceEvents(PerformanceEventDataKey key) {
		return this.performanceEventDataMap.get(key);
	}
	
	@Override
	public EventDataModel getSystemHealthEvents(EventDataKey key) {
		return this.healthEventDataMap.get(key);
	}
	
	/**
	 * Hides this getter from Jackson output. It returns the live field, so entries a caller adds
	 * are seen by later getSystemPerformanceEvents lookups.
	 */
	@JsonIgnore
	@Override
	public Map<PerformanceEventDataKey, EventDataModel> getPerformanceEventDataMap() {
		return performanceEventDataMap;
	}

	@JsonIgnore
	@Override
	public Map<EventDataKey, EventDataModel> getHealthEventDataMap() {
		return healthEventDataMap;
	}

	/**
	 * @param orig the original count map
	 * @return a deep copy of the input map that contains only aggregated data counts from the orig map
	 */
	public static Map<EventDataKey, EventDataModel> copyCountsForNewInterval(Map<EventDataKey, EventDataModel> orig){
		// A null input gives null back, not an empty map.
		if (orig == null) {
			return orig;
		}

		final Map<EventDataKey, EventDataModel> result = new HashMap<>();
		orig.forEach((eventKey, model)  ->{
			// Every key of orig gets an entry. When the source model is null, the entry is just
			// this model built from 0L and null, with none of the copy steps below.
			final EventDataModel newModel = new EventDataModel(0L,null);
			if (model != null) {
				newModel.setErrorDesc(model.getErrorDesc());
				newModel.setFirstOccurenceTime(model.getFirstOccurenceTime());
				newModel.setLastOccurrenceTime(model.getLastOccurrenceTime());
				newModel.setTotalCount(model.getTotalCount());
				newModel.setTotalCountMscRead(model.getTotalCountMscRead());
				// Marking the copy as new lets it be told apart from records that already exist.
				newModel.setAsNewRecord();
			}
			result.put(eventKey, newModel);
		});
		
		 
		return result;
	}

	@Override
	public String toString() {
		return "SeverityData [severityCount=" + severityCount + ", performanceEventDataMap=" + performanceEventDataMap + ", healthEventDataMap=" + healthEventDataMap
				+ "]";
	}
	
}
