package com.galrivio.il.analytics.dao.hibernate;

import com.galrivio.as.models.common.v1.DateDTO;
import com.galrivio.as.models.common.v1.DisplayPayloadDTO;
import com.galrivio.as.models.common.v1.ShiftHistoryDTO;
import com.galrivio.il.analytics.dao.IShiftHistoryDao;
import com.galrivio.il.analytics.dao.entity.IShiftHistory;
import com.galrivio.il.analytics.dao.entity.hibernate.ShiftHistory;
import com.galrivio.il.analytics.dao.hibernate.repository.IShiftHistoryRepository;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.dao.hibernate.BaseRepository;
import com.galrivio.il.commons.util.CommonUtils;

import java.time.Instant;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.aspectj.AnnotationTransactionAspect;

/**
 * The shifts recorded for a system or group, keyed by facility, config id, config type (the cache
 * key's type name) and shift start. Each public method runs its body (access$N) inside the
 * transaction aspect through its closure.
 */
@Repository
public class ShiftHistoryDao extends BaseRepository<ShiftHistory> implements IShiftHistoryDao {

    @Autowired
    private IShiftHistoryRepository shiftHistoryRepo;

    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;
    private static JoinPoint.StaticPart ajc$tjp_6;
    private static JoinPoint.StaticPart ajc$tjp_7;

    static {
        ajc$preClinit();
    }

    @Override
    @Transactional
    @SuppressWarnings("unchecked")
    public List<ShiftHistoryDTO> getAllShifts(ICacheKey cacheKey) {
        Object[] os = new Object[] { this, cacheKey };
        return (List<ShiftHistoryDTO>) around(new ShiftHistoryDao$AjcClosure1(os), ajc$tjp_0);
    }

    @Override
    @Transactional
    @SuppressWarnings("unchecked")
    public List<ShiftHistoryDTO> getAllShiftsAfterTime(ICacheKey cacheKey, Instant intervalEndTime) {
        Object[] os = new Object[] { this, cacheKey, intervalEndTime };
        return (List<ShiftHistoryDTO>) around(new ShiftHistoryDao$AjcClosure3(os), ajc$tjp_1);
    }

    @Override
    @Transactional
    @SuppressWarnings("unchecked")
    public List<ShiftHistoryDTO> getAllShiftsBetweenRange(ICacheKey cacheKey, Instant startTime, Instant endTime) {
        Object[] os = new Object[] { this, cacheKey, startTime, endTime };
        return (List<ShiftHistoryDTO>) around(new ShiftHistoryDao$AjcClosure5(os), ajc$tjp_2);
    }

    @Override
    @Transactional
    public void save(ICacheKey cacheKey, String shift, Instant shiftStart, Instant shiftEnd, int batchSize) {
        Object[] os = new Object[] { this, cacheKey, shift, shiftStart, shiftEnd, Conversions.intObject(batchSize) };
        around(new ShiftHistoryDao$AjcClosure7(os), ajc$tjp_3);
    }

    @Override
    @Transactional
    public IShiftHistory getOneShift(ICacheKey cacheKey, Instant shiftStart) {
        Object[] os = new Object[] { this, cacheKey, shiftStart };
        return (IShiftHistory) around(new ShiftHistoryDao$AjcClosure9(os), ajc$tjp_4);
    }

    @Override
    @Transactional
    public ShiftHistoryDTO getShiftForTime(ICacheKey cacheKey, Instant instant) {
        Object[] os = new Object[] { this, cacheKey, instant };
        return (ShiftHistoryDTO) around(new ShiftHistoryDao$AjcClosure11(os), ajc$tjp_5);
    }

    @Override
    @Transactional
    public void save(IShiftHistory shiftHistory, int batchSize) {
        Object[] os = new Object[] { this, shiftHistory, Conversions.intObject(batchSize) };
        around(new ShiftHistoryDao$AjcClosure13(os), ajc$tjp_6);
    }

    @Override
    @Transactional
    public IShiftHistory getLastShift(ICacheKey cacheKey) {
        Object[] os = new Object[] { this, cacheKey };
        return (IShiftHistory) around(new ShiftHistoryDao$AjcClosure15(os), ajc$tjp_7);
    }

    /**
     * Every shift recorded for the key, oldest first.
     */
    static List<ShiftHistoryDTO> access$900(ShiftHistoryDao dao, ICacheKey cacheKey) {
        return toDtos(dao.getShifts(cacheKey), shift -> true);
    }

    /**
     * The shifts still running at the given time or starting after it: a shift with no end, or
     * one that ends at or after the time.
     */
    static List<ShiftHistoryDTO> access$1000(ShiftHistoryDao dao, ICacheKey cacheKey, Instant time) {
        return toDtos(dao.getShifts(cacheKey), shift -> endsAtOrAfter(shift, time));
    }

    /**
     * The shifts that overlap the range, both ends inclusive. A null bound leaves that side open.
     */
    static List<ShiftHistoryDTO> access$1100(ShiftHistoryDao dao, ICacheKey cacheKey, Instant startTime, Instant endTime) {
        return toDtos(dao.getShifts(cacheKey), shift -> (startTime == null || endsAtOrAfter(shift, startTime))
                && (endTime == null || !shift.getShiftStartTime().isAfter(endTime)));
    }

