/*
 * Adds the system id, condition id and statistic id columns to the inherited read-rate key and
 * folds them into equality after the inherited fields. The full constructor hands the facility id
 * and the condition name and level to the base, then sets the three new fields through their
 * setters. The no-argument constructor leaves everything null for the persistence provider to
 * fill.
 */
package com.galrivio.il.analytics.dao.entity.hibernate.key;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

/**
 * Mapped superclass of the system and device read-rate keys: the facility, partition and condition
 * columns of BaseReadRateKey plus the system, condition id and statistic id.
 */
@MappedSuperclass
public class BaseReadRateSystemKey extends BaseReadRateKey {
    private static final long serialVersionUID = 3406358121702530921L;

    @Column(name = "system_id", length = 60)
    private String systemId;

    @Column(name = "condition_id")
    private Short conditionId;

    @Column(name = "statistic_id")
    private Short statisticId;

    public BaseReadRateSystemKey() {
        super();
    }

    /**
     * The parameter order mixes the two levels: facilityId, conditionName and conditionLevel go to
     * the base, while systemId, conditionId and statisticId are kept here.
     */
    public BaseReadRateSystemKey(String facilityId, String systemId, Short conditionId, String conditionName, String conditionLevel, Short statisticId) {
        super(facilityId, conditionName, conditionLevel);
        setSystemId(systemId);
        setConditionId(conditionId);
        setStatisticId(statisticId);
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public Short getConditionId() {
        return conditionId;
    }

    public void setConditionId(Short conditionId) {
        this.conditionId = conditionId;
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
        // Starts from the base hash so the inherited columns count, then mixes in systemId,
        // conditionId and statisticId; a null field adds 0.
        int result = super.hashCode();
        result = prime * result + ((systemId == null) ? 0 : systemId.hashCode());
        result = prime * result + ((conditionId == null) ? 0 : conditionId.hashCode());
        result = prime * result + ((statisticId == null) ? 0 : statisticId.hashCode());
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
        // The base comparison runs before the class check, and getClass then rejects subclass
        // instances, so a key of this exact type never equals a subclass key holding the same
        // values.
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        BaseReadRateSystemKey other = (BaseReadRateSystemKey) obj;
        if (systemId == null) {
            if (other.systemId != null) {
                return false;
            }
        } else if (!systemId.equals(other.systemId)) {
            return false;
        }
        if (conditionId == null) {
            if (other.conditionId != null) {
                return false;
            }
        } else if (!conditionId.equals(other.conditionId)) {
            return false;
        }
        if (statisticId == null) {
            if (other.statisticId != null) {
                return false;
            }
        } else if (!statisticId.equals(other.statisticId)) {
            return false;
        }
        return true;
    }
}
