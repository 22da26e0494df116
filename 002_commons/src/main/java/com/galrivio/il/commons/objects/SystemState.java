/*
 * Holds one state entry of a heartbeat and implements ISystemState with plain getters. Jackson
 * builds it through the no-argument constructor and the setters, ignoring unknown properties.
 * Other code can fill all six fields at once through the second constructor.
 */
package com.galrivio.il.commons.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SystemState implements ISystemState {

	private String deviceNumber;

	private String errorId;

	private Integer numberOfOccurance;

	private String description;

	/**
	 * Both occurrence Dates are returned as stored, so changes made through a getter reach this
	 * object.
	 */
	private Date firstOccurrance;

	private Date lastOccurrance;

	/**
	 * Jackson needs it because the other constructor carries no binding annotations. Removing it
	 * breaks the binding of heartbeat state lists.
	 */
	public SystemState() {
		// for JSON binding
	}

	/**
	 * Arguments follow field order. deviceNumber, errorId and description are all Strings, so
	 * swapped arguments still compile.
	 */
	public SystemState(String deviceNumber, String errorId, Integer numberOfOccurance, String description,
			Date firstOccurrance, Date lastOccurrance) {
		this.deviceNumber = deviceNumber;
		this.errorId = errorId;
		this.numberOfOccurance = numberOfOccurance;
		this.description = description;
		this.firstOccurrance = firstOccurrance;
		this.lastOccurrance = lastOccurrance;
	}

	@Override
	public String getDeviceNumber() {
		return deviceNumber;
	}

	public void setDeviceNumber(String deviceNumber) {
		this.deviceNumber = deviceNumber;
	}

	@Override
	public String getErrorId() {
		return errorId;
	}

	public void setErrorId(String errorId) {
		this.errorId = errorId;
	}

	@Override
	public Integer getNumberOfOccurance() {
		return numberOfOccurance;
	}

	public void setNumberOfOccurance(Integer numberOfOccurance) {
		this.numberOfOccurance = numberOfOccurance;
	}

	@Override
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public Date getFirstOccurrance() {
		return firstOccurrance;
	}

	public void setFirstOccurrance(Date firstOccurrance) {
		this.firstOccurrance = firstOccurrance;
	}

	@Override
	public Date getLastOccurrance() {
		return lastOccurrance;
	}

	public void setLastOccurrance(Date lastOccurrance) {
		this.lastOccurrance = lastOccurrance;
	}

	/**
	 * Prints all six fields, null ones as null.
	 */
	@Override
	public String toString() {
		return "SystemState [deviceNumber=" + deviceNumber + ", errorId=" + errorId + ", numberOfOccurance="
				+ numberOfOccurance + ", description=" + description + ", firstOccurrance=" + firstOccurrance
				+ ", lastOccurrance=" + lastOccurrance + "]";
	}
}