    /**
     * Inserts the shift, or updates the row already recorded with the same start. The row sits
     * in the daily partition of its start. The batch size is not used by this store.
     */
    static void access$1200(ShiftHistoryDao dao, ICacheKey cacheKey, String shift, Instant shiftStart, Instant shiftEnd, int batchSize) {
        dao.store(new ShiftHistory(CommonUtils.generateDailyPartitionKey(shiftStart), cacheKey.getFacilityId(), cacheKey.getId(),
                cacheKey.getType().name(), shift, shiftStart, shiftEnd));
    }

    /**
     * The shift of the key that starts exactly at the given time, or null.
     */
    static IShiftHistory access$1300(ShiftHistoryDao dao, ICacheKey cacheKey, Instant shiftStart) {
        return dao.getShifts(cacheKey).stream().filter(shift -> shift.getShiftStartTime().equals(shiftStart)).findFirst().orElse(null);
    }

    /**
     * The shift running at the given time (both ends inclusive, an open shift has no end), or
     * null.
     */
    static ShiftHistoryDTO access$1400(ShiftHistoryDao dao, ICacheKey cacheKey, Instant time) {
        ShiftHistory shift = dao.shiftHistoryRepo.getShiftForTime(cacheKey.getFacilityId(), cacheKey.getId(), cacheKey.getType().name(), time);
        return shift == null ? null : toDto(shift);
    }

    /**
     * The shift already holds the daily partition key of its start, which both ShiftHistory
     * constructors set. Only ShiftHistory instances can be stored.
     */
    static void access$1500(ShiftHistoryDao dao, IShiftHistory shiftHistory, int batchSize) {
        ShiftHistory entity = (ShiftHistory) shiftHistory;
        dao.store(entity);
    }

    /**
     * The most recently started shift of the key, or null when none is recorded.
     */
    static IShiftHistory access$1600(ShiftHistoryDao dao, ICacheKey cacheKey) {
        return dao.shiftHistoryRepo.getMostRecentShiftHistory(cacheKey.getFacilityId(), cacheKey.getId(), cacheKey.getType().name())
                .stream().findFirst().orElse(null);
    }

    private List<ShiftHistory> getShifts(ICacheKey cacheKey) {
        return shiftHistoryRepo.getShiftHistory(cacheKey.getFacilityId(), cacheKey.getId(), cacheKey.getType().name());
    }

    private static boolean endsAtOrAfter(ShiftHistory shift, Instant time) {
        return shift.getShiftEndTime() == null || !shift.getShiftEndTime().isBefore(time);
    }

    private static List<ShiftHistoryDTO> toDtos(List<ShiftHistory> shifts, Predicate<ShiftHistory> filter) {
        return shifts.stream().filter(filter).sorted(Comparator.comparing(ShiftHistory::getShiftStartTime))
                .map(ShiftHistoryDao::toDto).collect(Collectors.toList());
    }

    /**
     * The shift name is both value and display text; start and end are epoch millis.
     */
    private static ShiftHistoryDTO toDto(ShiftHistory shift) {
        ShiftHistoryDTO dto = new ShiftHistoryDTO();
        dto.setName(new DisplayPayloadDTO(shift.getShiftName(), shift.getShiftName()));
        DateDTO start = new DateDTO();
        start.setDate(shift.getShiftStartTime().toEpochMilli());
        dto.setStartTime(start);
        if (shift.getShiftEndTime() != null) {
            DateDTO end = new DateDTO();
            end.setDate(shift.getShiftEndTime().toEpochMilli());
            dto.setEndTime(end);
        }
        return dto;
    }

    /**
     * Runs from the static initializer, so the static parts exist before a public method hands
     * them to the aspect. Each signature text must match its method's parameters.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("ShiftHistoryDao.java", ShiftHistoryDao.class);
        String type = "com.galrivio.il.analytics.dao.hibernate.ShiftHistoryDao";
        String key = "com.galrivio.il.commons.cache.ICacheKey";
        String instant = "java.time.Instant";
        String shift = "com.galrivio.il.analytics.dao.entity.IShiftHistory";
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getAllShifts", type, key, "cacheKey", "", "java.util.List"), 55);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getAllShiftsAfterTime", type,
                key + ":" + instant, "cacheKey:intervalEndTime", "", "java.util.List"), 65);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getAllShiftsBetweenRange", type,
                key + ":" + instant + ":" + instant, "cacheKey:startTime:endTime", "", "java.util.List"), 75);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "save", type,
                key + ":java.lang.String:" + instant + ":" + instant + ":int", "cacheKey:shift:shiftStart:shiftEnd:batchSize", "", "void"), 84);
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getOneShift", type,
                key + ":" + instant, "cacheKey:shiftStart", "", shift), 92);
        ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getShiftForTime", type,
                key + ":" + instant, "cacheKey:instant", "", "com.galrivio.as.models.common.v1.ShiftHistoryDTO"), 101);
        ajc$tjp_6 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "save", type,
                shift + ":int", "shiftHistory:batchSize", "", "void"), 110);
        ajc$tjp_7 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getLastShift", type, key, "cacheKey", "", shift), 118);
    }
}
