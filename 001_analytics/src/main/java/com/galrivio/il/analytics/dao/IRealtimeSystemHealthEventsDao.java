/*
 * Declares batched saving of realtime system health events and reading them back for one facility
 * and system over a time window.
 */
package com.galrivio.il.analytics.dao;

import com.galrivio.il.commons.dao.entity.IRealtimeSystemHealthEvents;

import java.time.Instant;
import java.util.List;
import java.util.Set;

public interface IRealtimeSystemHealthEventsDao {

	/**
	 * Returns a boolean outcome, while the single-event overload below returns nothing.
	 */
	public <E extends IRealtimeSystemHealthEvents> boolean save(Set<E> realTimeSystemEvents,int batchSize);

	public <E extends IRealtimeSystemHealthEvents> List<E> getSystemHealthEvents(String facilityId, String systemId, Instant startTime,
			Instant endTime);

	public void save(IRealtimeSystemHealthEvents systemSystemHealthEvents, int batchSize);

}
