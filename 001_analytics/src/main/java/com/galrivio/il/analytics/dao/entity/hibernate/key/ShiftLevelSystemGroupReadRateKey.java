/*
 * Embeddable key for shift-level read-rate rows aggregated by system group, adding a shift start
 * instant to BaseSystemGroupReadRateKey. Setting the shift start also recomputes the partition key
 * through CommonUtils.generateDailyPartitionKey. The two stay in step only while the time is
 * changed through setShiftStartTime, which is why the constructor goes through that setter. equals
 * and hashCode add the shift start to the base results.
 */
package com.galrivio.il.analytics.dao.entity.hibernate.key;

import com.galrivio.ap.global.hibernate.attributeconverters.InstantToEpochMilliConvertor;
import com.galrivio.il.commons.util.CommonUtils;

import java.time.Instant;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Embeddable;

@Embeddable
public class ShiftLevelSystemGroupReadRateKey extends BaseSystemGroupReadRateKey {

    private static final long serialVersionUID = -2934969823150192237L;

    /**
     * Persisted as epoch milliseconds through InstantToEpochMilliConvertor.
     */
    @Column(name = "shift_start_time")
    @Convert(converter = InstantToEpochMilliConvertor.class)
    private Instant shiftStartTime;

    public ShiftLevelSystemGroupReadRateKey() {
        super();
    }

    public ShiftLevelSystemGroupReadRateKey(
        final Short facilityId,
        final Short systemGroupId,
        final String conditionName,
        final String conditionLevel,
        final Instant shiftStartTime) {
        super(facilityId, systemGroupId, conditionName, conditionLevel);
        setShiftStartTime(shiftStartTime);
    }

    public Instant getShiftStartTime() {
        return shiftStartTime;
    }

    /**
     * There is no null guard here, unlike SystemGroupReadRateKey.setCaptureTime: null is stored
     * and is also passed to generateDailyPartitionKey.
     */
    public void setShiftStartTime(
        final Instant shiftStartTime) {
        this.shiftStartTime = shiftStartTime;
        // The partition key is derived from this instant; assigning the field directly would leave
        // the partition key computed from an earlier value.
        setPartitionKey(CommonUtils.generateDailyPartitionKey(shiftStartTime));
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // With a null shift start the result is 31 times the base hash.
        result = prime * result + (shiftStartTime == null ? 0 : shiftStartTime.hashCode());
        return result;
    }

    @Override
    public boolean equals(
        final Object obj) {
        // The null check comes before the identity check; both orders give the same results.
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ShiftLevelSystemGroupReadRateKey other = (ShiftLevelSystemGroupReadRateKey)obj;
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
        return "ShiftLevelSystemGroupReadRateKey [getFacilityId()=" + getFacilityId() + ", getSystemGroupId()="
            + getSystemGroupId() + ", getConditionName()=" + getConditionName() + ", getConditionLevel()="
            + getConditionLevel() + ", getShiftStartTime()=" + getShiftStartTime() + ", getPartitionKey()="
            + getPartitionKey() + ", getClass()=" + getClass() + "]";
    }

}
