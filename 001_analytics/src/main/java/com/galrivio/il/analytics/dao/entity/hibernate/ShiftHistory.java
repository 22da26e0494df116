/*
 * Maps a row of shift_history and is also a Spring prototype bean. The row's identity is an
 * embedded key holding the facility, config id, config type name, shift start and a partition key.
 * The end time, shift name and a JSON properties map are plain columns. Getters for key parts
 * return null when the key is absent, and the string-valued ones also return null when the part is
 * empty, so callers cannot tell a missing value from an empty one.
 */
package com.galrivio.il.analytics.dao.entity.hibernate;

import com.galrivio.ap.global.hibernate.attributeconverters.InstantToEpochMilliConvertor;
import com.galrivio.il.analytics.dao.entity.IShiftHistory;
import com.galrivio.il.analytics.dao.entity.builders.IShiftHistoryBuilder;
import com.galrivio.il.analytics.dao.entity.hibernate.key.ShiftHistoryKey;
import com.galrivio.il.commons.cache.KeyType;
import com.galrivio.il.commons.util.CommonUtils;
import com.vladmihalcea.hibernate.type.json.JsonStringType;

import java.time.Instant;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.annotations.Type;
import org.hibernate.annotations.TypeDef;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
@Entity
@Table(name = "shift_history")
@TypeDef(name = "json", typeClass = JsonStringType.class)
public class ShiftHistory implements IShiftHistory {

    @EmbeddedId
    private ShiftHistoryKey primaryKey;

    /**
     * Stored through InstantToEpochMilliConvertor. The matching start time is not a column of its
     * own; it lives in the key.
     */
    @Column(name = "shift_end_time")
    @Convert(converter = InstantToEpochMilliConvertor.class)
    private Instant shiftEndTime;

    @Column(name = "shift_name")
    private String shiftName;

    /**
     * The "json" type declared on the class serializes the whole map as one JSON string in a text
     * column.
     */
    @Type(type = "json")
    @Column(name = "properties", columnDefinition = "text")
    private Map<String, String> properties;

    public ShiftHistory() {
    }

    /**
     * Uses the caller's partition key as given and leaves properties null. configType must be the
     * exact name of a KeyType constant, or getConfigType will fail later.
     */
    public ShiftHistory(int partitionKey, String facilityId, String configId, String configType, String shiftName, Instant shiftStartTime, Instant shiftEndTime) {
        this.primaryKey = new ShiftHistoryKey(facilityId, configId, configType, shiftStartTime);
        this.primaryKey.setPartitionKey(partitionKey);
        this.setShiftEndTime(shiftEndTime);
        this.setShiftName(shiftName);
    }

    /**
     * Stores the config type as its enum constant name, and getConfigType turns it back with
     * KeyType.valueOf. The partition key is the daily partition of the shift start.
     */
    public ShiftHistory(final IShiftHistoryBuilder builder) {
        // Throws NullPointerException when the builder has no config type, because name() is
        // called on it.
        this.primaryKey = new ShiftHistoryKey(builder.getFacilityId(), builder.getConfigId(), builder.getConfigType().name(), builder.getShiftStartTime());
        this.primaryKey.setPartitionKey(CommonUtils.generateDailyPartitionKey(builder.getShiftStartTime()));
        this.shiftEndTime = builder.getShiftEndTime();
        this.shiftName = builder.getShiftName();
        this.properties = builder.getProperties();
    }

    @Override
    public String getFacilityId() {
        if (primaryKey != null && !StringUtils.isEmpty(primaryKey.getFacilityId())) {
            return primaryKey.getFacilityId();
        }
        return null;
    }

    @Override
    public String getConfigId() {
        if (primaryKey != null && !StringUtils.isEmpty(primaryKey.getConfigId())) {
            return primaryKey.getConfigId();
        }
        return null;
    }

    @Override
    public KeyType getConfigType() {
        if (primaryKey != null && !StringUtils.isEmpty(primaryKey.getConfigType())) {
            // KeyType.valueOf throws IllegalArgumentException when the stored text is not an exact
            // constant name, for example a lower-case spelling passed to the seven-argument
            // constructor.
            return KeyType.valueOf(primaryKey.getConfigType());
        }
        return null;
    }

    @Override
    public Instant getShiftStartTime() {
        // Only a null start time maps to null here, because an Instant has no empty form.
        if (primaryKey != null && primaryKey.getShiftStartTime() != null) {
            return primaryKey.getShiftStartTime();
        }
        return null;
    }

    public ShiftHistoryKey getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(ShiftHistoryKey primaryKey) {
        this.primaryKey = primaryKey;
    }

    @Override
    public Instant getShiftEndTime() {
        return shiftEndTime;
    }

    public void setShiftEndTime(Instant shiftEndTime) {
        this.shiftEndTime = shiftEndTime;
    }

    @Override
    public String getShiftName() {
        return shiftName;
    }

    public void setShiftName(String shiftName) {
        this.shiftName = shiftName;
    }

    @Override
    public Map<String, String> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, String> properties) {
        this.properties = properties;
    }

    @Override
    public String toString() {
        return "ShiftHistory [primaryKey=" + primaryKey + ", shiftEndTime=" + shiftEndTime + ", shiftName=" + shiftName + ", properties=" + properties + "]";
    }

}
