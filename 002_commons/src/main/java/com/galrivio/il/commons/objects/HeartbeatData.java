/*
 * Binds a system heartbeat from JSON, ignoring unknown properties. It implements IHeartbeatData
 * with SystemState as the state type, so code holding the interface gets SystemState lists. Each
 * field is an object reference that is null when the message lacks it, and the getters hand back
 * the stored objects, not copies.
 */
package com.galrivio.il.commons.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.List;

/**
 * A heartbeat as the data acquisition server sends it (HEARTBEAT_DATA_TYPE), and as the
 * analytics posts it for a system whose heartbeat is missing. Other properties of the message are
 * ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HeartbeatData implements IHeartbeatData<SystemState> {

	private String systemName;

	/**
	 * Held as a String and not part of IHeartbeatData, so only code with the concrete type can
	 * read it; the same holds for acquiredTime and mscScanTime.
	 */
	private String systemErrorNumber;

	/**
	 * A mutable Date returned as stored, so a caller that changes it also changes this heartbeat.
	 */
	private Date eventCaptureTime;

	private Date acquiredTime;

	private Date mscScanTime;

	/**
	 * The four state lists sort states by severity, from fatal errors down to information. Any of
	 * them may be null, so callers need a null check before iterating.
	 */
	private List<SystemState> fatalerrors;

	private List<SystemState> error;

	private List<SystemState> warning;

	private List<SystemState> info;

	/**
	 * Carries no unit of its own; beltSpeedUnit holds it, and either may be null.
	 */
	private Float beltSpeed;

	private String beltSpeedUnit;

	@Override
	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getSystemErrorNumber() {
		return systemErrorNumber;
	}

	public void setSystemErrorNumber(String systemErrorNumber) {
		this.systemErrorNumber = systemErrorNumber;
	}

	@Override
	public Date getEventCaptureTime() {
		return eventCaptureTime;
	}

	public void setEventCaptureTime(Date eventCaptureTime) {
		this.eventCaptureTime = eventCaptureTime;
	}

	public Date getAcquiredTime() {
		return acquiredTime;
	}

	public void setAcquiredTime(Date acquiredTime) {
		this.acquiredTime = acquiredTime;
	}

	public Date getMscScanTime() {
		return mscScanTime;
	}

	public void setMscScanTime(Date mscScanTime) {
		this.mscScanTime = mscScanTime;
	}

	@Override
	public List<SystemState> getFatalerrors() {
		return fatalerrors;
	}

	public void setFatalerrors(List<SystemState> fatalerrors) {
		this.fatalerrors = fatalerrors;
	}

	@Override
	public List<SystemState> getError() {
		return error;
	}

	public void setError(List<SystemState> error) {
		this.error = error;
	}

	@Override
	public List<SystemState> getWarning() {
		return warning;
	}

	public void setWarning(List<SystemState> warning) {
		this.warning = warning;
	}

	@Override
	public List<SystemState> getInfo() {
		return info;
	}

	public void setInfo(List<SystemState> info) {
		this.info = info;
	}

	@Override
	public Float getBeltSpeed() {
		return beltSpeed;
	}

	public void setBeltSpeed(Float beltSpeed) {
		this.beltSpeed = beltSpeed;
	}

	@Override
	public String getBeltSpeedUnit() {
		return beltSpeedUnit;
	}

	public void setBeltSpeedUnit(String beltSpeedUnit) {
		this.beltSpeedUnit = beltSpeedUnit;
	}

	/**
	 * Prints every field, including the four state lists through SystemState.toString.
	 */
	@Override
	public String toString() {
		return "HeartbeatData [systemName=" + systemName + ", systemErrorNumber=" + systemErrorNumber
				+ ", eventCaptureTime=" + eventCaptureTime + ", acquiredTime=" + acquiredTime + ", mscScanTime="
				+ mscScanTime + ", fatalerrors=" + fatalerrors + ", error=" + error + ", warning=" + warning
				+ ", info=" + info + ", beltSpeed=" + beltSpeed + ", beltSpeedUnit=" + beltSpeedUnit + "]";
	}
}
