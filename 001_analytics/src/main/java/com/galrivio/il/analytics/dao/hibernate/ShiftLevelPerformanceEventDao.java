/*
 * Reads and writes shift level system performance events, the per-shift counts recorded for a
 * system against a condition, statistic and event type. Public methods box their arguments into an
 * array, wrap it in a closure and run it through around() with their static part. The three
 * writers go through write(), so runtime failures surface as DataStoreException. The count readers
 * fetch rows across the partition keys of a time range and fold them into a map keyed by
 * PerformanceEventDataKey, summing counts that share a key. The last-recorded reader runs its own
 * HQL on the current session and keeps only the newest shift's rows, with string ids turned into
 * Short by toShort before binding.
 */
package com.galrivio.il.analytics.dao.hibernate;

import com.galrivio.ap.global.exception.DataStoreException;
import com.galrivio.il.analytics.dao.IShiftLevelPerformanceEventsDao;
import com.galrivio.il.analytics.dao.entity.hibernate.ShiftLevelSystemPerformanceEvents;
import com.galrivio.il.analytics.dao.hibernate.repository.IShiftLevelPerformanceEventRepository;
import com.galrivio.il.commons.dao.entity.IShiftLevelPerformanceEvents;
import com.galrivio.il.commons.dao.entity.PerformanceEventDataKey;
import com.galrivio.il.commons.dao.hibernate.BaseRepository;
import com.galrivio.il.commons.model.global.enums.EventLevelEnum;
import com.galrivio.il.commons.util.CommonUtils;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.aspectj.AnnotationTransactionAspect;

/**
 * Shift level system performance events. Each public method runs its body (access$N) inside the
 * transaction aspect through its closure; a failed write, commit included, is reported as a
 * DataStoreException.
 */
@Repository
public class ShiftLevelPerformanceEventDao extends BaseRepository<IShiftLevelPerformanceEvents> implements IShiftLevelPerformanceEventsDao {

	/**
	 * access$1500 depends on the newest-first order: it keeps rows only while their start equals
	 * the first row's. The conditionId, typeId and statisticId parameters are bound as Short, the
	 * rest as strings.
	 */
	private static final String LAST_RECORDED_EVENTS = "select event from ShiftLevelSystemPerformanceEvents event "
			+ "where event.primaryKey.facilityId = :facilityId and event.primaryKey.systemId = :systemId "
			+ "and event.primaryKey.conditionName = :conditionName and event.primaryKey.conditionId = :conditionId "
			+ "and event.primaryKey.conditionLevel = :conditionLevel and event.primaryKey.type = :type "
			+ "and event.primaryKey.typeId = :typeId and event.primaryKey.typeValue = :typeValue "
			+ "and event.primaryKey.statisticId = :statisticId order by event.primaryKey.shiftStartTime desc";

	/**
	 * Spring-injected repository for the shift and range queries; the last-recorded query uses the
	 * session instead.
	 */
	@Autowired
	private IShiftLevelPerformanceEventRepository performanceEventRepo;

