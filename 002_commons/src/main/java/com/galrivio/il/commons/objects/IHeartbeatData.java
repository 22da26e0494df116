/*
 * Lets code read heartbeats whatever their state type S, which is bounded by ISystemState;
 * HeartbeatData fixes S to SystemState. Nothing here promises non-null lists.
 */
package com.galrivio.il.commons.objects;

import java.util.Date;
import java.util.List;

/**
 * The heartbeat of one system: its states by severity and its belt speed.
 *
 * @param <S> the type of the states
 */
public interface IHeartbeatData<S extends ISystemState> {

	String getSystemName();

	Date getEventCaptureTime();

	List<S> getFatalerrors();

	List<S> getError();

	List<S> getWarning();

	List<S> getInfo();

	Float getBeltSpeed();

	String getBeltSpeedUnit();
}
