/*
 * Adds a device id and a device number to the shift-level read-rate key. The full constructor
 * passes the system, condition and statistic values up and assigns the two device fields directly.
 * It leaves the shift start and the partition key for a later setter call. Equality, hash and text
 * all include the inherited values first.
 */
package com.galrivio.il.analytics.dao.entity.hibernate.key;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Shift-level read-rate key narrowed to one device. The rest of the key, shift start and partition
 * key included, is inherited from BaseShiftLevelReadRateKey.
 */
@Embeddable
public class ShiftLevelDeviceReadRateKey extends BaseShiftLevelReadRateKey {
    private static final long serialVersionUID = 5165250390530315146L;

    @Column(name = "device_id", length = 60)
    private String deviceId;

    /**
     * A Byte, so numbers run from -128 to 127, whereas the shift level health event key holds its
     * device number as text.
     */
    @Column(name = "device_number")
    private Byte deviceNumber;

    public ShiftLevelDeviceReadRateKey() {
        super();
    }

    /**
     * Shift start time and partition key are set afterwards through setShiftStartTime.
     */
    public ShiftLevelDeviceReadRateKey(
        final String facilityId,
        final String systemId,
        final String deviceId,
        final Byte deviceNumber,
        final Short conditionId,
        final String conditionName,
        final String conditionLevel,
        final Short statisticId) {
        // deviceId and deviceNumber follow systemId in the parameters but are not part of the
        // parent call.
        super(facilityId, systemId, conditionId, conditionName, conditionLevel, statisticId);
        this.deviceId = deviceId;
        this.deviceNumber = deviceNumber;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(
        final String deviceId) {
        this.deviceId = deviceId;
    }

    public Byte getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(
        final Byte deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Parent hash first, then deviceId and deviceNumber, each null adding 0.
        int result = super.hashCode();
        result = prime * result + (deviceId == null ? 0 : deviceId.hashCode());
        result = prime * result + (deviceNumber == null ? 0 : deviceNumber.hashCode());
        return result;
    }

    @Override
    public boolean equals(
        final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The parent compares the shift-level fields before getClass limits a match to this exact
        // class; after that both device fields must match, with null matching only null.
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ShiftLevelDeviceReadRateKey other = (ShiftLevelDeviceReadRateKey) obj;
        if (deviceId == null) {
            if (other.deviceId != null) {
                return false;
            }
        } else if (!deviceId.equals(other.deviceId)) {
            return false;
        }
        if (deviceNumber == null) {
            if (other.deviceNumber != null) {
                return false;
            }
        } else if (!deviceNumber.equals(other.deviceNumber)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Reads the inherited values, shift start and partition key among them, through getters.
        return "ShiftLevelDeviceReadRateKey [deviceId=" + deviceId + ", deviceNumber=" + deviceNumber + ", getShiftStartTime()="
            + getShiftStartTime() + ", getConditionId()=" + getConditionId() + ", getConditionName()=" + getConditionName()
            + ", getConditionLevel()=" + getConditionLevel() + ", getStatisticId()=" + getStatisticId() + ", getFacilityId()="
            + getFacilityId() + ", getSystemId()=" + getSystemId() + ", getPartitionKey()=" + getPartitionKey() + "]";
    }
}
