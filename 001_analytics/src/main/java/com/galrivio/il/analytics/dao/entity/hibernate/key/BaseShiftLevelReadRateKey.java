/*
 * Mapped superclass extending BaseReadRateSystemKey with a shift start time; setting that time
 * also recomputes the partition key through CommonUtils.generateDailyPartitionKey. The constructor
 * leaves the shift start time unset, so callers call setShiftStartTime afterwards to fill both the
 * time and the partition key derived from it.
 */
package com.galrivio.il.analytics.dao.entity.hibernate.key;

import com.galrivio.ap.global.hibernate.attributeconverters.InstantToEpochMilliConvertor;
import com.galrivio.il.commons.util.CommonUtils;

import java.time.Instant;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.MappedSuperclass;

@MappedSuperclass
public class BaseShiftLevelReadRateKey extends BaseReadRateSystemKey {
    private static final long serialVersionUID = 840035014039575958L;

    @Column(name = "shift_start_time")
    @Convert(converter = InstantToEpochMilliConvertor.class)
    private Instant shiftStartTime;

    public BaseShiftLevelReadRateKey() {
        super();
    }

    public BaseShiftLevelReadRateKey(String facilityId, String systemId, Short conditionId, String conditionName, String conditionLevel, Short statisticId) {
        super(facilityId, systemId, conditionId, conditionName, conditionLevel, statisticId);
    }

    public Instant getShiftStartTime() {
        return shiftStartTime;
    }

    /**
     * The field is assigned before the partition key is derived. Each call overwrites any
     * partition key set earlier, so a setPartitionKey made before this call does not survive it.
     */
    public void setShiftStartTime(Instant shiftStartTime) {
        this.shiftStartTime = shiftStartTime;
        setPartitionKey(CommonUtils.generateDailyPartitionKey(shiftStartTime));
    }

    /**
     * Adds only shiftStartTime to the superclass hash: 31 × superclass hash plus the time's hash,
     * or just 31 × superclass hash when the time is null.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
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
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        BaseShiftLevelReadRateKey other = (BaseShiftLevelReadRateKey) obj;
        if (shiftStartTime == null) {
            if (other.shiftStartTime != null) {
                return false;
            }
        } else if (!shiftStartTime.equals(other.shiftStartTime)) {
            return false;
        }
        return true;
    }

}
