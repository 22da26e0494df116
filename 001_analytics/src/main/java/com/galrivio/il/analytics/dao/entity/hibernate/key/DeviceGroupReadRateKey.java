/*
 * Embeddable key for device-group read rates that layers a device group id and configuration id
 * over the capture-time key of BaseSystemReadRateKey and its condition and statistic parts. The
 * full constructor passes the shared parts up, sets the group fields and finally calls
 * setCaptureTime, which derives the partition key from the capture time. Equality requires the
 * superclass chain, the exact class and both group fields to match.
 */
package com.galrivio.il.analytics.dao.entity.hibernate.key;

import java.time.Instant;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class DeviceGroupReadRateKey extends BaseSystemReadRateKey {
    private static final long serialVersionUID = 4540416717411499961L;

    @Column(name = "device_group_id", length = 60)
    private String deviceGroupId;

    @Column(name = "device_group_configuration_id")
    private Short deviceGroupConfigurationId;

    /**
     * No-argument constructor required for JPA instantiation.
     */
    public DeviceGroupReadRateKey() {
        super();
    }

    public DeviceGroupReadRateKey(String facilityId, String systemId, Short conditionId, String conditionName, String conditionLevel, Short statisticId, String deviceGroupId,
            Short deviceGroupConfigurationId, Instant captureTime) {
        super(facilityId, systemId, conditionId, conditionName, conditionLevel, statisticId);
        setDeviceGroupId(deviceGroupId);
        setDeviceGroupConfigurationId(deviceGroupConfigurationId);
        // Called last, after the superclass constructor. A null captureTime is ignored by
        // setCaptureTime, leaving the time null and the partition key as the superclass left it.
        setCaptureTime(captureTime);
    }

    public String getDeviceGroupId() {
        return deviceGroupId;
    }

    public void setDeviceGroupId(String deviceGroupId) {
        this.deviceGroupId = deviceGroupId;
    }

    public Short getDeviceGroupConfigurationId() {
        return deviceGroupConfigurationId;
    }

    public void setDeviceGroupConfigurationId(Short deviceGroupConfigurationId) {
        this.deviceGroupConfigurationId = deviceGroupConfigurationId;
    }

    /**
     * Folds the configuration id, then the group id, into the BaseSystemReadRateKey hash. A Short
     * hashes to its own value, so with a superclass hash of 2, configuration id 7 and a null group
     * id, the result is 31 × (31 × 2 + 7) = 2139.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((deviceGroupConfigurationId == null) ? 0 : deviceGroupConfigurationId.hashCode());
        result = prime * result + ((deviceGroupId == null) ? 0 : deviceGroupId.hashCode());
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
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        DeviceGroupReadRateKey other = (DeviceGroupReadRateKey) obj;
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

    /**
     * Builds the text from getters so inherited values appear, along with super.toString and the
     * runtime class.
     */
    @Override
    public String toString() {
        return "DeviceGroupReadRateKey [" + "deviceGroupId=" + deviceGroupId + ", deviceGroupConfigurationId=" + deviceGroupConfigurationId + ", getCaptureTime()=" + getCaptureTime() + ", getConditionId()=" + getConditionId() + ", getConditionName()=" + getConditionName() + ", getConditionLevel()=" + getConditionLevel() + ", getStatisticId()=" + getStatisticId() + ", getFacilityId()=" + getFacilityId() + ", getSystemId()=" + getSystemId() + ", " +
                "toString()=" + super.toString() + ", getPartitionKey()=" + getPartitionKey() + ", getClass()=" + getClass() + "]";
    }

}
