/*
 * Adds a device type and template name to the inherited device fields and builds a one-line text
 * form that includes the inherited fields.
 */
package com.galrivio.il.commons.model.global.config;

public class DeviceDTO extends DeviceBaseDTO {

	private String deviceType;

	private String templateName;

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	/**
	 * The password shows as four asterisks when set and as "null" when absent, so the output still
	 * tells whether one exists.
	 */
	@Override
	public String toString() {
		// the FTP password is masked so it does not end up in logs
		return "DeviceDTO [deviceType=" + deviceType + ", deviceId=" + deviceId + ", deviceNumber=" + deviceNumber
				+ ", deviceName=" + deviceName + ", noreadThreshold=" + noreadThreshold + ", deviceGroups="
				+ deviceGroups + ", dateAdded=" + dateAdded + ", lastModified=" + lastModified + ", ftpPassword="
				+ (ftpPassword == null ? null : "****") + ", ftpUserId=" + ftpUserId + ", ipAddress=" + ipAddress
				+ ", statistics=" + statistics + "]";
	}

}
