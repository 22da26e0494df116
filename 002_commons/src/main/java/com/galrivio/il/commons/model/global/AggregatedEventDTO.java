/*
 * Carries one event's id, label and count for an aggregated statistic.
 */
package com.galrivio.il.commons.model.global;

/**
 * The count of one performance event for a statistic.
 */
public class AggregatedEventDTO {

	private Integer eventId;
	private String eventLabel;
	/**
	 * All fields are boxed, so each reads as null until it is set.
	 */
	private Long eventCount;

	public Integer getEventId() {
		return eventId;
	}

	public void setEventId(Integer eventId) {
		this.eventId = eventId;
	}

	public String getEventLabel() {
		return eventLabel;
	}

	public void setEventLabel(String eventLabel) {
		this.eventLabel = eventLabel;
	}

	public Long getEventCount() {
		return eventCount;
	}

	public void setEventCount(Long eventCount) {
		this.eventCount = eventCount;
	}
}
