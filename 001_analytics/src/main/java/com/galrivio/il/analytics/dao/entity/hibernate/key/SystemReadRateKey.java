/*
 * Embeddable system-level read-rate key that adds no fields to BaseSystemReadRateKey; its
 * constructor forwards all six identifiers unchanged, and equality and hashing are inherited.
 */
package com.galrivio.il.analytics.dao.entity.hibernate.key;

import javax.persistence.Embeddable;

@Embeddable
public class SystemReadRateKey extends BaseSystemReadRateKey {

    private static final long serialVersionUID = 7316515366631627541L;

    public SystemReadRateKey() {
        super();
    }

    public SystemReadRateKey(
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
        // Capture time comes from the base class even though the constructor takes none;
        // conditionLevel is not printed.
        return "SystemReadRateKey [getFacilityId()=" + getFacilityId() + ", getSystemId()=" + getSystemId()
            + ", getConditionId()=" + getConditionId() + ", getConditionName()=" + getConditionName()
            + ", getStatisticId()=" + getStatisticId() + ", getCaptureTime()=" + getCaptureTime() + "]";
    }

}
