/*
 * Embeddable composite key for an interval event row. It adds to the facility and system
 * identifiers held by BaseSystemKey the event type, type id and value, the event, condition and
 * statistic identifiers, and a capture instant. The capture instant goes through
 * InstantToEpochMilliConvertor, so the column holds epoch milliseconds, not a database timestamp
 * type. equals and hashCode are not defined here and are inherited from BaseSystemKey.
 */
package com.galrivio.il.analytics.dao.entity.hibernate.key;

import com.galrivio.ap.global.hibernate.attributeconverters.InstantToEpochMilliConvertor;
import com.galrivio.il.commons.dao.entity.hibernate.key.BaseSystemKey;

import java.time.Instant;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Embeddable;

@Embeddable
public class IntervalEventKey extends BaseSystemKey {
    /**
     * Fixed so that serialized instances of this class can be read back; changing it makes earlier
     * serialized keys fail to deserialize.
     */
    private static final long serialVersionUID = -8772262597687970386L;

    /**
     * Column lengths bound what the mapped schema accepts: type up to 20 characters and type_value
     * up to 64.
     */
    @Column(name = "type", length = 20)
    private String type;

    @Column(name = "type_id")
    private Short typeId;

    @Column(name = "type_value", length = 64)
    private String typeValue;

    /**
     * At 5 characters, event_id is the narrowest string column in this key; the condition and
     * statistic ids allow 60 and the level only 3.
     */
    @Column(name = "event_id", length = 5)
    private String eventId;

    @Column(name = "condition_id", length = 60)
    private String conditionId;

    @Column(name = "condition_name", length = 60)
    private String conditionName;

    @Column(name = "condition_level", length = 3)
    private String conditionLevel;

    @Column(name = "statistic_id", length = 60)
    private String statisticId;

    @Column(name = "capture_time")
    @Convert(converter = InstantToEpochMilliConvertor.class)
    private Instant captureTime;

    /**
     * No-argument constructor for JPA, which creates embeddables reflectively and then fills their
     * fields; the fields declared here stay null.
     */
    public IntervalEventKey() {
        super();
    }

    /**
     * The implicit no-argument super call runs first, then the inherited setters fill facility and
     * system, and the rest are assigned directly. No partition key is set here, so it keeps
     * whatever the base no-argument constructor leaves.
     */
    public IntervalEventKey(
        final String facilityId,
        final String systemId,
        final String type,
        final Short typeId,
        final String typeValue,
        final String eventId,
        final String conditionId,
        final String conditionName,
        final String conditionLevel,
        final String statisticId,
        final Instant captureTime) {
        setFacilityId(facilityId);
        setSystemId(systemId);
        this.type = type;
        this.typeId = typeId;
        this.typeValue = typeValue;
        this.eventId = eventId;
        this.conditionId = conditionId;
        this.conditionName = conditionName;
        this.conditionLevel = conditionLevel;
        this.statisticId = statisticId;
        this.captureTime = captureTime;
    }

    public String getType() {
        return type;
    }

    public void setType(
        final String type) {
        this.type = type;
    }

    public Short getTypeId() {
        return typeId;
    }

    public void setTypeId(
        final Short typeId) {
        this.typeId = typeId;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(
        final String typeValue) {
        this.typeValue = typeValue;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(
        final String eventId) {
        this.eventId = eventId;
    }

    public String getConditionId() {
        return conditionId;
    }

    public void setConditionId(
        final String conditionId) {
        this.conditionId = conditionId;
    }

    public String getConditionName() {
        return conditionName;
    }

    public void setConditionName(
        final String conditionName) {
        this.conditionName = conditionName;
    }

    public String getConditionLevel() {
        return conditionLevel;
    }

    public void setConditionLevel(
        final String conditionLevel) {
        this.conditionLevel = conditionLevel;
    }

    public String getStatisticId() {
        return statisticId;
    }

    public void setStatisticId(
        final String statisticId) {
        this.statisticId = statisticId;
    }

    public Instant getCaptureTime() {
        return captureTime;
    }

    public void setCaptureTime(
        final Instant captureTime) {
        this.captureTime = captureTime;
    }

    /**
     * Prints only the fields declared in this class; the facility and system ids from the base are
     * not included.
     */
    @Override
    public String toString() {
        return "IntervalEventKey [type=" + type + ", typeId=" + typeId + ", typeValue=" + typeValue + ", eventId="
            + eventId + ", conditionId=" + conditionId + ", conditionName=" + conditionName + ", conditionLevel="
            + conditionLevel + ", statisticId=" + statisticId + ", captureTime=" + captureTime + "]";
    }
}
