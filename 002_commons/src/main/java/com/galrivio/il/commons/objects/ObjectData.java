/*
 * Binds one scanned object from JSON: its sequence number and index, scan time, host message,
 * conditions, device name, barcodes, speed, dimensions and gap, with each numeric value paired
 * with its own unit string. Every field except the dimensions map is null when the message lacks
 * it, and the getters return the stored objects themselves.
 */
package com.galrivio.il.commons.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * One scanned object as the data acquisition server sends it (OBJECT_DATA_TYPE). The JSON names
 * are the property names below; other properties of the message are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ObjectData {

	/**
	 * seqnb and objectIndex are boxed Integers, so comparing them with == tests identity, not
	 * value, outside the small cached range.
	 */
	private Integer seqnb;

	private Integer objectIndex;

	/**
	 * A mutable Date returned as stored, so changing it through the getter changes this object.
	 */
	private Date objectScanTime;

	private String objectHostMessage;

	/**
	 * Object level conditions. No default: null when the message has none.
	 */
	private Set<String> objectConditions;

	private String deviceName;

	/**
	 * Null when the message has no barcodes, and a BarCode's own list may be null too, so reading
	 * codes takes two null checks.
	 */
	private BarCode barCodes;

	/**
	 * Float values pair with the unit strings beside them. Nothing here converts between units.
	 */
	private Float objectSpeed;

	private String objectSpeedUnit;

	/**
	 * Keyed OBJECT_HEIGHT, OBJECT_LENGTH and OBJECT_WIDTH.
	 */
	private Map<String, Float> objectDimensions = new HashMap<>();

	private String objectDimensionsUnit;

	/**
	 * The gap is a Float with its unit in objectGapUnit; both stay null when absent.
	 */
	private Float objectGapValue;

	private String objectGapUnit;

	public Integer getSeqnb() {
		return seqnb;
	}

	public void setSeqnb(Integer seqnb) {
		this.seqnb = seqnb;
	}

	public Integer getObjectIndex() {
		return objectIndex;
	}

	public void setObjectIndex(Integer objectIndex) {
		this.objectIndex = objectIndex;
	}

	public Date getObjectScanTime() {
		return objectScanTime;
	}

	public void setObjectScanTime(Date objectScanTime) {
		this.objectScanTime = objectScanTime;
	}

	public String getObjectHostMessage() {
		return objectHostMessage;
	}

	public void setObjectHostMessage(String objectHostMessage) {
		this.objectHostMessage = objectHostMessage;
	}

	public Set<String> getObjectConditions() {
		return objectConditions;
	}

	public void setObjectConditions(Set<String> objectConditions) {
		this.objectConditions = objectConditions;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public BarCode getBarCodes() {
		return barCodes;
	}

	public void setBarCodes(BarCode barCodes) {
		this.barCodes = barCodes;
	}

	public Float getObjectSpeed() {
		return objectSpeed;
	}

	public void setObjectSpeed(Float objectSpeed) {
		this.objectSpeed = objectSpeed;
	}

	public String getObjectSpeedUnit() {
		return objectSpeedUnit;
	}

	public void setObjectSpeedUnit(String objectSpeedUnit) {
		this.objectSpeedUnit = objectSpeedUnit;
	}

	public Map<String, Float> getObjectDimensions() {
		return objectDimensions;
	}

	/**
	 * Replaces the map that starts empty. A null argument, such as a JSON null would give, leaves
	 * getObjectDimensions returning null instead of an empty map.
	 */
	public void setObjectDimensions(Map<String, Float> objectDimensions) {
		this.objectDimensions = objectDimensions;
	}

	public String getObjectDimensionsUnit() {
		return objectDimensionsUnit;
	}

	public void setObjectDimensionsUnit(String objectDimensionsUnit) {
		this.objectDimensionsUnit = objectDimensionsUnit;
	}

	public Float getObjectGapValue() {
		return objectGapValue;
	}

	public void setObjectGapValue(Float objectGapValue) {
		this.objectGapValue = objectGapValue;
	}

	public String getObjectGapUnit() {
		return objectGapUnit;
	}

	public void setObjectGapUnit(String objectGapUnit) {
		this.objectGapUnit = objectGapUnit;
	}

	/**
	 * Prints every field, nesting BarCode.toString for the barcodes.
	 */
	@Override
	public String toString() {
		return "ObjectData [seqnb=" + seqnb + ", objectIndex=" + objectIndex + ", objectScanTime=" + objectScanTime
				+ ", objectHostMessage=" + objectHostMessage + ", objectConditions=" + objectConditions
				+ ", deviceName=" + deviceName + ", barCodes=" + barCodes + ", objectSpeed=" + objectSpeed
				+ ", objectSpeedUnit=" + objectSpeedUnit + ", objectDimensions=" + objectDimensions
				+ ", objectDimensionsUnit=" + objectDimensionsUnit + ", objectGapValue=" + objectGapValue
				+ ", objectGapUnit=" + objectGapUnit + "]";
	}
}
