/*
 * Stores and reads shift level object histograms. The three write methods (save, update,
 * saveOrUpdate) each pack the instance, the set and the boxed batch size into an argument array.
 * They wrap the array in a closure and pass it through write(), which hands it to around() with
 * the matching static part and rethrows any runtime failure as a checked exception. The lookup
 * calls around() directly, so its failures stay unchecked. The bodies behind the closures are the
 * static access$ methods, which take the instance as their first argument and use the injected
 * repository or the inherited insert, update and store.
 */
package com.galrivio.il.analytics.dao.hibernate;

import com.galrivio.ap.global.exception.DataStoreException;
import com.galrivio.ap.globalformat.model.DistanceUnit;
import com.galrivio.il.analytics.dao.IObjectHistogramDao;
import com.galrivio.il.analytics.dao.entity.IShiftLevelObjectHistogram;
import com.galrivio.il.analytics.dao.entity.hibernate.key.ObjectHistogramKey;
import com.galrivio.il.analytics.dao.hibernate.repository.IShiftLevelObjectHistogramRepository;
import com.galrivio.il.commons.dao.hibernate.BaseRepository;
import com.galrivio.il.commons.type.HistogramType;
import com.galrivio.il.commons.util.CommonUtils;

import java.time.Instant;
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
 * Shift level object histograms. Each public method runs its body (access$N) inside the
 * transaction aspect through its closure; a failed write, commit included, is reported as a
 * DataStoreException.
 */
@Repository
public class ObjectHistogramDao extends BaseRepository<IShiftLevelObjectHistogram> implements IObjectHistogramDao {

	/**
	 * Spring-injected repository, used only for the key lookup; all writes go through the
	 * inherited BaseRepository methods instead.
	 */
	@Autowired
	private IShiftLevelObjectHistogramRepository objectHistogramRepo;

	/**
	 * One static part per public method, in declaration order: 0 save, 1 getObjectHistograms, 2
	 * update, 3 saveOrUpdate. Each is passed to around() together with that method's closure.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0;
	private static JoinPoint.StaticPart ajc$tjp_1;
	private static JoinPoint.StaticPart ajc$tjp_2;
	private static JoinPoint.StaticPart ajc$tjp_3;

	static {
		ajc$preClinit();
	}

	@Override
	@Transactional
	public void save(Set<IShiftLevelObjectHistogram> histograms, int batchSize) throws DataStoreException {
		// The int batch size is boxed so it fits the Object array, whose order (this, histograms,
		// batchSize) matches the body's parameters.
		write(new ObjectHistogramDao$AjcClosure1(new Object[] { this, histograms, Conversions.intObject(batchSize) }), ajc$tjp_0);
	}

	@Override
	@Transactional
	public IShiftLevelObjectHistogram getObjectHistograms(String facilityId, String systemId, DistanceUnit distanceUnit,
			HistogramType histogramType, Instant startTimeStamp) {
		// There is no write() wrapper here, so a lookup failure reaches the caller unchanged
		// rather than as a DataStoreException.
		Object[] os = new Object[] { this, facilityId, systemId, distanceUnit, histogramType, startTimeStamp };
		return (IShiftLevelObjectHistogram) around(new ObjectHistogramDao$AjcClosure3(os), ajc$tjp_1);
	}

	@Override
	@Transactional
	public void update(Set<IShiftLevelObjectHistogram> histograms, int batchSize) throws DataStoreException {
		write(new ObjectHistogramDao$AjcClosure5(new Object[] { this, histograms, Conversions.intObject(batchSize) }), ajc$tjp_2);
	}

	@Override
	@Transactional
	public void saveOrUpdate(Set<IShiftLevelObjectHistogram> histograms, int batchSize) throws DataStoreException {
		write(new ObjectHistogramDao$AjcClosure7(new Object[] { this, histograms, Conversions.intObject(batchSize) }), ajc$tjp_3);
	}

	/**
	 * Shared by the three write methods. Only RuntimeException is wrapped, with the cause kept and
	 * its message appended; a cause without a message yields text ending in "null".
	 */
	private void write(AroundClosure closure, JoinPoint.StaticPart staticPart) throws DataStoreException {
		try {
			around(closure, staticPart);
		} catch (RuntimeException e) {
			throw new DataStoreException("Object histograms could not be written: " + e.getMessage(), e);
		}
	}

	/**
	 * A null or empty set writes nothing. The batch size is not used by this store.
	 */
	static void access$900(ObjectHistogramDao dao, Set<IShiftLevelObjectHistogram> histograms, int batchSize) {
		if (histograms != null && !histograms.isEmpty()) {
			dao.insert(histograms);
		}
	}

	/**
	 * Looks the histogram up by its full key in the daily partition of the shift start; null when
	 * there is none.
	 */
	static IShiftLevelObjectHistogram access$1000(ObjectHistogramDao dao, String facilityId, String systemId, DistanceUnit distanceUnit,
			HistogramType histogramType, Instant startTimeStamp) {
		// The key carries the partition derived from startTimeStamp, so the lookup needs the exact
		// instant the row was stored with; another instant on the same day builds a different key
		// and finds nothing.
		ObjectHistogramKey key = new ObjectHistogramKey(CommonUtils.generateDailyPartitionKey(startTimeStamp), facilityId, systemId,
				distanceUnit, histogramType, startTimeStamp);
		return dao.objectHistogramRepo.findById(key).orElse(null);
	}

	/**
	 * Updates the rows through the inherited one-argument update. A null or empty set writes
	 * nothing, and the batch size is ignored.
	 */
	static void access$1100(ObjectHistogramDao dao, Set<IShiftLevelObjectHistogram> histograms, int batchSize) {
		if (histograms != null && !histograms.isEmpty()) {
			dao.update(histograms);
		}
	}

	/**
	 * Inserts the new rows and updates the existing ones.
	 */
	static void access$1200(ObjectHistogramDao dao, Set<IShiftLevelObjectHistogram> histograms, int batchSize) {
		if (histograms != null && !histograms.isEmpty()) {
			dao.store(histograms);
		}
	}

	/**
	 * Runs from the static initializer, so the static parts exist before a public method hands
	 * them to the aspect. Each signature text must match its method's parameters.
	 */
	private static void ajc$preClinit() {
		Factory factory = new Factory("ObjectHistogramDao.java", ObjectHistogramDao.class);
		String type = "com.galrivio.il.analytics.dao.hibernate.ObjectHistogramDao";
		// Shared declared-exception text for the three write methods; the lookup declares none and
		// passes an empty string.
		String exception = "com.galrivio.ap.global.exception.DataStoreException";
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "save", type, "java.util.Set:int",
				"histograms:batchSize", exception, "void"), 45);
		ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getObjectHistograms", type,
				"java.lang.String:java.lang.String:com.galrivio.ap.globalformat.model.DistanceUnit:com.galrivio.il.commons.type.HistogramType:java.time.Instant",
				"facilityId:systemId:distanceUnit:histogramType:startTimeStamp", "",
				"com.galrivio.il.analytics.dao.entity.IShiftLevelObjectHistogram"), 51);
		ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "update", type, "java.util.Set:int",
				"histograms:batchSize", exception, "void"), 61);
		ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "saveOrUpdate", type, "java.util.Set:int",
				"histograms:batchSize", exception, "void"), 67);
	}
}
