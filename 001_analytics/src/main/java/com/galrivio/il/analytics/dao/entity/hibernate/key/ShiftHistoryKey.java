/*
 * Identifies one shift history row by facility, config id, config type and shift start, on top of
 * the base facility key. Equality and hash fold in the base first and then these three fields.
 * toString prints the facility and partition key through the base getters. Setting the shift start
 * here does not touch the partition key, unlike in the shift level event keys, so whoever builds
 * the key keeps the two in step.
 */
package com.galrivio.il.analytics.dao.entity.hibernate.key;

import com.galrivio.ap.global.hibernate.attributeconverters.InstantToEpochMilliConvertor;
import com.galrivio.il.commons.dao.entity.hibernate.key.BaseFacilityKey;

import java.time.Instant;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Embeddable;

/**
 * Composite key of a shift history row: facility and partition key from the base, plus the config
 * id and type (a KeyType name) and the shift start.
 */
@Embeddable
public class ShiftHistoryKey extends BaseFacilityKey {
    private static final long serialVersionUID = -6215927430417359817L;

    @Column(name = "config_id", length = 60)
    private String configId;

    /**
     * The column allows 8 characters, which bounds the type names that can be stored.
     */
    @Column(name = "config_type", length = 8)
    private String configType;

    @Column(name = "shift_start_time")
    @Convert(converter = InstantToEpochMilliConvertor.class)
    private Instant shiftStartTime;

    public ShiftHistoryKey() {
        super();
    }

    /**
     * Leaves the partition key unset; the caller sets it.
     */
    public ShiftHistoryKey(String facilityId, String configId, String configType, Instant shiftStartTime) {
        // Only facilityId reaches the base constructor; the other three are assigned straight to
        // the fields, not through the setters.
        super(facilityId);
        this.configId = configId;
        this.configType = configType;
        this.shiftStartTime = shiftStartTime;
    }

    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public String getConfigType() {
        return configType;
    }

    public void setConfigType(String configType) {
        this.configType = configType;
    }

    public Instant getShiftStartTime() {
        return shiftStartTime;
    }

    /**
     * Changes only the start time; the partition key keeps whatever value it had.
     */
    public void setShiftStartTime(Instant shiftStartTime) {
        this.shiftStartTime = shiftStartTime;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Base hash first, then configId, configType and shiftStartTime; a null field adds 0.
        int result = super.hashCode();
        result = prime * result + ((configId == null) ? 0 : configId.hashCode());
        result = prime * result + ((configType == null) ? 0 : configType.hashCode());
        result = prime * result + ((shiftStartTime == null) ? 0 : shiftStartTime.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Base fields are compared before the class check; getClass then refuses subclasses, and
        // the three own fields must match, with null equal only to null.
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ShiftHistoryKey other = (ShiftHistoryKey) obj;
        if (configId == null) {
            if (other.configId != null) {
                return false;
            }
        } else if (!configId.equals(other.configId)) {
            return false;
        }
        if (configType == null) {
            if (other.configType != null) {
                return false;
            }
        } else if (!configType.equals(other.configType)) {
            return false;
        }
        if (shiftStartTime == null) {
            if (other.shiftStartTime != null) {
                return false;
            }
        } else if (!shiftStartTime.equals(other.shiftStartTime)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ShiftHistoryKey [facilityId=" + getFacilityId() + ", configId=" + configId + ", configType=" + configType
                + ", shiftStartTime=" + shiftStartTime + ", partitionKey=" + getPartitionKey() + "]";
    }
}
