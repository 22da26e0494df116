/*
 * Embeddable composite key for shift-level read-rate rows scoped to one device group, extending
 * BaseShiftLevelReadRateKey with a device group id and configuration id. The full constructor
 * hands the facility, system, condition and statistic values to the base and sets the two local
 * fields. Shift start time and partition key are not parameters here and come from the base class.
 * equals and hashCode extend the base results with the two local fields, compared null-safely.
 */
package com.galrivio.il.analytics.dao.entity.hibernate.key;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class ShiftLevelDeviceGroupReadRateKey extends BaseShiftLevelReadRateKey {

    private static final long serialVersionUID = -8062440716041007910L;

    @Column(name = "device_group_id", length = 60)
    private String deviceGroupId;

    @Column(name = "device_group_configuration_id")
    private Short deviceGroupConfigurationId;

    public ShiftLevelDeviceGroupReadRateKey() {
        super();
    }

    /**
     * conditionId and statisticId are Short here, while IntervalEventKey holds values of the same
     * names as Strings, so moving them between the two keys needs a conversion.
     */
    public ShiftLevelDeviceGroupReadRateKey(
        final String facilityId,
        final String systemId,
        final Short conditionId,
        final String conditionName,
        final String conditionLevel,
        final Short statisticId,
        final String deviceGroupId,
        final Short deviceGroupConfigurationId) {
        super(facilityId, systemId, conditionId, conditionName, conditionLevel, statisticId);
        this.deviceGroupId = deviceGroupId;
        this.deviceGroupConfigurationId = deviceGroupConfigurationId;
    }

    public String getDeviceGroupId() {
        return deviceGroupId;
    }

    /**
     * This is the only setter on this class that writes deviceGroupId.
     */
    public void setDeviceGroupEntityId(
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

    @Override
    public int hashCode() {
        final int prime = 31;
        // Same fold as RealtimeDeviceGroupReadRateKey, so for equal base hashes and equal local
        // values the two classes hash alike; equals still tells them apart by class.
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
        if (obj == null) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        // An exact class match keeps this key from equalling another subclass of
        // BaseShiftLevelReadRateKey that carries the same inherited values.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ShiftLevelDeviceGroupReadRateKey other = (ShiftLevelDeviceGroupReadRateKey)obj;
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
        // getClass() prints as "class " followed by the fully qualified name. The nested
        // super.toString() may repeat the inherited fields already listed through their getters.
        return "ShiftLevelDeviceGroupReadRateKey [deviceGroupId=" + deviceGroupId + ", deviceGroupConfigurationId="
            + deviceGroupConfigurationId + ", getShiftStartTime()=" + getShiftStartTime() + ", getConditionId()="
            + getConditionId() + ", getConditionName()=" + getConditionName() + ", getConditionLevel()="
            + getConditionLevel() + ", getStatisticId()=" + getStatisticId() + ", getFacilityId()=" + getFacilityId()
            + ", getSystemId()=" + getSystemId() + ", toString()=" + super.toString() + ", getPartitionKey()="
            + getPartitionKey() + ", getClass()=" + getClass() + "]";
    }

}
