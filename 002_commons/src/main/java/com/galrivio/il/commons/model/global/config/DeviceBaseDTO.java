/*
 * Keeps a device's shared settings in protected fields that subclasses such as DeviceUIDTO
 * inherit. Only the device number has a public getter and setter here.
 */
package com.galrivio.il.commons.model.global.config;

import java.time.Instant;
import java.util.Map;
import java.util.Set;

/**
 * The configuration of a device that its variants share.
 */
public class DeviceBaseDTO {

	protected String deviceId;
	/**
	 * Held as an Integer, while ISystemState reports device numbers as Strings.
	 */
	protected Integer deviceNumber;
	protected String deviceName;
	protected Integer noreadThreshold;
	protected Set<String> deviceGroups;
	protected Instant dateAdded;
	protected Instant lastModified;
	protected String ftpPassword;
	protected String ftpUserId;
	protected String ipAddress;
	protected Map<String, Map<String, Float>> statistics;

	public Integer getDeviceNumber() {
		return deviceNumber;
	}

	public void setDeviceNumber(Integer deviceNumber) {
		this.deviceNumber = deviceNumber;
	}
}
