/*
 * Builds the key of a shift level health event from a builder, adding shift start, severity,
 * device number and error id to the base system key. The shift start setter keeps the partition
 * key in step with the shift start, and the constructor goes through that setter, so a key built
 * from a builder has both. Equality and hash take the base fields first and then the four own
 * fields in declaration order.
 */
package com.galrivio.il.analytics.dao.entity.hibernate.key;

import com.galrivio.ap.global.hibernate.attributeconverters.InstantToEpochMilliConvertor;
import com.galrivio.il.analytics.dao.entity.builders.IShiftLevelHealthEventsBuilder;
import com.galrivio.il.commons.dao.entity.hibernate.key.BaseSystemKey;
import com.galrivio.il.commons.util.CommonUtils;

import java.time.Instant;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Embeddable;


/**
 * Composite key of a shift level health event: the system key plus shift start, severity, device
 * number and error id. The partition key is the daily key of the shift start.
 */
@Embeddable
public class ShiftLevelSystemHealthEventKey extends BaseSystemKey {
    private static final long serialVersionUID = 2794137503541695283L;

    @Column(name = "shift_start_time")
    @Convert(converter = InstantToEpochMilliConvertor.class)
    private Instant shiftStartTime;

    /**
     * Severity text from the builder, at most 20 characters in the column.
     */
    @Column(name = "severity", length = 20)
    private String severity;

    /**
     * Text of up to 60 characters, unlike the Byte device numbers of the read-rate keys, so a
     * non-numeric marker fits.
     */
    @Column(name = "device_number", length = 60)
    private String deviceNumber;

    @Column(name = "error_id", length = 60)
    private String errorId;

    public ShiftLevelSystemHealthEventKey() {
        super();
    }

    /**
     * The builder's id (its config id) is the system id. The device number is text, as heartbeats
     * carry it (the no-heartbeat event uses "AnalyticsGenerated").
     */
    public ShiftLevelSystemHealthEventKey(IShiftLevelHealthEventsBuilder builder) {
        // The builder's facility id and config id fill the base key; its other getters supply the
        // remaining four fields.
        super(builder.getFacilityId(), builder.getConfigId());
        // Goes through the setter instead of the field, so the daily partition key is derived here
        // as well.
        setShiftStartTime(builder.getShiftStartTime());
        this.severity = builder.getSeverity();
        this.deviceNumber = builder.getDeviceNumber();
        this.errorId = builder.getErrorId();
    }

    public Instant getShiftStartTime() {
        return shiftStartTime;
    }

    /**
     * Also sets the partition key to the daily key of the given time.
     */
    public void setShiftStartTime(Instant shiftStartTime) {
        this.shiftStartTime = shiftStartTime;
        setPartitionKey(CommonUtils.generateDailyPartitionKey(shiftStartTime));
    }

    public String getSeverity() {
        return severity;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public String getErrorId() {
        return errorId;
    }

    public void setErrorId(String errorId) {
        this.errorId = errorId;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Base hash first, then shiftStartTime, severity, deviceNumber and errorId; a null field
        // adds 0.
        int result = super.hashCode();
        result = prime * result + ((shiftStartTime == null) ? 0 : shiftStartTime.hashCode());
        result = prime * result + ((severity == null) ? 0 : severity.hashCode());
        result = prime * result + ((deviceNumber == null) ? 0 : deviceNumber.hashCode());
        result = prime * result + ((errorId == null) ? 0 : errorId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // There is no null or class check of its own: the cast below is reached only after the
        // base comparison has returned true.
        if (!super.equals(obj)) {
            return false;
        }
        ShiftLevelSystemHealthEventKey other = (ShiftLevelSystemHealthEventKey) obj;
        // Each of the four fields must match, with null equal only to null; the first mismatch
        // returns false.
        if (shiftStartTime == null) {
            if (other.shiftStartTime != null) {
                return false;
            }
        } else if (!shiftStartTime.equals(other.shiftStartTime)) {
            return false;
        }
        if (severity == null) {
            if (other.severity != null) {
                return false;
            }
        } else if (!severity.equals(other.severity)) {
            return false;
        }
        if (deviceNumber == null) {
            if (other.deviceNumber != null) {
                return false;
            }
        } else if (!deviceNumber.equals(other.deviceNumber)) {
            return false;
        }
        if (errorId == null) {
            if (other.errorId != null) {
                return false;
            }
        } else if (!errorId.equals(other.errorId)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Own fields first, then the base key's text.
        return "ShiftLevelSystemHealthEventKey [shiftStartTime=" + shiftStartTime + ", severity=" + severity + ", deviceNumber="
                + deviceNumber + ", errorId=" + errorId + ", " + super.toString() + "]";
    }
}
