/*
 * Immutable key of the health-event counters. Equality and hash cover severity, typeId and
 * eventId, and equality requires exactly the same class.
 */
package com.galrivio.il.commons.dao.entity;

import java.util.Objects;

/**
 * Identifies one health event in the counters: its severity, the reporting device (typeId, the
 * device number) and the error (eventId, the error id).
 */
public class EventDataKey {

	private final String severity;
	private final String typeId;
	private final String eventId;

	public EventDataKey(String severity, String typeId, String eventId) {
		this.severity = severity;
		this.typeId = typeId;
		this.eventId = eventId;
	}

	public String getSeverity() {
		return severity;
	}

	public String getTypeId() {
		return typeId;
	}

	public String getEventId() {
		return eventId;
	}

	@Override
	public int hashCode() {
		// Hashes the three fields that equals compares, so two keys built from the same three
		// strings find the same counter.
		return Objects.hash(severity, typeId, eventId);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// getClass rather than instanceof, so a subclass instance is never equal to an
		// EventDataKey.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		EventDataKey other = (EventDataKey) obj;
		// Null-safe per field: for example, ("E","3","7") equals a second ("E","3","7"), and a
		// null typeId only matches another null.
		return Objects.equals(severity, other.severity) && Objects.equals(typeId, other.typeId)
				&& Objects.equals(eventId, other.eventId);
	}

	@Override
	public String toString() {
		return "EventDataKey [severity=" + severity + ", typeId=" + typeId + ", eventId=" + eventId + "]";
	}
}
