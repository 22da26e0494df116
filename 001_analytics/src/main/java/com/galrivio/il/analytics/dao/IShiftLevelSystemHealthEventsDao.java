/*
 * Declares reads and batched writes of shift-level system health events for a facility and system.
 * It reports the start of the last aggregated shift and reads events for a given shift start. The
 * write methods save, update or saveOrUpdate sets of events, and all three declare the checked
 * DataStoreException.
 */
package com.galrivio.il.analytics.dao;

import com.galrivio.ap.global.exception.DataStoreException;
import com.galrivio.il.commons.dao.entity.IShiftLevelHealthEvents;

import java.time.Instant;
import java.util.List;
import java.util.Set;

public interface IShiftLevelSystemHealthEventsDao {

	/**
	 * Returns an Instant for the last aggregated shift of the system, so a caller can tell which
	 * shift to aggregate next.
	 */
	public Instant getLastAggregatedShiftStartTime(String facilityId, String systemId);

	public <E extends IShiftLevelHealthEvents> List<E> getShiftLevelSystemHealthEvents(String facilityId, String systemId,
			Instant shiftHistoryStartTime);

	public <E extends IShiftLevelHealthEvents> List<E> getAllShiftLevelSystemHealthEvents(String facilityId, String systemId,
			Instant shiftStartTime);

	/**
	 * Unlike save, update and saveOrUpdate below, this write does not declare DataStoreException,
	 * so callers are not forced to handle it.
	 */
	public void saveShiftLevelSystemHealthEvents(Set<IShiftLevelHealthEvents> shiftLevelSystemHealthEvents, int batchSize);

	public void save(Set<IShiftLevelHealthEvents> shiftLevelSystemEvents, int batchSize) throws DataStoreException;

	public void update(Set<IShiftLevelHealthEvents> shiftLevelSystemEvents, int batchSize) throws DataStoreException;

	public void saveOrUpdate(Set<IShiftLevelHealthEvents> shiftLevelSystemEvents, int batchSize) throws DataStoreException;

}
