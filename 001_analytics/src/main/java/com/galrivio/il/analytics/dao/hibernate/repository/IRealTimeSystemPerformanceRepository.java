/*
 * Summarises realtime system performance events: matching rows are grouped by event id into
 * AggregatedRealTimeEvents records. Partition, facility and system are matched on the composite
 * key. Type, entity, condition and statistic are matched on ordinary columns of the event.
 */
package com.galrivio.il.analytics.dao.hibernate.repository;

import com.jcabi.aspects.Loggable;
import com.galrivio.il.analytics.dao.entity.hibernate.RealtimeSystemPerformanceEvent;
import com.galrivio.il.analytics.dao.entity.hibernate.key.SystemPerformanceEventsKey;

import java.time.Instant;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface IRealTimeSystemPerformanceRepository extends JpaRepository<RealtimeSystemPerformanceEvent, SystemPerformanceEventsKey>
{
    /**
     * For each eventId, the query gives the number of matching rows plus the earliest and latest
     * capture times. For example, event 7 captured at 10:00, 10:05 and 10:20 yields (7, 3, 10:00,
     * 10:20). The time bounds are inclusive and are applied to event.captureTime outside the key.
     * The siteId argument is bound to the systemId parameter.
     */
    @Loggable( value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true )
    @Query(value = "SELECT  new com.galrivio.il.analytics.dao.hibernate.repository.AggregatedRealTimeEvents(event.eventId, count(1), min(event.captureTime), max(event.captureTime)) " +
            "from RealtimeSystemPerformanceEvent event " +
            "WHERE event.primaryKey.partitionKey in :partitions and event.primaryKey.facilityId = :facilityId AND " +
            "event.primaryKey.systemId = :systemId AND event.type = :type AND event.typeEntityId = :typeId " +
            "AND event.typeValue = :typeValue and event.conditionId = :conditionId and event.conditionName = :conditionName and event.conditionLevel = :conditionLevel " +
            "AND event.statisticId = :statisticId " +
            "AND event.captureTime >= :fromTime AND event.captureTime <= :toTime " + 
            " GROUP BY event.eventId")
    List<AggregatedRealTimeEvents> getAggregatedEvents(@Param("partitions") List<Integer> partitions, @Param("facilityId") String facilityId,
                                                       @Param("systemId") String siteId, @Param("type") String entitytype,
                                                       @Param("typeId") Short entityId, @Param("typeValue") String entityValue,
                                                       @Param("conditionId") Short conditionId,
                                                       @Param("conditionName") String conditionName, @Param("conditionLevel") String conditionLevel,
                                                       @Param("statisticId") Short statisticId,
                                                       @Param("fromTime") Instant fromTime, @Param("toTime") Instant toTime);

}