	/**
	 * Static parts in declaration order: 0 getShiftLevelSystemEvents, 1 getShiftLevelEventsByType,
	 * 2 getShiftLevelEventsByTypeAndTypeId, 3 save, 4 update, 5 saveOrUpdate, 6
	 * getLastRecordedSystemPerformanceEvents.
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
	public <E extends IShiftLevelPerformanceEvents> List<E> getShiftLevelSystemEvents(String facilityId, String systemId, Instant startTime) {
		Object[] os = new Object[] { this, facilityId, systemId, startTime };
		// E is not checked here. The list's elements are the ShiftLevelSystemPerformanceEvents
		// built by access$900.
		return (List<E>) around(new ShiftLevelPerformanceEventDao$AjcClosure1(os), ajc$tjp_0);
	}

	@Override
	@Transactional
	@SuppressWarnings("unchecked")
	public Map<PerformanceEventDataKey, Long> getShiftLevelEventsByType(String facilityId, String systemId, Instant startTimeStamp,
			Instant endTimeStamp, String typeId) {
		Object[] os = new Object[] { this, facilityId, systemId, startTimeStamp, endTimeStamp, typeId };
		// The typeId argument becomes the event type in the query and the first field of every key
		// in the result map.
		return (Map<PerformanceEventDataKey, Long>) around(new ShiftLevelPerformanceEventDao$AjcClosure3(os), ajc$tjp_1);
	}

	@Override
	@Transactional
	@SuppressWarnings("unchecked")
	public Map<PerformanceEventDataKey, Long> getShiftLevelEventsByTypeAndTypeId(String facilityId, String systemId,
			EventLevelEnum eventLevelEnum, String typeId, String extraId2, Instant startTimeStamp, Instant endTimeStamp) {
		// The array keeps the declared order, so extraId2 arrives in the body as the type value.
		Object[] os = new Object[] { this, facilityId, systemId, eventLevelEnum, typeId, extraId2, startTimeStamp, endTimeStamp };
		return (Map<PerformanceEventDataKey, Long>) around(new ShiftLevelPerformanceEventDao$AjcClosure5(os), ajc$tjp_2);
	}

	@Override
	@Transactional
	public void save(Set<IShiftLevelPerformanceEvents> shiftLevelSystemEvents, int batchSize) throws DataStoreException {
		write(new ShiftLevelPerformanceEventDao$AjcClosure7(new Object[] { this, shiftLevelSystemEvents, Conversions.intObject(batchSize) }),
				ajc$tjp_3);
	}

	@Override
	@Transactional
	public void update(Set<IShiftLevelPerformanceEvents> shiftLevelSystemEvents, int batchSize) throws DataStoreException {
		write(new ShiftLevelPerformanceEventDao$AjcClosure9(new Object[] { this, shiftLevelSystemEvents, Conversions.intObject(batchSize) }),
				ajc$tjp_4);
	}

	@Override
	@Transactional
	public void saveOrUpdate(Set<IShiftLevelPerformanceEvents> shiftLevelSystemEvents, int batchSize) throws DataStoreException {
		write(new ShiftLevelPerformanceEventDao$AjcClosure11(new Object[] { this, shiftLevelSystemEvents, Conversions.intObject(batchSize) }),
				ajc$tjp_5);
	}

	/**
	 * The caller passes condition name, condition id, condition level, type, type id, type value
	 * and statistic id, in that order, after facility and system.
	 */
	@Override
	@Transactional
	@SuppressWarnings("unchecked")
	public List<IShiftLevelPerformanceEvents> getLastRecordedSystemPerformanceEvents(String facilityId, String systemId, String typeId,
			String extraId2, String extraId3, String extraId4, String extraId5, String extraId6, String extraId7) {
		Object[] os = new Object[] { this, facilityId, systemId, typeId, extraId2, extraId3, extraId4, extraId5, extraId6, extraId7 };
		return (List<IShiftLevelPerformanceEvents>) around(new ShiftLevelPerformanceEventDao$AjcClosure13(os), ajc$tjp_6);
	}

	/**
	 * Only RuntimeException is wrapped, with its message appended to the prefix and the exception
	 * kept as the cause; checked exceptions pass through untouched.
	 */
	private void write(AroundClosure closure, JoinPoint.StaticPart staticPart) throws DataStoreException {
		try {
			around(closure, staticPart);
		} catch (RuntimeException e) {
			throw new DataStoreException("Shift level performance events could not be written: " + e.getMessage(), e);
		}
	}

	/**
	 * The events with a non-zero shift count of the shift that starts at the given time, read from
	 * that day's partition.
	 */
	static List<ShiftLevelSystemPerformanceEvents> access$900(ShiftLevelPerformanceEventDao dao, String facilityId, String systemId,
			Instant startTime) {
		// Only one partition key is passed, the day of startTime. The result is copied into a new
		// ArrayList, so the caller gets a mutable list of its own.
		return new ArrayList<>(dao.performanceEventRepo.getShiftLevelEventsForSystem(facilityId, systemId,
				Collections.singletonList(CommonUtils.generateDailyPartitionKey(startTime)), startTime));
	}

