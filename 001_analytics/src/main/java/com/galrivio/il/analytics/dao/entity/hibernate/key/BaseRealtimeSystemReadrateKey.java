/*
 * Abstract mapped superclass for keys that, beyond BaseSystemKey, identify a row by condition name
 * and level, object scan time and a sequence number. Because seqnb is part of equality, two keys
 * with the same scan instant stay distinct when their seqnb differs. Subclasses inherit the
 * columns and the field-wise equals and hashCode, which also require matching superclass parts and
 * the exact same runtime class.
 */
package com.galrivio.il.analytics.dao.entity.hibernate.key;

import com.galrivio.ap.global.hibernate.attributeconverters.InstantToEpochMilliConvertor;
import com.galrivio.il.commons.dao.entity.hibernate.key.BaseSystemKey;

import java.time.Instant;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.MappedSuperclass;

@MappedSuperclass
public abstract class BaseRealtimeSystemReadrateKey extends BaseSystemKey {
    private static final long serialVersionUID = -2084517536202401337L;

    @Column(name = "condition_name", length = 60)
    private String conditionName;

    @Column(name = "condition_level", length = 3)
    private String conditionLevel;

    /**
     * Converted by InstantToEpochMilliConvertor. It is part of the identity, so changing it on a
     * loaded key changes which row the key denotes.
     */
    @Column(name = "object_scan_time")
    @Convert(converter = InstantToEpochMilliConvertor.class)
    private Instant objectScanTime;

    /**
     * Integer rather than int, so a key built with the no-argument constructor holds null here,
     * and equals treats null as matching only null.
     */
    @Column(name = "seqnb")
    private Integer seqnb;

    public BaseRealtimeSystemReadrateKey() {
        super();
    }

    /**
     * Fields are assigned directly rather than through setters, so subclass overrides of those
     * setters are not invoked during construction. The partition key comes from the caller.
     */
    public BaseRealtimeSystemReadrateKey(int partitionKey, String facilityId, String systemId, String conditionName, String conditionLevel, Instant objectScanTime, Integer seqnb) {
        super(facilityId, systemId);
        setPartitionKey(partitionKey);
        this.conditionName = conditionName;
        this.conditionLevel = conditionLevel;
        this.objectScanTime = objectScanTime;
        this.seqnb = seqnb;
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

    public Instant getObjectScanTime() {
        return objectScanTime;
    }

    public void setObjectScanTime(Instant objectScanTime) {
        this.objectScanTime = objectScanTime;
    }

    public Integer getSeqnb() {
        return seqnb;
    }

    public void setSeqnb(Integer seqnb) {
        this.seqnb = seqnb;
    }

    /**
     * Starts from the BaseSystemKey hash and folds in level, name, scan time and sequence number
     * in that order with multiplier 31. The order affects only the value, not consistency with
     * equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((conditionLevel == null) ? 0 : conditionLevel.hashCode());
        result = prime * result + ((conditionName == null) ? 0 : conditionName.hashCode());
        result = prime * result + ((objectScanTime == null) ? 0 : objectScanTime.hashCode());
        result = prime * result + ((seqnb == null) ? 0 : seqnb.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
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
        BaseRealtimeSystemReadrateKey other = (BaseRealtimeSystemReadrateKey) obj;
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
        if (objectScanTime == null) {
            if (other.objectScanTime != null) {
                return false;
            }
        } else if (!objectScanTime.equals(other.objectScanTime)) {
            return false;
        }
        if (seqnb == null) {
            if (other.seqnb != null) {
                return false;
            }
        } else if (!seqnb.equals(other.seqnb)) {
            return false;
        }
        return true;
    }

    /**
     * Covers only the fields declared here; super.toString is not called, so inherited key parts
     * are absent from the text.
     */
    @Override
    public String toString() {
        return "BaseRealtimeSystemReadrateKey [conditionName=" + conditionName + ", conditionLevel=" + conditionLevel + ", objectScanTime=" + objectScanTime + ", seqnb=" + seqnb + "]";
    }

}
