/*
 * Entity for device_group_mapper that pairs a Short id from BaseEntity with a device group
 * configuration string the column keeps unique. Equality and hashing combine the configuration and
 * the id, so two instances match only when both agree, with two nulls counting as equal.
 */
package com.galrivio.il.analytics.dao.entity.hibernate;

import com.galrivio.il.commons.dao.entity.hibernate.BaseEntity;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "device_group_mapper")
public class DeviceGroupConfigurationMapper extends BaseEntity<Short> implements Serializable {
	
	private static final long serialVersionUID = -3421108378221726715L;

	@Column(name = "device_group_configuration", unique = true)
	private String deviceGroupConfiguration;

	public String getDeviceGroupConfiguration() {
		return deviceGroupConfiguration;
	}

	public void setDeviceGroupConfiguration(String deviceGroupConfiguration) {
		this.deviceGroupConfiguration = deviceGroupConfiguration;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// For example, a null configuration and a null id give 31 * (31 * 1 + 0) + 0 = 961.
		result = prime * result + (deviceGroupConfiguration == null ? 0 : deviceGroupConfiguration.hashCode());
		// A null id hashes as 0, just as equals tolerates null ids.
		// Both change once an id is assigned.
		result = prime * result + Objects.hashCode(getId());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares exact runtime classes rather than using instanceof, so an instance of any
		// subclass never equals an instance of this class.
		if (getClass() != obj.getClass())
			return false;
		DeviceGroupConfigurationMapper other = (DeviceGroupConfigurationMapper) obj;
		if (deviceGroupConfiguration == null) {
			if (other.deviceGroupConfiguration != null)
				return false;
		} else if (!deviceGroupConfiguration.equals(other.deviceGroupConfiguration))
			return false;
		if (!Objects.equals(getId(), other.getId()))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "DeviceGroupMapping [id=" + getId()
				+ ", deviceGroupConfiguration=" + deviceGroupConfiguration + "]";
	}
}
