/*
 * Embeddable composite key for realtime read-rate rows scoped to one device group. It extends
 * BaseRealtimeSystemReadrateKey with a device group id and a configuration id. Only the implicit
 * no-argument constructor exists, so callers create an empty key and fill the base and local
 * fields through setters. equals and hashCode combine the base result with both local fields,
 * compared null-safely.
 */
package com.galrivio.il.analytics.dao.entity.hibernate.key;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class RealtimeDeviceGroupReadRateKey extends BaseRealtimeSystemReadrateKey {

    private static final long serialVersionUID = 2210529818289009294L;

    @Column(name = "device_group_id", length = 60)
    private String deviceGroupId;
    @Column(name = "device_group_configuration_id")
    private Short deviceGroupConfigurationId;

    public String getDeviceGroupId() {
        return deviceGroupId;
    }

    public void setDeviceGroupId(
        final String deviceGroupId) {
        this.deviceGroupId = deviceGroupId;
    }

    public Short getDeviceGroupConfigurationId() {
        return deviceGroupConfigurationId;
    }

    public void setDeviceGroupConfigurationId(
        final Short deviceGroupConfigurationId) {
        this.deviceGroupConfigurationId = deviceGroupConfigurationId;
    }

    /**
     * Configuration id is folded in before group id. With both null, the result is 961 times the
     * base hash.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + (deviceGroupConfigurationId == null ? 0 : deviceGroupConfigurationId.hashCode());
        result = prime * result + (deviceGroupId == null ? 0 : deviceGroupId.hashCode());
        return result;
    }

    @Override
    public boolean equals(
        final Object obj) {
        if (this == obj) {
            return true;
        }
        // Null is rejected before super.equals is called, so the base implementation never
        // receives null from this path.
        if (obj == null) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        // An exact class match keeps this key from equalling a sibling subclass of the same base
        // that carries equal inherited values.
        if (getClass() != obj.getClass()) {
            return false;
        }
        RealtimeDeviceGroupReadRateKey other = (RealtimeDeviceGroupReadRateKey)obj;
        if (deviceGroupConfigurationId == null) {
            if (other.deviceGroupConfigurationId != null) {
                return false;
            }
        } else if (!deviceGroupConfigurationId.equals(other.deviceGroupConfigurationId)) {
            return false;
        }
        if (deviceGroupId == null) {
            if (other.deviceGroupId != null) {
                return false;
            }
        } else if (!deviceGroupId.equals(other.deviceGroupId)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Appends the base toString so the inherited key parts also appear in logs.
        return "RealtimeDeviceGroupReadRateKey [deviceGroupId=" + deviceGroupId + ", deviceGroupConfigurationId="
            + deviceGroupConfigurationId + ", toString()=" + super.toString() + "]";
    }

}
