/*
 * Loads, stores and deletes the current-day shift entry addressed by a cache key's facility id, id
 * and type name. Each public method packs the instance and its argument into an array, wraps that
 * in a closure and passes it to around together with the static part prepared for that method. The
 * static body methods then do the work, taking the dao as their first argument because they have
 * no instance of their own.
 */
package com.galrivio.il.analytics.dao.hibernate;

import com.galrivio.il.analytics.dao.ICurrentDayShiftDao;
import com.galrivio.il.analytics.dao.entity.config.ICurrentDayShift;
import com.galrivio.il.analytics.dao.entity.hibernate.CurrentDayShift;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.dao.hibernate.BaseRepository;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.aspectj.AnnotationTransactionAspect;

/**
 * The current day's shifts of a system or group, one row per facility, config id and config type.
 * Each public method runs its body (access$N) inside the transaction aspect through its closure.
 */
@Repository
public class CurrentDayShiftDao extends BaseRepository<CurrentDayShift> implements ICurrentDayShiftDao {

    /**
     * HQL with named parameters; configType is bound to the cache key type's name(), so the column
     * is matched against that name text.
     */
    private static final String SELECT_BY_KEY = "select shift from CurrentDayShift shift where shift.facilityId = :facilityId "
            + "and shift.configId = :configId and shift.configType = :configType";

    /**
     * A bulk HQL delete with the same three conditions, removing every matching row at once.
     */
    private static final String DELETE_BY_KEY = "delete from CurrentDayShift shift where shift.facilityId = :facilityId "
            + "and shift.configId = :configId and shift.configType = :configType";

    /**
     * Filled once by ajc$preClinit and read by the public methods; they stay null until the static
     * initializer has run.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;

    static {
        ajc$preClinit();
    }

    @Override
    @Transactional
    @SuppressWarnings("unchecked")
    public <E extends ICurrentDayShift> E getCurrentDayShift(ICacheKey cacheKey) {
        // The array carries the instance and the argument into the closure; the result comes back
        // as Object and is cast unchecked to whatever E the caller expects.
        Object[] os = new Object[] { this, cacheKey };
        return (E) around(new CurrentDayShiftDao$AjcClosure1(os), ajc$tjp_0);
    }

    @Override
    @Transactional
    public <E extends ICurrentDayShift> void storeCurrentDayShift(E prodFacility) {
        Object[] os = new Object[] { this, prodFacility };
        around(new CurrentDayShiftDao$AjcClosure3(os), ajc$tjp_1);
    }

    @Override
    @Transactional
    public <E extends ICurrentDayShift> void deleteCurrentDayShift(ICacheKey cacheKey) {
        Object[] os = new Object[] { this, cacheKey };
        around(new CurrentDayShiftDao$AjcClosure5(os), ajc$tjp_2);
    }

    /**
     * Never returns null: with no stored row, a new unsaved entry for the key with no shifts is
     * returned, which the caller fills and stores.
     */
    static ICurrentDayShift access$900(CurrentDayShiftDao dao, ICacheKey cacheKey) {
        // The session comes from the dao passed in; the three parameters come from the cache key,
        // with the type bound by name.
        List<CurrentDayShift> rows = dao.getCurrentSession().createQuery(SELECT_BY_KEY, CurrentDayShift.class)
                .setParameter("facilityId", cacheKey.getFacilityId()).setParameter("configId", cacheKey.getId())
                .setParameter("configType", cacheKey.getType().name()).getResultList();
        if (!rows.isEmpty()) {
            // If more than one row matches, the first in result order is returned and the rest are
            // ignored.
            return rows.get(0);
        }
        // The three key fields are copied so that a later store writes a row SELECT_BY_KEY can
        // find again.
        CurrentDayShift shift = new CurrentDayShift();
        shift.setFacilityId(cacheKey.getFacilityId());
        shift.setConfigId(cacheKey.getId());
        shift.setConfigType(cacheKey.getType().name());
        return shift;
    }

    /**
     * Inserts an entry that has no id yet, else updates the stored row. Only CurrentDayShift
     * instances can be stored.
     */
    static void access$1000(CurrentDayShiftDao dao, ICurrentDayShift currentDayShift) {
        // Any other ICurrentDayShift implementation fails this cast with ClassCastException.
        dao.store((CurrentDayShift) currentDayShift);
    }

    static void access$1100(CurrentDayShiftDao dao, ICacheKey cacheKey) {
        // executeUpdate runs straight against the database, so a CurrentDayShift already loaded in
        // this session keeps its old state; the affected row count is discarded.
        dao.getCurrentSession().createQuery(DELETE_BY_KEY).setParameter("facilityId", cacheKey.getFacilityId())
                .setParameter("configId", cacheKey.getId()).setParameter("configType", cacheKey.getType().name()).executeUpdate();
    }

    /**
     * Runs from the static initializer, so the static parts exist before a public method hands
     * them to the aspect. Each signature text must match its method's erased parameters.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("CurrentDayShiftDao.java", CurrentDayShiftDao.class);
        String type = "com.galrivio.il.analytics.dao.hibernate.CurrentDayShiftDao";
        // In makeMethodSig, "1" is the public modifier flag, followed by the name, the declaring
        // type, the parameter types, the parameter names, the exceptions (none) and the return
        // type.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getCurrentDayShift", type,
                "com.galrivio.il.commons.cache.ICacheKey", "cacheKey", "", "com.galrivio.il.analytics.dao.entity.config.ICurrentDayShift"), 40);
        // The parameter is recorded as ICurrentDayShift, the erasure of the bound on E.
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "storeCurrentDayShift", type,
                "com.galrivio.il.analytics.dao.entity.config.ICurrentDayShift", "prodFacility", "", "void"), 48);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "deleteCurrentDayShift", type,
                "com.galrivio.il.commons.cache.ICacheKey", "cacheKey", "", "void"), 56);
    }
}
