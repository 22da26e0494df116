/*
 * Reads and writes the shift-level health events of one facility system through healthEventsRepo
 * and the inherited store, insert and update. Every public method packs this and its arguments
 * into an Object array, wraps the array in a closure and hands it, with that method's static join
 * point, to around, then casts the result back. The three DataStoreException writers go through
 * write so that their failures share one wrapper; saveShiftLevelSystemHealthEvents does not. Reads
 * key the repository by the daily partition of the shift start.
 */
package com.galrivio.il.analytics.dao.hibernate;

import com.galrivio.ap.global.exception.DataStoreException;
import com.galrivio.il.analytics.dao.IShiftLevelSystemHealthEventsDao;
import com.galrivio.il.analytics.dao.entity.hibernate.ShiftLevelSystemHealthEvents;
import com.galrivio.il.analytics.dao.hibernate.repository.IShiftLevelSystemHealthEventsRepository;
import com.galrivio.il.commons.dao.entity.IShiftLevelHealthEvents;
import com.galrivio.il.commons.dao.hibernate.BaseRepository;
import com.galrivio.il.commons.util.CommonUtils;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.aspectj.AnnotationTransactionAspect;

/**
 * Shift level system health events. Each public method runs its body (access$N) inside the
 * transaction aspect through its closure; a failed save, update or saveOrUpdate, commit included,
 * is reported as a DataStoreException.
 */
@Repository
public class ShiftLevelSystemHealthEventsDao extends BaseRepository<IShiftLevelHealthEvents> implements IShiftLevelSystemHealthEventsDao {

	/**
	 * Injected by Spring; the static bodies reach it through their dao argument, so they work only
	 * on a container-built instance where it is set.
	 */
	@Autowired
	private IShiftLevelSystemHealthEventsRepository healthEventsRepo;

	/**
	 * One descriptor per public method, in declaration order from getShiftLevelSystemHealthEvents
	 * (tjp_0) to saveOrUpdate (tjp_6); each is assigned once in ajc$preClinit and read when its
	 * method calls around or write.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0;
	private static JoinPoint.StaticPart ajc$tjp_1;
	private static JoinPoint.StaticPart ajc$tjp_2;
	private static JoinPoint.StaticPart ajc$tjp_3;
	private static JoinPoint.StaticPart ajc$tjp_4;
	private static JoinPoint.StaticPart ajc$tjp_5;
	private static JoinPoint.StaticPart ajc$tjp_6;

	static {
		ajc$preClinit();
	}

	@Override
	@Transactional
	@SuppressWarnings("unchecked")
	public <E extends IShiftLevelHealthEvents> List<E> getShiftLevelSystemHealthEvents(String facilityId, String systemId,
			Instant shiftHistoryStartTime) {
		// Slot order matches the read bodies' parameters: the instance first, then facilityId,
		// systemId and the time.
		Object[] os = new Object[] { this, facilityId, systemId, shiftHistoryStartTime };
		// around returns Object, so the list is cast unchecked to the caller's E; no element is
		// checked here.
		return (List<E>) around(new ShiftLevelSystemHealthEventsDao$AjcClosure1(os), ajc$tjp_0);
	}

	@Override
	@Transactional
	@SuppressWarnings("unchecked")
	public <E extends IShiftLevelHealthEvents> List<E> getAllShiftLevelSystemHealthEvents(String facilityId, String systemId,
			Instant shiftStartTime) {
		Object[] os = new Object[] { this, facilityId, systemId, shiftStartTime };
		// Differs from the method above only in its closure and join point.
		return (List<E>) around(new ShiftLevelSystemHealthEventsDao$AjcClosure3(os), ajc$tjp_1);
	}

	@Override
	@Transactional
	public Instant getLastAggregatedShiftStartTime(String facilityId, String systemId) {
		Object[] os = new Object[] { this, facilityId, systemId };
		// The cast lets a null result through unchanged.
		return (Instant) around(new ShiftLevelSystemHealthEventsDao$AjcClosure5(os), ajc$tjp_2);
	}

	@Override
	@Transactional
	public void saveShiftLevelSystemHealthEvents(Set<IShiftLevelHealthEvents> shiftLevelSystemHealthEvents, int batchSize) {
		// Calls around directly, not through write, so a failure here is not turned into a
		// DataStoreException. Conversions.intObject boxes batchSize because the array holds only
		// objects.
		around(new ShiftLevelSystemHealthEventsDao$AjcClosure7(new Object[] { this, shiftLevelSystemHealthEvents, Conversions.intObject(batchSize) }),
				ajc$tjp_3);
	}

	@Override
	@Transactional
	public void save(Set<IShiftLevelHealthEvents> shiftLevelSystemEvents, int batchSize) throws DataStoreException {
		// save, update and saveOrUpdate differ only in the closure and join point they pass to
		// write.
		write(new ShiftLevelSystemHealthEventsDao$AjcClosure9(new Object[] { this, shiftLevelSystemEvents, Conversions.intObject(batchSize) }),
				ajc$tjp_4);
	}

	@Override
	@Transactional
	public void update(Set<IShiftLevelHealthEvents> shiftLevelSystemEvents, int batchSize) throws DataStoreException {
		write(new ShiftLevelSystemHealthEventsDao$AjcClosure11(new Object[] { this, shiftLevelSystemEvents, Conversions.intObject(batchSize) }),
				ajc$tjp_5);
	}

	@Override
	@Transactional
	public void saveOrUpdate(Set<IShiftLevelHealthEvents> shiftLevelSystemEvents, int batchSize) throws DataStoreException {
		write(new ShiftLevelSystemHealthEventsDao$AjcClosure13(new Object[] { this, shiftLevelSystemEvents, Conversions.intObject(batchSize) }),
				ajc$tjp_6);
	}

	/**
	 * Only RuntimeException is caught, so an Error escapes unwrapped. The cause is kept and its
	 * message appended: a failure with message "timeout" becomes "Shift level health events could
	 * not be written: timeout", and one without a message ends in "null".
	 */
	private void write(AroundClosure closure, JoinPoint.StaticPart staticPart) throws DataStoreException {
		try {
			around(closure, staticPart);
		} catch (RuntimeException e) {
			throw new DataStoreException("Shift level health events could not be written: " + e.getMessage(), e);
		}
	}

