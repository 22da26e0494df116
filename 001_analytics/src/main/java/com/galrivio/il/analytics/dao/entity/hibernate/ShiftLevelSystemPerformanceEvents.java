/*
 * Hibernate entity for per-shift performance counts, identified by an embedded composite key
 * carrying facility, system, shift start, event, condition, statistic and type values. The
 * interface getters read through that key, turning blank strings or null numbers into null and
 * numeric ids into decimal text. Instants are stored through an epoch-millisecond converter and
 * the properties map as JSON text. The builder constructor fills every column, while the shorter
 * constructors fill only part of the key plus one count or one time. It is also a prototype-scoped
 * Spring component, so each injection gets a fresh instance.
 */
package com.galrivio.il.analytics.dao.entity.hibernate;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.galrivio.ap.global.hibernate.attributeconverters.InstantToEpochMilliConvertor;
import com.galrivio.il.analytics.dao.entity.builders.IShiftLevelPerformanceEventsBuilder;
import com.galrivio.il.analytics.dao.entity.hibernate.key.ShiftLevelSystemPerformanceEventKey;
import com.galrivio.il.commons.dao.entity.IShiftLevelPerformanceEvents;
import com.galrivio.il.commons.model.global.enums.EventTypeEnum;
import com.galrivio.il.commons.model.global.enums.SystemEventEnum;
import com.vladmihalcea.hibernate.type.json.JsonStringType;

import java.time.Instant;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.annotations.Type;
import org.hibernate.annotations.TypeDef;
import org.hibernate.annotations.TypeDefs;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;
import org.springframework.util.ObjectUtils;

/**
 * Entity mapped to the shift_level_system_performance_events table, holding total and
 * shift level counts per system, condition and statistic.
 */
@Entity
@Component
@Scope("prototype")
@Table(name = "shift_level_system_performance_events")
@TypeDefs({@TypeDef(name="json", typeClass = JsonStringType.class)})
public class ShiftLevelSystemPerformanceEvents implements IShiftLevelPerformanceEvents {


	// Every key-based getter checks this for null first, so an instance made by the no-argument or
	// Instant constructor answers null for all of them.
	@EmbeddedId
	private ShiftLevelSystemPerformanceEventKey primaryKey;  

	@Column(name = "last_occurrence_time")
	@Convert ( converter = InstantToEpochMilliConvertor.class)
	private Instant lastOccurrenceTime;

	
	@Column(name = "shift_end_time")
	@Convert ( converter = InstantToEpochMilliConvertor.class)
	private Instant shiftEndTime;

	@Column(name = "severity")
	private String severity;
	
	@Column(name = "first_occurrence_time")
	@Convert ( converter = InstantToEpochMilliConvertor.class)
	private Instant firstOccurrenceTime;
	
	@Column(name = "last_updated_time")
	@Convert ( converter = InstantToEpochMilliConvertor.class)
	private Instant lastUpdatedTime;
	
	@Column(name = "total_count")
	private Long totalCount; 
	
	@Column(name = "shift_level_count")
	private Long shiftLevelCount; 
	
	// Written as a JSON string into a longtext column through the json type defined on the class.
	@Type(type="json")
	@Column(name = "properties", columnDefinition="longtext")
	private Map<String,String> properties;
		
	@JsonIgnore
	@Transient
	private EventTypeEnum eventType;

	public ShiftLevelSystemPerformanceEvents() {
		super();
	}

	// The key constructor takes the same builder, so key and non-key values come from one source;
	// counts and times are copied as given, with no checks here.
	public ShiftLevelSystemPerformanceEvents(IShiftLevelPerformanceEventsBuilder builder) {
		super();
		this.setPrimaryKey(new ShiftLevelSystemPerformanceEventKey(builder));
		this.severity = builder.getSeverity();
		this.firstOccurrenceTime = builder.getFirstOccurrenceTime();
		this.totalCount = builder.getTotalCount();
		this.shiftLevelCount = builder.getShiftLevelCount();
		this.properties = builder.getProperties();
		this.lastOccurrenceTime = builder.getLastOccurrenceTime();
		this.shiftEndTime = builder.getShiftEndTime();
		this.lastUpdatedTime = builder.getLastUpdatedTime();

	}

	// Fills only the event, condition and statistic parts of the key and the shift level count,
	// leaving system, facility, shift times, total count and severity null, so this is not a
	// complete row.
	public ShiftLevelSystemPerformanceEvents(String eventId, Short conditionId, String conditionName,
			String conditionLevel, Short statisticId, Long count) {
		super();
		this.primaryKey=new ShiftLevelSystemPerformanceEventKey();
		this.primaryKey.setEventId(eventId);
		this.primaryKey.setConditionId(conditionId);
		this.primaryKey.setConditionName(conditionName);
		this.primaryKey.setConditionLevel(conditionLevel);
		this.primaryKey.setStatisticId(statisticId);
		this.shiftLevelCount = count;
	}
	
	// Same as the shorter constructor, plus the type id and type value in the key.
	public ShiftLevelSystemPerformanceEvents(String eventId, Short typeId, String typeValue, Short conditionId,
			String conditionName, String conditionLevel, Short statisticId, Long count) {
		super();
		this.primaryKey=new ShiftLevelSystemPerformanceEventKey();
		this.primaryKey.setTypeId(typeId);
		this.primaryKey.setTypeValue(typeValue);
		this.primaryKey.setConditionId(conditionId);
		this.primaryKey.setConditionName(conditionName);
		this.primaryKey.setConditionLevel(conditionLevel);
		this.primaryKey.setStatisticId(statisticId);
		this.primaryKey.setEventId(eventId);
		this.shiftLevelCount = count;
	}
	
