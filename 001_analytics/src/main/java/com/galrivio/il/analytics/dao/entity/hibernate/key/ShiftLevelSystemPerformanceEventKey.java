/*
 * Builds the key of a shift level performance event from a builder whose values arrive as text.
 * The type id, condition id and statistic id are parsed to Short through toShort, and the rest are
 * copied as they are. The shift start setter derives the partition key, and the constructor uses
 * it so both are filled. Equality starts from the base key and then checks nine own fields with
 * the null-aware same helper, and the hash folds in the same nine in the same order.
 */
package com.galrivio.il.analytics.dao.entity.hibernate.key;

import com.galrivio.ap.global.hibernate.attributeconverters.InstantToEpochMilliConvertor;
import com.galrivio.il.analytics.dao.entity.builders.IShiftLevelPerformanceEventsBuilder;
import com.galrivio.il.commons.dao.entity.hibernate.key.BaseSystemKey;
import com.galrivio.il.commons.util.CommonUtils;

import java.time.Instant;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Embeddable;

import org.apache.commons.lang3.StringUtils;

/**
 * Composite key of a shift level performance event: the system key plus shift start, the event's
 * type, type id and value, event id, and condition and statistic. The partition key is the daily
 * key of the shift start.
 */
@Embeddable
public class ShiftLevelSystemPerformanceEventKey extends BaseSystemKey {
    private static final long serialVersionUID = -3591127360211834226L;

    @Column(name = "shift_start_time")
    @Convert(converter = InstantToEpochMilliConvertor.class)
    private Instant shiftStartTime;

    @Column(name = "type", length = 20)
    private String type;

    @Column(name = "type_id")
    private Short typeId;

    @Column(name = "type_value", length = 64)
    private String typeValue;

    /**
     * The event id column holds at most 5 characters and the condition level column at most 3,
     * which bounds what a builder's text can hold.
     */
    @Column(name = "event_id", length = 5)
    private String eventId;

    @Column(name = "condition_id")
    private Short conditionId;

    @Column(name = "condition_name", length = 64)
    private String conditionName;

    @Column(name = "condition_level", length = 3)
    private String conditionLevel;

    @Column(name = "statistic_id")
    private Short statisticId;

    public ShiftLevelSystemPerformanceEventKey() {
        super();
    }

    /**
     * The builder's config id is the system id. The numeric ids are parsed from the builder's text;
     * an empty one is stored as null and a non-numeric one makes Short.valueOf throw
     * NumberFormatException.
     */
    public ShiftLevelSystemPerformanceEventKey(IShiftLevelPerformanceEventsBuilder builder) {
        super(builder.getFacilityId(), builder.getConfigId());
        // Called through the setter so the daily partition key is derived from the shift start.
        setShiftStartTime(builder.getShiftStartTime());
        this.type = builder.getType();
        // A typeId of "12" becomes 12. A blank but non-empty " ", or "40000", which is beyond the
        // Short maximum of 32767, throws NumberFormatException, and no key is built.
        this.typeId = toShort(builder.getTypeId());
        this.typeValue = builder.getTypeValue();
        this.eventId = builder.getEventId();
        this.conditionId = toShort(builder.getConditionId());
        this.conditionName = builder.getConditionName();
        this.conditionLevel = builder.getConditionLevel();
        this.statisticId = toShort(builder.getStatisticId());
    }

    private static Short toShort(String value) {
        // isEmpty treats null and "" alike, so both map to null. Any other text goes to
        // Short.valueOf, which accepts only an optional sign and decimal digits, from -32768 to
        // 32767.
        return StringUtils.isEmpty(value) ? null : Short.valueOf(value);
    }

    public Instant getShiftStartTime() {
        return shiftStartTime;
    }

    /**
     * Also sets the partition key to the daily key of the given time.
     */
    public void setShiftStartTime(Instant shiftStartTime) {
        this.shiftStartTime = shiftStartTime;
        setPartitionKey(CommonUtils.generateDailyPartitionKey(shiftStartTime));
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Short getTypeId() {
        return typeId;
    }

    public void setTypeId(Short typeId) {
        this.typeId = typeId;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public Short getConditionId() {
        return conditionId;
    }

    public void setConditionId(Short conditionId) {
        this.conditionId = conditionId;
    }

    public String getConditionName() {
        return conditionName;
    }

    public void setConditionName(String conditionName) {
        this.conditionName = conditionName;
    }

    public String getConditionLevel() {
        return conditionLevel;
    }

    public void setConditionLevel(String conditionLevel) {
        this.conditionLevel = conditionLevel;
    }

    public Short getStatisticId() {
        return statisticId;
    }

    public void setStatisticId(Short statisticId) {
        this.statisticId = statisticId;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Base hash first, then the nine own fields in the order equals checks them, each null
        // adding 0.
        int result = super.hashCode();
        result = prime * result + ((shiftStartTime == null) ? 0 : shiftStartTime.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        result = prime * result + ((typeId == null) ? 0 : typeId.hashCode());
        result = prime * result + ((typeValue == null) ? 0 : typeValue.hashCode());
        result = prime * result + ((eventId == null) ? 0 : eventId.hashCode());
        result = prime * result + ((conditionId == null) ? 0 : conditionId.hashCode());
        result = prime * result + ((conditionName == null) ? 0 : conditionName.hashCode());
        result = prime * result + ((conditionLevel == null) ? 0 : conditionLevel.hashCode());
        result = prime * result + ((statisticId == null) ? 0 : statisticId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // There is no class check of its own: the cast is reached only once the base comparison
        // has returned true.
        if (!super.equals(obj)) {
            return false;
        }
        ShiftLevelSystemPerformanceEventKey other = (ShiftLevelSystemPerformanceEventKey) obj;
        // && stops at the first differing field, so the later fields are not compared once one
        // differs.
        return same(shiftStartTime, other.shiftStartTime) && same(type, other.type) && same(typeId, other.typeId)
                && same(typeValue, other.typeValue) && same(eventId, other.eventId) && same(conditionId, other.conditionId)
                && same(conditionName, other.conditionName) && same(conditionLevel, other.conditionLevel)
                && same(statisticId, other.statisticId);
    }

    private static boolean same(Object a, Object b) {
        // Two nulls match and a null never matches a value; otherwise the values' own equals
        // decides, so a Short 5 matches another Short 5 even when they are separate objects.
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public String toString() {
        // Own fields first, then the base key's text.
        return "ShiftLevelSystemPerformanceEventKey [shiftStartTime=" + shiftStartTime + ", type=" + type + ", typeId=" + typeId
                + ", typeValue=" + typeValue + ", eventId=" + eventId + ", conditionId=" + conditionId + ", conditionName="
                + conditionName + ", conditionLevel=" + conditionLevel + ", statisticId=" + statisticId + ", " + super.toString() + "]";
    }
}
