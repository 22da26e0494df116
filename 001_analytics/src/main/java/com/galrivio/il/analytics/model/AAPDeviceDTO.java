/*
 * Carries one device's identity, connection settings, no-read threshold and per-condition expected
 * read rates, and exposes them through IDeviceConfig. The device type is taken from a plain string
 * when one is set, and otherwise from the name of the attached DeviceTypeDTO. Expected rates are
 * looked up in a two-level map keyed by condition id and then statistic id.
 */
package com.galrivio.il.analytics.model;

import com.galrivio.il.commons.dao.entity.config.IDeviceConfig;
import com.galrivio.il.commons.model.global.config.DeviceTypeDTO;

import java.time.Instant;
import java.util.Map;

public class AAPDeviceDTO implements IDeviceConfig {

	private String deviceId;
	private String deviceNumber;
	private String deviceName;
	
	/**
	 * Returned unmasked by its getter; only toString hides it.
	 */
	private String ftpPassword;
	private String ftpUserId;
	private String ipAddress;
	private Integer noReadThreshold;
	private Instant dateAdded;

	private Instant lastModified;
	
	private String deviceType;
	private DeviceTypeDTO type;
	
	private String deviceTemplateName;
	private Integer deviceTypeId;
	
	/**
	 * Outer key condition id, inner key statistic id, value the expected read rate that
	 * getExpectedReadRate returns.
	 */
	private Map<String, Map<String, Float>> assignedStatistics;

	@Override
	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceNumber() {
		return deviceNumber;
	}

	public void setDeviceNumber(String deviceNumber) {
		this.deviceNumber = deviceNumber;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	@Override
	public String getDeviceType() {
		// The string field wins even when type is also set. With deviceType null and a type named
		// "Scanner", "Scanner" is returned; with both null the result is null.
		return this.deviceType != null ? this.deviceType : type != null ? type.getName() : null;
	}

	public String getFtpPassword() {
		return ftpPassword;
	}

	public void setFtpPassword(String ftpPassword) {
		this.ftpPassword = ftpPassword;
	}

	public String getFtpUserId() {
		return ftpUserId;
	}

	public void setFtpUserId(String ftpUserId) {
		this.ftpUserId = ftpUserId;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
	
	public Integer getNoReadThreshold() {
		return noReadThreshold;
	}

	public void setNoReadThreshold(Integer noReadThreshold) {
		this.noReadThreshold = noReadThreshold;
	}

	public Instant getDateAdded() {
		return dateAdded;
	}

	public void setDateAdded(Instant dateAdded) {
		this.dateAdded = dateAdded;
	}

	public Instant getLastModified() {
		return lastModified;
	}

	public void setLastModified(Instant lastModified) {
		this.lastModified = lastModified;
	}
	
	public Map<String, Map<String, Float>> getAssignedStatistics() {
		return assignedStatistics;
	}

	public void setAssignedStatistics(Map<String, Map<String, Float>> assignedStatistics) {
		this.assignedStatistics = assignedStatistics;
	}

	@Override
	public Float getExpectedReadRate(String conditionId, String statisticId) {
		if (this.getAssignedStatistics() != null && !this.getAssignedStatistics().isEmpty() && this.getAssignedStatistics().containsKey(conditionId)) {
			Map<String, Float> statisticMap = this.getAssignedStatistics().get(conditionId);
			if (statisticMap != null && !statisticMap.isEmpty() && statisticMap.containsKey(statisticId)) {
				return statisticMap.get(statisticId);
			}
		}
		return null;
	}
	
	/**
	 * Once this is set to a non-null value, getDeviceType stops consulting the type object.
	 */
	public void setDeviceType(String deviceType) {
		this.deviceType=deviceType;
	}

	public DeviceTypeDTO getType() {
		return type;
	}

	public void setType(DeviceTypeDTO type) {
		this.type = type;
	}

	public String getDeviceTemplateName() {
		return deviceTemplateName;
	}

	public void setDeviceTemplateName(String deviceTemplateName) {
		this.deviceTemplateName = deviceTemplateName;
	}

	public Integer getDeviceTypeId() {
		return deviceTypeId;
	}

	public void setDeviceTypeId(Integer deviceTypeId) {
		this.deviceTypeId = deviceTypeId;
	}
	
	@Override
	public String toString() {
		// The password shows as **** when set and as null when not, so the text never holds it;
		// deviceType, deviceTemplateName and deviceTypeId are left out.
		return "AAPDeviceDTO [deviceId=" + deviceId + ", deviceNumber=" + deviceNumber + ", deviceName=" + deviceName + ", ftpPassword="
				+ (ftpPassword != null ? "****" : null) + ", ftpUserId=" + ftpUserId + ", ipAddress=" + ipAddress + ", noReadThreshold=" + noReadThreshold + ", dateAdded=" + dateAdded
				+ ", lastModified=" + lastModified + ", type=" + type + ", assignedStatistics=" + assignedStatistics + "]";
	}
	
}
