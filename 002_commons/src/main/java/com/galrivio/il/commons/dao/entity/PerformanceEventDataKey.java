/*
 * Immutable key of the performance-event counters, made of eight string parts. Equality and hash
 * cover all eight, and equality requires the exact class. The nested Builder gathers the parts
 * shared by a group of keys, keeps the level as an EventLevelEnum and turns it into its name()
 * string when it builds a key.
 */
package com.galrivio.il.commons.dao.entity;

import com.galrivio.il.commons.model.global.enums.EventLevelEnum;

import java.util.Objects;

/**
 * Identifies one performance event in the counters: the level (type) and the system, device or
 * device group it was raised for (typeId, typeValue), the event and the condition and statistic
 * it was evaluated against.
 */
public class PerformanceEventDataKey {

	/**
	 * The level as a string; when built through Builder it is the name() of an EventLevelEnum
	 * constant, or null.
	 */
	private final String type;
	private final String typeId;
	private final String typeValue;
	private final String eventId;
	private final String conditionId;
	private final String conditionName;
	private final String conditionLevel;
	/**
	 * Takes part in equality, so two keys that differ only in statisticId count separately.
	 */
	private final String statisticId;

	public PerformanceEventDataKey(String type, String typeId, String typeValue, String eventId, String conditionId,
			String conditionName, String conditionLevel, String statisticId) {
		this.type = type;
		this.typeId = typeId;
		this.typeValue = typeValue;
		this.eventId = eventId;
		this.conditionId = conditionId;
		this.conditionName = conditionName;
		this.conditionLevel = conditionLevel;
		this.statisticId = statisticId;
	}

	public String getType() {
		return type;
	}

	public String getTypeId() {
		return typeId;
	}

	public String getTypeValue() {
		return typeValue;
	}

	public String getEventId() {
		return eventId;
	}

	public String getConditionId() {
		return conditionId;
	}

	public String getConditionName() {
		return conditionName;
	}

	public String getConditionLevel() {
		return conditionLevel;
	}

	public String getStatisticId() {
		return statisticId;
	}

	@Override
	public int hashCode() {
		// Hashes the same eight fields that equals compares, so equal keys find the same counter.
		return Objects.hash(type, typeId, typeValue, eventId, conditionId, conditionName, conditionLevel, statisticId);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// getClass rather than instanceof, so a subclass instance is never equal; null gives
		// false.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		PerformanceEventDataKey other = (PerformanceEventDataKey) obj;
		// Every field is compared null-safely, and two nulls count as a match.
		return Objects.equals(type, other.type) && Objects.equals(typeId, other.typeId)
				&& Objects.equals(typeValue, other.typeValue) && Objects.equals(eventId, other.eventId)
				&& Objects.equals(conditionId, other.conditionId) && Objects.equals(conditionName, other.conditionName)
				&& Objects.equals(conditionLevel, other.conditionLevel) && Objects.equals(statisticId, other.statisticId);
	}

	@Override
	public String toString() {
		return "PerformanceEventDataKey [type=" + type + ", typeId=" + typeId + ", typeValue=" + typeValue + ", eventId="
				+ eventId + ", conditionId=" + conditionId + ", conditionName=" + conditionName + ", conditionLevel="
				+ conditionLevel + ", statisticId=" + statisticId + "]";
	}

	/**
	 * Holds the parts that a group of keys shares. The builder may be reused: each build() makes a
	 * new key from the values set at that time.
	 */
	public static class Builder {
		/**
		 * Kept as the enum until build converts it.
		 */
		private EventLevelEnum type;
		private String typeId;
		private String typeValue;
		private String eventId;
		private String conditionId;
		private String conditionName;
		private String conditionLevel;
		/**
		 * Fields that were never set stay null and go into the key as null.
		 */
		private String statisticId;

		public Builder type(EventLevelEnum type) {
			this.type = type;
			return this;
		}

		public Builder typeId(String typeId) {
			this.typeId = typeId;
			return this;
		}

		public Builder typeValue(String typeValue) {
			this.typeValue = typeValue;
			return this;
		}

		public Builder eventId(String eventId) {
			this.eventId = eventId;
			return this;
		}

		public Builder conditionId(String conditionId) {
			this.conditionId = conditionId;
			return this;
		}

		public Builder conditionName(String conditionName) {
			this.conditionName = conditionName;
			return this;
		}

		public Builder conditionLevel(String conditionLevel) {
			this.conditionLevel = conditionLevel;
			return this;
		}

		public Builder statisticId(String statisticId) {
			this.statisticId = statisticId;
			return this;
		}

		/**
		 * The getters return the values set so far, which lets callers read the shared parts
		 * before building.
		 */
		public EventLevelEnum getType() {
			return type;
		}

		public String getTypeId() {
			return typeId;
		}

		public String getTypeValue() {
			return typeValue;
		}

		public String getEventId() {
			return eventId;
		}

		public String getConditionId() {
			return conditionId;
		}

		public String getConditionName() {
			return conditionName;
		}

		public String getConditionLevel() {
			return conditionLevel;
		}

		public String getStatisticId() {
			return statisticId;
		}

		/**
		 * Each call makes a separate immutable key, so changing one field between calls gives keys
		 * that share the remaining seven values.
		 */
		public PerformanceEventDataKey build() {
			// A null type stays null; otherwise the constant's name() string is stored, so the key
			// matches the level text.
			return new PerformanceEventDataKey(type == null ? null : type.name(), typeId, typeValue, eventId,
					conditionId, conditionName, conditionLevel, statisticId);
		}
	}
}
