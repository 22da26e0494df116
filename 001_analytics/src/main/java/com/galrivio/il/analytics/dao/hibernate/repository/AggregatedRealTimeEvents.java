/*
 * Holds a per-event summary: an event id, a count, and the first and last occurrence instants.
 * Values are set only through the constructor and read through getters, with no setters, so an
 * instance doesn't change once built.
 */
package com.galrivio.il.analytics.dao.hibernate.repository;

import java.time.Instant;

public class AggregatedRealTimeEvents {
	
	private String eventId;
	private Long count;
	private Instant firstOccurrenceTime;
	private Instant lastOccurrenceTime;
	
	public AggregatedRealTimeEvents(String eventId, Long count , Instant firstOccurrenceTime, Instant lastOccurrenceTime) {
		this.eventId = eventId;
		this.count= count;
		this.firstOccurrenceTime = firstOccurrenceTime;
		this.lastOccurrenceTime = lastOccurrenceTime;		
	}

	public String getEventId() {
		return eventId;
	}

	public Long getCount() {
		return count;
	}
	
	public Instant getFirstOccurrenceTime() {
		return firstOccurrenceTime;
	}

	public Instant getLastOccurrenceTime() {
		return lastOccurrenceTime;
	}

	/**
	 * Lists all four fields for logging; a null field prints as "null".
	 */
	@Override
	public String toString() {
		return "AggregatedRealTimeEvents [eventId=" + eventId + ", count=" + count + ", firstOccurrenceTime="
				+ firstOccurrenceTime + ", lastOccurrenceTime=" + lastOccurrenceTime + "]";
	}
	
	
}
