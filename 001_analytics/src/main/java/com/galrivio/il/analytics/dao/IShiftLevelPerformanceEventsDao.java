/*
 * Declares batched save, update and saveOrUpdate of shift-level performance events, throwing the
 * checked DataStoreException. It also declares reads of a system's events for one shift and counts
 * grouped by PerformanceEventDataKey, filtered by type id or by event level and type id over a
 * time window. A further read returns the last recorded events for a key of type id and extra ids.
 */
package com.galrivio.il.analytics.dao;

import com.galrivio.ap.global.exception.DataStoreException;
import com.galrivio.il.commons.dao.entity.IShiftLevelPerformanceEvents;
import com.galrivio.il.commons.dao.entity.PerformanceEventDataKey;
import com.galrivio.il.commons.model.global.enums.EventLevelEnum;

import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IShiftLevelPerformanceEventsDao {

	public void save(Set<IShiftLevelPerformanceEvents> shiftLevelSystemEvents, int batchSize) throws DataStoreException;

	public void update(Set<IShiftLevelPerformanceEvents> shiftLevelSystemEvents, int batchSize) throws DataStoreException;

	public void saveOrUpdate(Set<IShiftLevelPerformanceEvents> shiftLevelSystemEvents, int batchSize)
			throws DataStoreException;

	/**
	 * Takes only a shift start time rather than a window, so it returns the events of that one
	 * shift, typed as the caller's chosen IShiftLevelPerformanceEvents subtype.
	 */
	public <E extends IShiftLevelPerformanceEvents> List<E> getShiftLevelSystemEvents(String facilityId, String systemId,
			Instant startTime);

	/**
	 * get aggregated report of errors and warnings
	 */
	public Map<PerformanceEventDataKey, Long> getShiftLevelEventsByType(String facilityId, String systemId,
			Instant startTimeStamp, Instant endTimeStamp, String typeId);

	/**
	 * get shift level event counts for the given event level and type id
	 */
	public Map<PerformanceEventDataKey, Long> getShiftLevelEventsByTypeAndTypeId(String facilityId, String systemId,
			EventLevelEnum eventLevelEnum, String typeId, String extraId2, Instant startTimeStamp, Instant endTimeStamp);

	/**
	 * Matches on typeId and extraId2 to extraId7 without any time arguments, returning the most
	 * recently recorded events for that key.
	 */
	public List<IShiftLevelPerformanceEvents> getLastRecordedSystemPerformanceEvents(String facilityId, String systemId,
			String typeId, String extraId2, String extraId3, String extraId4, String extraId5, String extraId6, String extraId7);

}
