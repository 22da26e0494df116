/*
 * Reads and writes real-time system health event entities through Hibernate. The bulk save
 * persists each event in the current session and reports success as a boolean. The single save
 * hands a non-null event to the inherited store. The query derives partition keys from the time
 * range and passes them to the repository with the facility, system and time bounds.
 */
package com.galrivio.il.analytics.dao.hibernate;

import com.galrivio.il.analytics.dao.IRealtimeSystemHealthEventsDao;
import com.galrivio.il.analytics.dao.entity.hibernate.RealtimeSystemHealthEvents;
import com.galrivio.il.analytics.dao.hibernate.repository.IRealtimeSystemHealthEventsRepository;
import com.galrivio.il.commons.dao.entity.IRealtimeSystemHealthEvents;
import com.galrivio.il.commons.dao.hibernate.BaseRepository;
import com.galrivio.il.commons.util.CommonUtils;

import java.time.Instant;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.hibernate.Session;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class RealtimeSystemHealthEventsDao extends BaseRepository implements IRealtimeSystemHealthEventsDao {

	final static Logger LOG = LoggerFactory.getLogger(RealtimeSystemHealthEventsDao.class);
	
	@Autowired
	IRealtimeSystemHealthEventsRepository repo;

	@Override
	public <E extends IRealtimeSystemHealthEvents> boolean save(Set<E> systemHealthEvents, int ttl) {
		// Stays false for a null session, a null set, or any exception while persisting; an empty
		// set still yields true.
		boolean status = false;
		try {
			Session session =  getCurrentSession();
			if(session != null && systemHealthEvents != null){
				for(IRealtimeSystemHealthEvents iSystemHealthEvent : systemHealthEvents){
					session.persist(iSystemHealthEvent);
				}
				status = true;			}		
		} catch (Exception e) {
			// The error log keeps only the message, while the debug log below records the full
			// exception with its stack trace.
			if (LOG.isErrorEnabled()) {
				LOG.error("Error occurred on saving real time health events {} ", e.getMessage());
			}
			if (LOG.isDebugEnabled()) {
				LOG.debug("Error occurred  on saving real time health events {} ", e);
			}
		}
		return status;

	}

	@Override
	public List<RealtimeSystemHealthEvents> getSystemHealthEvents(String facilityId, String systemId, Instant fromTime,
			Instant toTime) {
		// This immutable empty list is returned when the repository throws DataAccessException;
		// any other runtime exception propagates to the caller.
		List<RealtimeSystemHealthEvents> result = Collections.emptyList(); 
		try {			
			// The keys the helper derives from fromTime and toTime limit the repository query to
			// the matching partitions.
			List<Integer> sliceRange = CommonUtils.getHourlyPartitionKeysInRange(fromTime, toTime);			
			result = repo.getSystemHealthEvents(sliceRange, facilityId, systemId, fromTime, toTime);
		} catch (DataAccessException e) {
			if (LOG.isErrorEnabled()) {
				LOG.error("Error occurred trying to retrieve real time health events {} ", e.getMessage());
			}
			if (LOG.isDebugEnabled()) {
				LOG.debug("Error occurred trying to retrieve real time health events {} ", e);
			}
		}
		return result;
	}

	@Override
	public void save(IRealtimeSystemHealthEvents systemHealthEvents, int ttl) {
		// A null event is ignored without any signal to the caller.
		if (systemHealthEvents != null) {
			this.store(systemHealthEvents);// Need to handle when TTL is set
		}
	}

}
