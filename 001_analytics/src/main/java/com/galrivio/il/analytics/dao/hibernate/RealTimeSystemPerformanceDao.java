/*
 * Stores real-time system performance events and reads them back as aggregated counts.
 * storeSystemEvents packs its arguments into a closure and hands it to the Spring AspectJ
 * transaction aspect. Inside the transaction, access$900 stamps each event with an hourly
 * partition key taken from its capture time and then stores the set. getAggregatedRealTimeEvents
 * queries the hourly partitions of a time range and builds one key per returned event id.
 */
package com.galrivio.il.analytics.dao.hibernate;

import com.galrivio.il.analytics.dao.IRealTimeSystemPerformanceEventsDao;
import com.galrivio.il.analytics.dao.entity.IRealtimeSystemPerformanceEvent;
import com.galrivio.il.analytics.dao.entity.hibernate.RealtimeSystemPerformanceEvent;
import com.galrivio.il.analytics.dao.hibernate.repository.AggregatedRealTimeEvents;
import com.galrivio.il.analytics.dao.hibernate.repository.IRealTimeSystemPerformanceRepository;
import com.galrivio.il.commons.dao.entity.EventDataModel;
import com.galrivio.il.commons.dao.entity.PerformanceEventDataKey;
import com.galrivio.il.commons.dao.hibernate.BaseRepository;
import com.galrivio.il.commons.util.CommonUtils;

import java.time.Instant;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.aspectj.AbstractTransactionAspect;
import org.springframework.transaction.aspectj.AnnotationTransactionAspect;

@Repository
public class RealTimeSystemPerformanceDao extends BaseRepository<IRealtimeSystemPerformanceEvent> implements IRealTimeSystemPerformanceEventsDao {

    /**
     * Runs the aggregation query; Spring injects it by type.
     */
    @Autowired
    private IRealTimeSystemPerformanceRepository realTimeRepo;

    /**
     * Describes the storeSystemEvents execution join point for the transaction aspect; it is set
     * once during class initialisation.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        // Must run before any storeSystemEvents call, because ajc$tjp_0 is passed to the advice
        // and would otherwise be null.
        ajc$preClinit();
    }

    @Override
    @Transactional
    public void storeSystemEvents(Set<IRealtimeSystemPerformanceEvent> systemEvents, int ttl) {
        // runs the actual store inside the transaction aspect
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        // Index order is fixed: the closure reads the set from slot 1 and the ttl from slot 2, and
        // the ttl is boxed because the array holds Objects.
        Object[] os = new Object[3];
        os[0] = this;
        os[1] = systemEvents;
        os[2] = Conversions.intObject(ttl);
        // The around advice applies the @Transactional settings and calls the closure's run, which
        // reaches access$900.
        aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new RealTimeSystemPerformanceDao$AjcClosure1(os), ajc$tjp_0);
    }

    @Override
    public Map<PerformanceEventDataKey, EventDataModel> getAggregatedRealTimeEvents(String facilityId, String systemId, PerformanceEventDataKey.Builder builder, Instant fromTime, Instant toTime) {
        // The hourly keys must match those written by access$900, or stored events would not be
        // found.
        List partitionKeys = CommonUtils.getHourlyPartitionKeysInRange(fromTime, toTime);
        if (partitionKeys == null || partitionKeys.isEmpty()) {
            // no data in range
            return null;
        }
        // Ids are parsed from the builder's strings to shorts, so a value such as "7" becomes 7,
        // while a non-numeric or out-of-range id throws NumberFormatException from this method.
        List<AggregatedRealTimeEvents> rawResults = realTimeRepo.getAggregatedEvents(partitionKeys, facilityId, systemId,
                builder.getType().name(), Short.parseShort(builder.getTypeId()), builder.getTypeValue(), Short.valueOf(builder.getConditionId()),
                builder.getConditionName(), builder.getConditionLevel(),
                Short.valueOf(builder.getStatisticId()), fromTime, toTime);
        if (rawResults == null) {
            return null;
        }
        Map<PerformanceEventDataKey, EventDataModel> values = new HashMap<>();

        // The caller's builder is changed for every row and keeps the last event id afterwards;
        // rows that produce an equal key overwrite earlier ones in the map.
        rawResults.forEach(r -> {
            PerformanceEventDataKey key = builder.eventId(r.getEventId()).build();
            values.put(key, new EventDataModel(r.getCount(), r.getFirstOccurrenceTime(), r.getLastOccurrenceTime()));
        });

        return values;
    }

    /**
     * Body of storeSystemEvents, run only through the closure inside the transaction.
     */
    static void access$900(RealTimeSystemPerformanceDao dao, Set systemEvents, int ttl) {
        for (IRealtimeSystemPerformanceEvent event : (Set<IRealtimeSystemPerformanceEvent>) systemEvents) {
            // Every event must be a RealtimeSystemPerformanceEvent, or the loop stops with a
            // ClassCastException before anything is stored.
            RealtimeSystemPerformanceEvent nativeEvent = (RealtimeSystemPerformanceEvent) event;
            // Each event is put in the hour bucket of its capture time, so the range reads in
            // getAggregatedRealTimeEvents can locate it.
            nativeEvent.getPrimaryKey().setPartitionKey(CommonUtils.generateHourlyPartitionKey(nativeEvent.getCaptureTime()));
        }
        dao.store(systemEvents);
    }

    private static void ajc$preClinit() {
        // Builds the method-execution signature of storeSystemEvents(Set, int), so the join point
        // names this class and method.
        Factory factory = new Factory("RealTimeSystemPerformanceDao.java", RealTimeSystemPerformanceDao.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "storeSystemEvents",
                "com.galrivio.il.analytics.dao.hibernate.RealTimeSystemPerformanceDao", "java.util.Set:int",
                "systemEvents:ttl", "", "void"), 33);
    }
}