	// Holds only the given time, stored in lastOccurrenceTime; the key stays null, so every
	// key-based getter returns null.
	public ShiftLevelSystemPerformanceEvents(Instant lastAggregatedShiftTime) {
		super();
		this.lastOccurrenceTime = lastAggregatedShiftTime;
	}
	
	public String getFacilityId() {
		// StringUtils.isEmpty treats both null and "" as empty, so an empty facility id comes back
		// as null rather than "".
		if(primaryKey != null && !StringUtils.isEmpty(this.primaryKey.getFacilityId())) {
			return primaryKey.getFacilityId();
		}
		return null;
	}

	@Override
	public String getSystemId() {
		if(primaryKey != null && !StringUtils.isEmpty(this.primaryKey.getSystemId())) {
			return primaryKey.getSystemId();
		}
		return null;
	}
	
	@Override
	public Instant getShiftStartTime() {
		if(primaryKey != null && primaryKey.getShiftStartTime()!=null ) {
			return primaryKey.getShiftStartTime();
		}
		return null;
	}

	@Override
	public String getEventId() {
		if(primaryKey != null && !StringUtils.isEmpty(this.primaryKey.getEventId())) {
			return primaryKey.getEventId();
		}
		return null;
	}

	@Override
	public String getConditionId() {
		// The Short id becomes decimal text, e.g. conditionId 7 gives "7"; a null key or null id
		// gives null.
		return (primaryKey != null && primaryKey.getConditionId() != null)?primaryKey.getConditionId().toString():null;
	}

	@Override
	public String getConditionName() {
		if(primaryKey != null && !StringUtils.isEmpty(this.primaryKey.getConditionName())) {
			// String.valueOf of a non-empty String returns the same text, so this yields the key
			// value unchanged.
			return String.valueOf(primaryKey.getConditionName());
		}
		return null;
	}
	@Override
	public String getConditionLevel() {
		if(primaryKey != null && !StringUtils.isEmpty(this.primaryKey.getConditionLevel())) {
			return String.valueOf(primaryKey.getConditionLevel());
		}
		return null;
	}
	
	@Override
	public String getStatisticId() {
		return (primaryKey != null && primaryKey.getStatisticId() != null)?primaryKey.getStatisticId().toString():null;
	}
	
	@Override
	public String getType() {
		if(primaryKey != null && !StringUtils.isEmpty(this.primaryKey.getType())) {
			return primaryKey.getType();
		}
		return null;
	}
	
	@Override
	public String getTypeId() {
		// For a Short, ObjectUtils.isEmpty is true only when the value is null, so a type id of
		// zero still comes back as "0".
		if(primaryKey != null && !ObjectUtils.isEmpty(this.primaryKey.getTypeId())) {
			return primaryKey.getTypeId().toString();
		}
		return null;
	}

	@Override
	public String getTypeValue() {
		if(primaryKey != null && !StringUtils.isEmpty(this.primaryKey.getTypeValue())) {
			return primaryKey.getTypeValue();
		}
		return null;
	}
	
	@Override
	public Instant getLastOccurrenceTime() {
		return lastOccurrenceTime;
	}

	public void setLastOccurrenceTime(Instant lastOccurrenceTime) {
		this.lastOccurrenceTime = lastOccurrenceTime;
	}

	public ShiftLevelSystemPerformanceEventKey getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(ShiftLevelSystemPerformanceEventKey primaryKey) {
		this.primaryKey = primaryKey;
	}
	
	public Instant getShiftEndTime() {
		return shiftEndTime;
	}

	public void setShiftEndTime(Instant shiftEndTime) {
		this.shiftEndTime = shiftEndTime;
	}

	public String getSeverity() {
		return severity;
	}

	public void setSeverity(String severity) {
		this.severity = severity;
	}
	@Override
	public Instant getFirstOccurrenceTime() {
		return firstOccurrenceTime;
	}

	public void setFirstOccurrenceTime(Instant firstOccurrenceTime) {
		this.firstOccurrenceTime = firstOccurrenceTime;
	}
	@Override
	public Instant getLastUpdatedTime() {
		return lastUpdatedTime;
	}

	public void setLastUpdatedTime(Instant lastUpdatedTime) {
		this.lastUpdatedTime = lastUpdatedTime;
	}
	@Override
	public Long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Long totalCount) {
		this.totalCount = totalCount;
	}
	@Override
	public Long getShiftLevelCount() {
		return shiftLevelCount;
	}

	public void setShiftLevelCount(Long shiftLevelCount) {
		this.shiftLevelCount = shiftLevelCount;
	}

	public Map<String, String> getProperties() {
		return properties;
	}

	public void setProperties(Map<String, String> properties) {
		this.properties = properties;
	}
	@Override
	public String toString() {
		// Prints the key and every mapped column; the transient eventType is left out.
		return "ShiftLevelSystemPerformanceEvents [primaryKey=" + primaryKey + ", lastOccurrenceTime="
				+ lastOccurrenceTime + ", shiftEndTime=" + shiftEndTime + ", severity=" + severity
				+ ", firstOccurrenceTime=" + firstOccurrenceTime + ", lastUpdatedTime=" + lastUpdatedTime
				+ ", totalCount=" + totalCount + ", shiftLevelCount=" + shiftLevelCount + ", properties=" + properties
				+ "]";
	}
	
	// Derived from the event id rather than the transient field
	public EventTypeEnum getEventType() {
		// Needs a numeric event id: "12" is parsed to 12 and looked up with
		// SystemEventEnum.getEventById, null or "" gives null, and a non-numeric id makes
		// Integer.parseInt throw NumberFormatException.
		return !StringUtils.isEmpty(this.getEventId())?SystemEventEnum.getEventById(Integer.parseInt(this.getEventId())).getEventType():null;
	}	
	
	
}
