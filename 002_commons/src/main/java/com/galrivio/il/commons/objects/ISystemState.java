/*
 * A read-only view of one reported state, implemented by SystemState. Device numbers here are
 * Strings, unlike the Integer in DeviceBaseDTO.
 */
package com.galrivio.il.commons.objects;

import java.util.Date;

/**
 * One state (error, warning, fatal error or information) that a system reports in its heartbeat.
 */
public interface ISystemState {

	String getDeviceNumber();

	String getErrorId();

	Integer getNumberOfOccurance();

	String getDescription();

	Date getFirstOccurrance();

	Date getLastOccurrance();
}
