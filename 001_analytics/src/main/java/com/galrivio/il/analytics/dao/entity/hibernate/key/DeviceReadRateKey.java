/*
 * Extends the system read-rate key with a device id and a device number, and both take part in
 * equality and hash after the inherited fields. The full constructor fills the inherited fields
 * through the parent constructor first, then the device fields, and sets the capture time last.
 * toString reads every inherited value through its getter.
 */
package com.galrivio.il.analytics.dao.entity.hibernate.key;

import java.time.Instant;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Read-rate key per device. It adds the device id and number to the system read-rate key, which
 * already carries the capture time.
 */
@Embeddable
public class DeviceReadRateKey extends BaseSystemReadRateKey {
    private static final long serialVersionUID = -2270316587383655154L;

    @Column(name = "device_id", length = 60)
    private String deviceId;

    /**
     * Held as a Byte, so device numbers range from -128 to 127; a value cast as (byte) 200 arrives
     * here as -56.
     */
    @Column(name = "device_number")
    private Byte deviceNumber;

    public DeviceReadRateKey() {
        super();
    }

    public DeviceReadRateKey(String facilityId, String systemId, String deviceId, Byte deviceNumber, Short conditionId, String conditionName,
            String conditionLevel, Short statisticId, Instant captureTime) {
        // deviceId and deviceNumber sit between systemId and conditionId in this parameter list
        // but are not passed up; the next lines set them.
        super(facilityId, systemId, conditionId, conditionName, conditionLevel, statisticId);
        setDeviceId(deviceId);
        setDeviceNumber(deviceNumber);
        // Also derives the daily partition key from a non-null capture time.
        setCaptureTime(captureTime);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Byte getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(Byte deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Adds deviceId and deviceNumber on top of the inherited hash; a null field contributes 0.
        int result = super.hashCode();
        result = prime * result + ((deviceId == null) ? 0 : deviceId.hashCode());
        result = prime * result + ((deviceNumber == null) ? 0 : deviceNumber.hashCode());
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
        // Inherited fields are compared first; getClass then keeps a DeviceReadRateKey from
        // equalling any other class, even one that shares its parent.
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        DeviceReadRateKey other = (DeviceReadRateKey) obj;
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
        // Inherited values are read through getters, so the capture time and partition key show as
        // the parent reports them.
        return "DeviceReadRateKey [deviceId=" + deviceId + ", deviceNumber=" + deviceNumber + ", getCaptureTime()=" + getCaptureTime()
                + ", getConditionId()=" + getConditionId() + ", getConditionName()=" + getConditionName() + ", getConditionLevel()="
                + getConditionLevel() + ", getStatisticId()=" + getStatisticId() + ", getFacilityId()=" + getFacilityId()
                + ", getSystemId()=" + getSystemId() + ", getPartitionKey()=" + getPartitionKey() + "]";
    }
}
