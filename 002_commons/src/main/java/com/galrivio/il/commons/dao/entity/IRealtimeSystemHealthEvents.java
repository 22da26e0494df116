package com.galrivio.il.commons.dao.entity;

import java.time.Instant;

/**
 * One health event reported for a system, as stored in real time.
 */
public interface IRealtimeSystemHealthEvents extends ISystem {

	String getSeverity();

	String getDeviceNumber();

	String getErrorId();

	String getErrorDescription();

	Instant getFirstOccurrenceTime();

	Instant getLastOccurrenceTime();

	Long getTotalOccurrenceMscRead();

	Instant getAcquiredTime();
}
