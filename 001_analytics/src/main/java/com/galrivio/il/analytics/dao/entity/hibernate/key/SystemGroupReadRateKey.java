/*
 * Embeddable key for read-rate rows aggregated by system group at a capture instant, extending
 * BaseSystemGroupReadRateKey. setCaptureTime stores the instant and derives the partition key from
 * it through CommonUtils.generateDailyPartitionKey. The constructor uses that setter, so a key
 * built with a time gets a matching partition key. equals and hashCode add the capture time to the
 * base results.
 */
package com.galrivio.il.analytics.dao.entity.hibernate.key;

import com.galrivio.ap.global.hibernate.attributeconverters.InstantToEpochMilliConvertor;
import com.galrivio.il.commons.util.CommonUtils;

import java.time.Instant;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Embeddable;

@Embeddable
public class SystemGroupReadRateKey extends BaseSystemGroupReadRateKey {
    private static final long serialVersionUID = 6053322510166351563L;

    /**
     * Persisted as epoch milliseconds through InstantToEpochMilliConvertor.
     */
    @Column(name = "capture_time")
    @Convert(converter = InstantToEpochMilliConvertor.class)
    private Instant captureTime;

    public SystemGroupReadRateKey() {
        super();
    }

    public SystemGroupReadRateKey(
        final Short facilityId,
        final Short systemGroupId,
        final String conditionName,
        final String conditionLevel,
        final Instant captureTime) {
        super(facilityId, systemGroupId, conditionName, conditionLevel);
        setCaptureTime(captureTime);
    }

    public Instant getCaptureTime() {
        return captureTime;
    }

    public void setCaptureTime(
        final Instant captureTime) {
        // A null time is ignored: the previous capture time and partition key remain, so this
        // setter cannot clear a key. Built through the constructor with null, captureTime stays
        // null and the partition key keeps what the base constructor left.
        if (captureTime == null) {
            return;
        }
        this.captureTime = captureTime;
        setPartitionKey(CommonUtils.generateDailyPartitionKey(captureTime));
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // With a null capture time the result is 31 times the base hash.
        result = prime * result + (captureTime == null ? 0 : captureTime.hashCode());
        return result;
    }

    @Override
    public boolean equals(
        final Object obj) {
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
        final SystemGroupReadRateKey other = (SystemGroupReadRateKey)obj;
        if (captureTime == null) {
            if (other.captureTime != null) {
                return false;
            }
        } else if (!captureTime.equals(other.captureTime)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Reads the field directly under the label getCaptureTime().
        return "SystemGroupReadRateKey [getFacilityId()=" + getFacilityId() + ", getSystemGroupId()="
            + getSystemGroupId() + ", getConditionName()=" + getConditionName() + ", getConditionLevel()="
            + getConditionLevel() + ", getCaptureTime()=" + captureTime + ", getPartitionKey()=" + getPartitionKey()
            + "]";
    }

}
