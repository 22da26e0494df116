/*
 * Maps a row of realtime_system_performance_events and is also a Spring prototype bean. The
 * builder constructor builds the embedded key from the UUID, facility, system and a partition key
 * computed from the capture time by CommonUtils.generateHourlyPartitionKey. It also parses the
 * builder's string ids into Short columns, and the matching getters turn those Shorts back into
 * strings for the interface. A separate three-argument constructor fills only the transient
 * aggregatedEvent, which is never persisted. The properties map is stored as a JSON string through
 * the "json" type registered with @TypeDef.
 */
package com.galrivio.il.analytics.dao.entity.hibernate;

import com.galrivio.ap.global.hibernate.attributeconverters.InstantToEpochMilliConvertor;
import com.galrivio.il.analytics.dao.entity.IRealtimeSystemPerformanceEvent;
import com.galrivio.il.analytics.dao.entity.builders.ISystemPerformanceEventBuilder;
import com.galrivio.il.analytics.dao.entity.hibernate.key.SystemPerformanceEventsKey;
import com.galrivio.il.commons.dao.entity.EventDataModel;
import com.galrivio.il.commons.model.global.enums.EventTypeEnum;
import com.galrivio.il.commons.model.global.enums.SystemEventEnum;
import com.galrivio.il.commons.util.CommonUtils;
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
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;
import org.springframework.util.ObjectUtils;

@Entity
@Component
@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
@Table(name = "realtime_system_performance_events")
@TypeDef(name = "json", typeClass = JsonStringType.class)
public class RealtimeSystemPerformanceEvent implements IRealtimeSystemPerformanceEvent {

    @EmbeddedId
    private SystemPerformanceEventsKey primaryKey;


    @Column(name = "event_id", length = 5)
    private String eventId;

    @Column(name = "type", length = 20)
    private String type;

    @Column(name = "type_id", length = 60)
    private Short typeEntityId;

    @Column(name = "type_value", length = 64)
    private String typeValue;

    @Column(name = "condition_id", columnDefinition = "SMALLINT(6)")
    private Short conditionId;

    @Column(name = "condition_name", length = 64)
    private String conditionName;

    @Column(name = "condition_level", length = 3)
    private String conditionLevel;

    @Column(name = "statistic_id", columnDefinition = "SMALLINT(6)")
    private Short statisticId;

    @Column(name = "capture_time")
    @Convert(converter = InstantToEpochMilliConvertor.class)
    private Instant captureTime;

    /**
     * JsonStringType, through the "json" TypeDef on the class, serializes the whole map into one
     * JSON document in a longtext column.
     */
    @Type(type = "json")
    @Column(name = "properties", columnDefinition = "longtext")
    private Map<String, String> properties;

    /**
     * Not mapped to any column. Only the count/first/last constructor sets it, so it is null on
     * entities loaded by Hibernate or built from a builder.
     */
    @Transient
    private EventDataModel aggregatedEvent;

    public RealtimeSystemPerformanceEvent() {
    }

    /**
     * Leaves the key and every column null. On such an instance getFacilityId and getSystemId
     * return null, while getTypeId returns the string "null".
     */
    public RealtimeSystemPerformanceEvent(Long count, Instant firstOccurrenceTime, Instant lastOccurrenceTime) {
        aggregatedEvent = new EventDataModel(count, firstOccurrenceTime, lastOccurrenceTime);
    }

    public RealtimeSystemPerformanceEvent(ISystemPerformanceEventBuilder builder) {
        super();
        this.primaryKey = new SystemPerformanceEventsKey();
        this.getPrimaryKey().setId(builder.getUUID());
        this.getPrimaryKey().setPartitionKey(CommonUtils.generateHourlyPartitionKey(builder.getCaptureTime()));
        this.getPrimaryKey().setFacilityId(builder.getFacilityId());
        this.getPrimaryKey().setSystemId(builder.getSystemId());

        this.eventId = builder.getEventId();
        this.type = builder.getType();

        // Short.parseShort throws NumberFormatException for null, blank, non-numeric or
        // out-of-range text. A builder type id of "12" stores 12, but "40000" aborts construction.
        this.typeEntityId = Short.parseShort(builder.getTypeId());

        this.typeValue = builder.getTypeValue();
        // Short.valueOf follows the same parsing rules. The condition id here and the statistic id
        // below must both be numeric strings between -32768 and 32767.
        this.conditionId = Short.valueOf(builder.getConditionId());

        this.conditionName = builder.getConditionName();
        this.conditionLevel = builder.getConditionLevel();
        this.statisticId = Short.valueOf(builder.getStatisticId());
        this.captureTime = builder.getCaptureTime();
        this.properties = builder.getProperties();
    }

    public SystemPerformanceEventsKey getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(SystemPerformanceEventsKey primaryKey) {
        this.primaryKey = primaryKey;
    }

    @Override
    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    @Override
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Short getTypeEntityId() {
        return typeEntityId;
    }

    public void setTypeEntityId(Short typeEntityId) {
        this.typeEntityId = typeEntityId;
    }

    @Override
    public String getTypeId() {
        // This call resolves to String.valueOf(Object), so 5 becomes "5" and a null id becomes the
        // text "null" rather than null.
        return String.valueOf(this.typeEntityId);
    }

    @Override
    public String getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }

    public String getConditionId() {
        // For a Short, ObjectUtils.isEmpty is true only when the value is null. A condition of 3
        // gives "3", and an unset condition gives null.
        return !ObjectUtils.isEmpty(conditionId) ? conditionId.toString() : null;
    }

    public void setConditionId(Short conditionId) {
        this.conditionId = conditionId;
    }

    @Override
    public String getConditionName() {
        return conditionName;
    }

    public void setConditionName(String conditionName) {
        this.conditionName = conditionName;
    }

    @Override
    public String getConditionLevel() {
        return conditionLevel;
    }

    public void setConditionLevel(String conditionLevel) {
        this.conditionLevel = conditionLevel;
    }

    public String getStatisticId() {
        // Follows the same rule as getConditionId: 12 gives "12", and null stays null.
        return !ObjectUtils.isEmpty(statisticId) ? statisticId.toString() : null;
    }

    public void setStatisticId(Short statisticId) {
        this.statisticId = statisticId;
    }

    @Override
    public Instant getCaptureTime() {
        return captureTime;
    }

    public void setCaptureTime(Instant captureTime) {
        this.captureTime = captureTime;
    }

    @Override
    public Map<String, String> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, String> properties) {
        this.properties = properties;
    }

    public EventDataModel getAggregatedEvent() {
        return aggregatedEvent;
    }

    @Override
    public String getFacilityId() {
        // The null check lets instances from the no-arg or aggregate constructors, which have no
        // key, return null instead of throwing.
        return primaryKey != null ? primaryKey.getFacilityId() : null;
    }

    @Override
    public String getSystemId() {
        return primaryKey != null ? this.getPrimaryKey().getSystemId() : null;
    }

    @Override
    public EventTypeEnum getEventType() {
        // A null or empty eventId gives null. Any other value must parse as an integer: "7" looks
        // up 7 in SystemEventEnum, while " " or "x" throws NumberFormatException.
        return !StringUtils.isEmpty(eventId) ? SystemEventEnum.getEventById(Integer.valueOf(eventId)).getEventType() : null;
    }
}
