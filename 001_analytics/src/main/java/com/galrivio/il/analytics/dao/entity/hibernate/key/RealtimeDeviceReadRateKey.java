/*
 * Adds a device number to the realtime system read-rate key; equality, hash and text all consult
 * the parent first and then add that one field.
 */
package com.galrivio.il.analytics.dao.entity.hibernate.key;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Realtime read-rate key narrowed to one device number. All other key fields come from
 * BaseRealtimeSystemReadrateKey.
 */
@Embeddable
public class RealtimeDeviceReadRateKey extends BaseRealtimeSystemReadrateKey {
    private static final long serialVersionUID = -1429262768283311794L;

    /**
     * A Byte, so values run from -128 to 127, and a null number equals only another null number.
     */
    @Column(name = "device_number")
    private Byte deviceNumber;

    public RealtimeDeviceReadRateKey() {
        super();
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
        // Parent hash first; since a Byte hashes to its own value, two keys that differ only in
        // device number always hash apart.
        int result = super.hashCode();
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
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        RealtimeDeviceReadRateKey other = (RealtimeDeviceReadRateKey) obj;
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
        // Prints the device number, then the parent's own text in full.
        return "RealtimeDeviceReadRateKey [deviceNumber=" + deviceNumber + ", toString()=" + super.toString() + "]";
    }
}
