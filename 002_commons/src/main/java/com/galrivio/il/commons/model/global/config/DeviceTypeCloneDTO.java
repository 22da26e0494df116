/*
 * Extends the device type DTO with the id of a device type to copy from and a flag for whether its
 * error translations are copied too.
 */
package com.galrivio.il.commons.model.global.config;

public class DeviceTypeCloneDTO extends DeviceTypeDTO {

	private Integer cloneDeviceTypeId;
	private Boolean cloneErrorTranslations;

	/**
	 * Leaves both clone fields null; the two-argument constructor also runs the superclass
	 * no-argument constructor implicitly.
	 */
	public DeviceTypeCloneDTO() {
		// nothing to do
	}

	/**
	 * Boolean is a wrapper, so null here stays distinct from false.
	 */
	public DeviceTypeCloneDTO(Integer cloneDeviceTypeId, Boolean cloneErrorTranslations) {
		this.cloneDeviceTypeId = cloneDeviceTypeId;
		this.cloneErrorTranslations = cloneErrorTranslations;
	}

	/**
	 * @return the cloneDeviceTypeId
	 */
	public Integer getCloneDeviceTypeId() {
		return cloneDeviceTypeId;
	}

	public void setCloneDeviceTypeId(Integer cloneDeviceTypeId) {
		this.cloneDeviceTypeId = cloneDeviceTypeId;
	}

	/**
	 * @return the cloneErrorTranslations
	 */
	public Boolean getCloneErrorTranslations() {
		return cloneErrorTranslations;
	}

	public void setCloneErrorTranslations(Boolean cloneErrorTranslations) {
		this.cloneErrorTranslations = cloneErrorTranslations;
	}

}
