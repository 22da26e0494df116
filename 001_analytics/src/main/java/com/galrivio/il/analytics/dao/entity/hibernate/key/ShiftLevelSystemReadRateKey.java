/*
 * Embeddable shift-level read-rate key at whole-system scope that adds no fields to
 * BaseShiftLevelReadRateKey; construction forwards the six identifiers to the base, and equality
 * and hashing are inherited.
 */
package com.galrivio.il.analytics.dao.entity.hibernate.key;

import javax.persistence.Embeddable;

@Embeddable
public class ShiftLevelSystemReadRateKey extends BaseShiftLevelReadRateKey {

    private static final long serialVersionUID = 7316515366631627541L;

    public ShiftLevelSystemReadRateKey() {
        super();
    }

    /**
     * Six values are forwarded by position; shift start time and partition key are left to the
     * base class.
     */
    public ShiftLevelSystemReadRateKey(
        final String facilityId,
        final String systemId,
        final Short conditionId,
        final String conditionName,
        final String conditionLevel,
        final Short statisticId) {
        super(facilityId, systemId, conditionId, conditionName, conditionLevel, statisticId);
    }

    @Override
    public String toString() {
        // Embeds the inherited hashCode() and the nested base toString, so the text changes
        // whenever any field the base hashes changes.
        return "ShiftLevelSystemReadRateKey [getShiftStartTime()=" + getShiftStartTime() + ", hashCode()=" + hashCode()
            + ", getConditionId()=" + getConditionId() + ", getConditionName()=" + getConditionName()
            + ", getConditionLevel()=" + getConditionLevel() + ", getStatisticId()=" + getStatisticId()
            + ", getFacilityId()=" + getFacilityId() + ", getSystemId()=" + getSystemId() + ", toString()="
            + super.toString() + ", getPartitionKey()=" + getPartitionKey() + ", getClass()=" + getClass() + "]";
    }

}