	/**
	 * Shift counts of the given event type summed per event over the shifts in the range, keyed
	 * like the count data: type, type id and value, event id, condition and statistic.
	 */
	static Map<PerformanceEventDataKey, Long> access$1000(ShiftLevelPerformanceEventDao dao, String facilityId, String systemId,
			Instant startTimeStamp, Instant endTimeStamp, String type) {
		// Rows that map to the same key are summed, and a null count counts as zero. Example: two
		// rows with the same event, condition and statistic and counts 3 and null give 3; a third
		// with 4 makes it 7.
		Map<PerformanceEventDataKey, Long> counts = new HashMap<>();
		// The key's type comes from the argument, not the row; type id, type value, event,
		// condition and statistic come from each row.
		dao.performanceEventRepo.getShiftLevelEventsByType(facilityId, systemId, CommonUtils.getDailyPartitionKeysInRange(startTimeStamp, endTimeStamp),
				startTimeStamp, endTimeStamp, type).forEach(row -> counts.merge(new PerformanceEventDataKey(type, row.getTypeId(), row.getTypeValue(),
						row.getEventId(), row.getConditionId(), row.getConditionName(), row.getConditionLevel(), row.getStatisticId()),
						row.getShiftLevelCount() == null ? 0L : row.getShiftLevelCount(), Long::sum));
		return counts;
	}

	/**
	 * Same as access$1000, narrowed to one type id and type value.
	 */
	static Map<PerformanceEventDataKey, Long> access$1100(ShiftLevelPerformanceEventDao dao, String facilityId, String systemId,
			EventLevelEnum eventLevelEnum, String typeId, String typeValue, Instant startTimeStamp, Instant endTimeStamp) {
		Map<PerformanceEventDataKey, Long> counts = new HashMap<>();
		// typeId is sent to the query as a Short, so an empty id becomes null and a non-numeric
		// one throws NumberFormatException. The level is passed by its enum name and also fills
		// the key's type.
		dao.performanceEventRepo.getSystemEventCountByTypeAndTypeId(facilityId, systemId,
				CommonUtils.getDailyPartitionKeysInRange(startTimeStamp, endTimeStamp), eventLevelEnum.name(), toShort(typeId), typeValue,
				startTimeStamp, endTimeStamp).forEach(row -> counts.merge(new PerformanceEventDataKey(eventLevelEnum.name(), typeId, typeValue,
						row.getEventId(), row.getConditionId(), row.getConditionName(), row.getConditionLevel(), row.getStatisticId()),
						row.getShiftLevelCount() == null ? 0L : row.getShiftLevelCount(), Long::sum));
		return counts;
	}

	/**
	 * A null or empty set writes nothing. The batch size is not used by this store.
	 */
	static void access$1200(ShiftLevelPerformanceEventDao dao, Set<IShiftLevelPerformanceEvents> events, int batchSize) {
		if (events != null && !events.isEmpty()) {
			dao.insert(events);
		}
	}

	/**
	 * Updates the rows through the inherited one-argument update. A null or empty set writes
	 * nothing, and the batch size is ignored.
	 */
	static void access$1300(ShiftLevelPerformanceEventDao dao, Set<IShiftLevelPerformanceEvents> events, int batchSize) {
		if (events != null && !events.isEmpty()) {
			dao.update(events);
		}
	}

	/**
	 * Inserts the new rows and updates the existing ones.
	 */
	static void access$1400(ShiftLevelPerformanceEventDao dao, Set<IShiftLevelPerformanceEvents> events, int batchSize) {
		if (events != null && !events.isEmpty()) {
			dao.store(events);
		}
	}

