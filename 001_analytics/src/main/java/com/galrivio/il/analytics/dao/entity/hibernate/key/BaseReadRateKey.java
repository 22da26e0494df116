/*
 * Mapped superclass that adds condition name and level to the facility-level key from
 * BaseFacilityKey, so every entity extending it shares those two columns and their equality rules.
 * Two instances are equal only when the superclass parts, the exact runtime class and both strings
 * match.
 */
package com.galrivio.il.analytics.dao.entity.hibernate.key;

import com.galrivio.il.commons.dao.entity.hibernate.key.BaseFacilityKey;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

@MappedSuperclass
public class BaseReadRateKey extends BaseFacilityKey {
    private static final long serialVersionUID = -8387201791275949187L;

    @Column(name = "condition_name", length = 64)
    private String conditionName;

    @Column(name = "condition_level", length = 3)
    private String conditionLevel;

    public BaseReadRateKey() {
        super();
    }

    /**
     * Passes the facility to BaseFacilityKey, then sets both condition fields through their
     * setters.
     */
    public BaseReadRateKey(String facilityId, String conditionName, String conditionLevel) {
        super(facilityId);
        setConditionName(conditionName);
        setConditionLevel(conditionLevel);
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

    /**
     * Combines the superclass hash with level, then name, with null counting as 0. With a
     * superclass hash of 1 and both fields null, the result is 31 × 31 = 961.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((conditionLevel == null) ? 0 : conditionLevel.hashCode());
        result = prime * result + ((conditionName == null) ? 0 : conditionName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // The null check runs before super.equals, so the superclass never receives null from this
        // method.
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
        BaseReadRateKey other = (BaseReadRateKey) obj;
        if (conditionLevel == null) {
            if (other.conditionLevel != null) {
                return false;
            }
        } else if (!conditionLevel.equals(other.conditionLevel)) {
            return false;
        }
        if (conditionName == null) {
            if (other.conditionName != null) {
                return false;
            }
        } else if (!conditionName.equals(other.conditionName)) {
            return false;
        }
        return true;
    }

}
