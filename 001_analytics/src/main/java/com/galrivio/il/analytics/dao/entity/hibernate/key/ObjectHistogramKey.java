/*
 * Embeddable composite key for an object histogram row. It identifies the row by the partition
 * key, facility and system from BaseSystemKey plus a distance unit, a histogram type and the shift
 * start instant. Both enums are persisted by constant name, and the shift start is stored as epoch
 * milliseconds. equals and hashCode call the base class first and then add the three local fields,
 * so two keys match only when the inherited parts and all three local values agree.
 */
package com.galrivio.il.analytics.dao.entity.hibernate.key;

import com.galrivio.ap.global.hibernate.attributeconverters.InstantToEpochMilliConvertor;
import com.galrivio.ap.globalformat.model.DistanceUnit;
import com.galrivio.il.commons.dao.entity.hibernate.key.BaseSystemKey;
import com.galrivio.il.commons.type.HistogramType;

import java.time.Instant;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

@Embeddable
public class ObjectHistogramKey extends BaseSystemKey {

    private static final long serialVersionUID = 6350486959304358758L;

    /**
     * Stored as the constant name, so renaming a DistanceUnit constant stops existing rows from
     * mapping back, and a name longer than 25 characters does not fit the column.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "unit", length = 25)
    private DistanceUnit unit;

    /**
     * Mapped to the column named positionType and stored by constant name within 8 characters.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "positionType", length = 8)
    private HistogramType histogramType;

    @Column(name = "shift_start_time")
    @Convert(converter = InstantToEpochMilliConvertor.class)
    private Instant shiftStartTime;

    public ObjectHistogramKey() {
        super();
    }

    /**
     * The partition key is taken as given by the caller; nothing here derives it from
     * shiftStartTime.
     */
    public ObjectHistogramKey(
        final int partitionKey,
        final String facilityId,
        final String systemId,
        final DistanceUnit unit,
        final HistogramType histogramType,
        final Instant shiftStartTime) {
        super(facilityId, systemId);
        setPartitionKey(partitionKey);
        this.unit = unit;
        this.histogramType = histogramType;
        this.shiftStartTime = shiftStartTime;
    }

    public DistanceUnit getUnit() {
        return unit;
    }

    public void setUnit(
        final DistanceUnit unit) {
        this.unit = unit;
    }

    public HistogramType getHistogramType() {
        return histogramType;
    }

    public void setHistogramType(
        final HistogramType histogramType) {
        this.histogramType = histogramType;
    }

    public Instant getShiftStartTime() {
        return shiftStartTime;
    }

    public void setShiftStartTime(
        final Instant shiftStartTime) {
        this.shiftStartTime = shiftStartTime;
    }

    @Override
    public String toString() {
        return "ObjectHistogramKey [unit=" + unit + ", histogramType=" + histogramType + ", shiftStartTime="
            + shiftStartTime + "]";
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier fold starting from the base hash. With all three fields null the
        // result is 31*31*31 = 29791 times the base hash, and int overflow wraps silently.
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + (histogramType == null ? 0 : histogramType.hashCode());
        result = prime * result + (shiftStartTime == null ? 0 : shiftStartTime.hashCode());
        result = prime * result + (unit == null ? 0 : unit.hashCode());
        return result;
    }

    @Override
    public boolean equals(
        final Object obj) {
        if (this == obj) {
            return true;
        }
        // The inherited identifiers are compared first. The class check after it guarantees the
        // cast below cannot fail even if the base equals accepts other subclasses.
        if (!super.equals(obj)) {
            return false;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final ObjectHistogramKey other = (ObjectHistogramKey)obj;
        // Enum constants are singletons, so an identity comparison is exact and also covers null
        // on either side; unit is compared the same way below.
        if (histogramType != other.histogramType) {
            return false;
        }
        if (shiftStartTime == null) {
            if (other.shiftStartTime != null) {
                return false;
            }
        } else if (!shiftStartTime.equals(other.shiftStartTime)) {
            return false;
        }
        if (unit != other.unit) {
            return false;
        }
        return true;
    }
}