	/**
	 * The rows of the latest shift recorded for this condition, statistic and event type, one per
	 * event id; empty when none is recorded.
	 */
	static List<IShiftLevelPerformanceEvents> access$1500(ShiftLevelPerformanceEventDao dao, String facilityId, String systemId,
			String conditionName, String conditionId, String conditionLevel, String type, String typeId, String typeValue, String statisticId) {
		// Each id goes through toShort: "12" binds as 12, an empty or null id binds as null, and a
		// non-numeric id throws NumberFormatException before the query runs.
		List<ShiftLevelSystemPerformanceEvents> rows = dao.getCurrentSession().createQuery(LAST_RECORDED_EVENTS, ShiftLevelSystemPerformanceEvents.class)
				.setParameter("facilityId", facilityId).setParameter("systemId", systemId).setParameter("conditionName", conditionName)
				.setParameter("conditionId", toShort(conditionId)).setParameter("conditionLevel", conditionLevel).setParameter("type", type)
				.setParameter("typeId", toShort(typeId)).setParameter("typeValue", typeValue).setParameter("statisticId", toShort(statisticId))
				.getResultList();
		List<IShiftLevelPerformanceEvents> lastShift = new ArrayList<>();
		// Walks the newest-first rows and stops at the first one with a different start. Example:
		// starts of 10:00, 10:00 and 02:00 give the first two rows. An empty result skips the
		// loop, so rows.get(0) is never reached and an empty list is returned.
		for (ShiftLevelSystemPerformanceEvents row : rows) {
			if (!row.getShiftStartTime().equals(rows.get(0).getShiftStartTime())) {
				break;
			}
			lastShift.add(row);
		}
		return lastShift;
	}

	/**
	 * Used for the condition, type and statistic ids; StringUtils.isEmpty treats null and an empty
	 * string alike.
	 */
	private static Short toShort(String value) {
		return StringUtils.isEmpty(value) ? null : Short.valueOf(value);
	}

	/**
	 * Runs from the static initializer, so the static parts exist before a public method hands
	 * them to the aspect. Each signature text must match its method's erased parameters.
	 */
	private static void ajc$preClinit() {
		Factory factory = new Factory("ShiftLevelPerformanceEventDao.java", ShiftLevelPerformanceEventDao.class);
		String type = "com.galrivio.il.analytics.dao.hibernate.ShiftLevelPerformanceEventDao";
		String str = "java.lang.String";
		String instant = "java.time.Instant";
		// Declared-exception text for the three writers; the readers pass an empty string.
		String exception = "com.galrivio.ap.global.exception.DataStoreException";
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getShiftLevelSystemEvents", type,
				str + ":" + str + ":" + instant, "facilityId:systemId:startTime", "", "java.util.List"), 63);
		ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getShiftLevelEventsByType", type,
				str + ":" + str + ":" + instant + ":" + instant + ":" + str, "facilityId:systemId:startTimeStamp:endTimeStamp:typeId", "",
				"java.util.Map"), 71);
		ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getShiftLevelEventsByTypeAndTypeId", type,
				str + ":" + str + ":com.galrivio.il.commons.model.global.enums.EventLevelEnum:" + str + ":" + str + ":" + instant + ":" + instant,
				"facilityId:systemId:eventLevelEnum:typeId:extraId2:startTimeStamp:endTimeStamp", "", "java.util.Map"), 80);
		ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "save", type, "java.util.Set:int",
				"shiftLevelSystemEvents:batchSize", exception, "void"), 88);
		ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "update", type, "java.util.Set:int",
				"shiftLevelSystemEvents:batchSize", exception, "void"), 95);
		ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "saveOrUpdate", type, "java.util.Set:int",
				"shiftLevelSystemEvents:batchSize", exception, "void"), 102);
		// Nine String parameters under the public method's own names, not the condition and
		// statistic names the body uses.
		ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getLastRecordedSystemPerformanceEvents", type,
				str + ":" + str + ":" + str + ":" + str + ":" + str + ":" + str + ":" + str + ":" + str + ":" + str,
				"facilityId:systemId:typeId:extraId2:extraId3:extraId4:extraId5:extraId6:extraId7", "", "java.util.List"), 115);
	}
}
