package com.galrivio.il.commons.model.global;

/**
 * The base class for device group DTOs.
 *
 */
public class BaseDeviceGroupDTO {

	/**
	 * deviceGroupName is left out of equals and hashCode, so two groups that differ only in name
	 * compare equal and hash alike.
	 */
	private String deviceGroupId;
	private String deviceGroupName;
	private String deviceGroupConfiguration;
	private String deviceNames;

	/**
	 * @return the deviceGroupId
	 */
	public String getDeviceGroupId() {
		return deviceGroupId;
	}

	/**
	 * @param deviceGroupId the deviceGroupId to set
	 */
	public void setDeviceGroupId(String deviceGroupId) {
		this.deviceGroupId = deviceGroupId;
	}

	/**
	 * @return the deviceGroupName
	 */
	public String getDeviceGroupName() {
		return deviceGroupName;
	}

	/**
	 * @param deviceGroupName the deviceGroupName to set
	 */
	public void setDeviceGroupName(String deviceGroupName) {
		this.deviceGroupName = deviceGroupName;
	}

	/**
	 * @return the deviceGroupConfiguration
	 */
	public String getDeviceGroupConfiguration() {
		return deviceGroupConfiguration;
	}

	/**
	 * @param deviceGroupConfiguration the deviceGroupConfiguration to set
	 */
	public void setDeviceGroupConfiguration(String deviceGroupConfiguration) {
		this.deviceGroupConfiguration = deviceGroupConfiguration;
	}

	/**
	 * @return the deviceNames
	 */
	public String getDeviceNames() {
		return deviceNames;
	}

	/**
	 * @param deviceNames the deviceNames to set
	 */
	public void setDeviceNames(String deviceNames) {
		this.deviceNames = deviceNames;
	}

	/**
	 * Hash over deviceNames, deviceGroupConfiguration and deviceGroupId.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Must cover the same three fields as equals; a null field adds 0. A field added to one
		// method has to be added to the other.
		result = prime * result + ((deviceNames == null) ? 0 : deviceNames.hashCode());
		result = prime * result + ((deviceGroupConfiguration == null) ? 0 : deviceGroupConfiguration.hashCode());
		result = prime * result + ((deviceGroupId == null) ? 0 : deviceGroupId.hashCode());
		return result;
	}

	/**
	 * Compares deviceNames, deviceGroupConfiguration and deviceGroupId.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// getClass rather than instanceof, so a subclass instance never equals a base instance and
		// equals stays symmetric.
		if (getClass() != obj.getClass()) {
			return false;
		}
		BaseDeviceGroupDTO other = (BaseDeviceGroupDTO) obj;
		if (deviceNames == null) {
			if (other.deviceNames != null) {
				return false;
			}
		} else if (!deviceNames.equals(other.deviceNames)) {
			return false;
		}
		if (deviceGroupConfiguration == null) {
			if (other.deviceGroupConfiguration != null) {
				return false;
			}
		} else if (!deviceGroupConfiguration.equals(other.deviceGroupConfiguration)) {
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

}