	/**
	 * The shift's events, read from the daily partition of its start, leaving out error id 9990.
	 */
	static List<ShiftLevelSystemHealthEvents> access$900(ShiftLevelSystemHealthEventsDao dao, String facilityId, String systemId,
			Instant shiftStartTime) {
		// The partition key and the time bound both come from shiftStartTime; copying the
		// repository result into a new ArrayList gives the caller a list it can change.
		return new ArrayList<>(dao.healthEventsRepo.getSystemHealthEvents(CommonUtils.generateDailyPartitionKey(shiftStartTime), facilityId,
				systemId, shiftStartTime));
	}

	/**
	 * Every event of the shift, read from the daily partition of its start.
	 */
	static List<ShiftLevelSystemHealthEvents> access$1000(ShiftLevelSystemHealthEventsDao dao, String facilityId, String systemId,
			Instant shiftStartTime) {
		return new ArrayList<>(dao.healthEventsRepo.getAllSystemHealthEvents(CommonUtils.generateDailyPartitionKey(shiftStartTime), facilityId,
				systemId, shiftStartTime));
	}

	/**
	 * The latest shift start with recorded health events, or null when there is none.
	 */
	static Instant access$1100(ShiftLevelSystemHealthEventsDao dao, String facilityId, String systemId) {
		// The start returned is the row's lastOccurrenceTime; a null row yields null rather than a
		// NullPointerException.
		ShiftLevelSystemHealthEvents last = dao.healthEventsRepo.getLastAggregatedShift(facilityId, systemId);
		return last == null ? null : last.getLastOccurrenceTime();
	}

	/**
	 * Inserts the new rows and updates the existing ones. The batch size is not used by this store.
	 */
	static void access$1200(ShiftLevelSystemHealthEventsDao dao, Set<IShiftLevelHealthEvents> events, int batchSize) {
		// The guard keeps a null set from reaching store.
		if (events != null && !events.isEmpty()) {
			dao.store(events);
		}
	}

	/**
	 * A null or empty set writes nothing.
	 */
	static void access$1300(ShiftLevelSystemHealthEventsDao dao, Set<IShiftLevelHealthEvents> events, int batchSize) {
		if (events != null && !events.isEmpty()) {
			// Passes the whole set to the inherited insert in one call.
			dao.insert(events);
		}
	}

	/**
	 * A null or empty set updates nothing; otherwise the set goes to the inherited one-argument
	 * update, not to this class's update(Set, int).
	 */
	static void access$1400(ShiftLevelSystemHealthEventsDao dao, Set<IShiftLevelHealthEvents> events, int batchSize) {
		if (events != null && !events.isEmpty()) {
			dao.update(events);
		}
	}

	/**
	 * Same body as access$1200: a non-empty set goes to store.
	 */
	static void access$1500(ShiftLevelSystemHealthEventsDao dao, Set<IShiftLevelHealthEvents> events, int batchSize) {
		if (events != null && !events.isEmpty()) {
			dao.store(events);
		}
	}

	/**
	 * Runs from the static initializer, so the static parts exist before a public method hands
	 * them to the aspect. Each signature text must match its method's erased parameters.
	 */
	private static void ajc$preClinit() {
		Factory factory = new Factory("ShiftLevelSystemHealthEventsDao.java", ShiftLevelSystemHealthEventsDao.class);
		String type = "com.galrivio.il.analytics.dao.hibernate.ShiftLevelSystemHealthEventsDao";
		String exception = "com.galrivio.ap.global.exception.DataStoreException";
		// Modifier "1" is the public flag of java.lang.reflect.Modifier; types are erased, so
		// Set<IShiftLevelHealthEvents> is written java.util.Set and the generic List result
		// java.util.List.
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getShiftLevelSystemHealthEvents", type,
				"java.lang.String:java.lang.String:java.time.Instant", "facilityId:systemId:shiftHistoryStartTime", "", "java.util.List"), 50);
		ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getAllShiftLevelSystemHealthEvents", type,
				"java.lang.String:java.lang.String:java.time.Instant", "facilityId:systemId:shiftStartTime", "", "java.util.List"), 59);
		// Two parameters and an empty exception text, since this method declares no checked
		// exception.
		ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getLastAggregatedShiftStartTime", type,
				"java.lang.String:java.lang.String", "facilityId:systemId", "", "java.time.Instant"), 67);
		ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "saveShiftLevelSystemHealthEvents", type,
				"java.util.Set:int", "shiftLevelSystemHealthEvents:batchSize", "", "void"), 74);
		// The writers name DataStoreException in the exception slot to match their throws clauses;
		// saveShiftLevelSystemHealthEvents above leaves it empty.
		ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "save", type, "java.util.Set:int",
				"shiftLevelSystemEvents:batchSize", exception, "void"), 81);
		ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "update", type, "java.util.Set:int",
				"shiftLevelSystemEvents:batchSize", exception, "void"), 88);
		ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "saveOrUpdate", type, "java.util.Set:int",
				"shiftLevelSystemEvents:batchSize", exception, "void"), 95);
	}
}
