/*
 * Looks up realtime system health events for a facility and system within the given partitions, in
 * no set order.
 */
package com.galrivio.il.analytics.dao.hibernate.repository;

import com.galrivio.il.analytics.dao.entity.hibernate.RealtimeSystemHealthEvents;
import com.galrivio.il.analytics.dao.entity.hibernate.key.SystemHealthEventsKey;

import java.time.Instant;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface IRealtimeSystemHealthEventsRepository extends JpaRepository<RealtimeSystemHealthEvents, SystemHealthEventsKey> {

    /**
     * The window applies to lastOccurrenceTime, which is not a key field. An event that first
     * occurred inside the window but last occurred after endTime is therefore left out. Both
     * bounds are inclusive.
     */
    @Query("select events from RealtimeSystemHealthEvents events where events.primaryKey.partitionKey IN :partitionKeys and " +
            "events.primaryKey.facilityId = :facilityId and events.primaryKey.systemId = :systemId and " +
            "events.lastOccurrenceTime >= :startTime and events.lastOccurrenceTime <= :endTime")
    List<RealtimeSystemHealthEvents> getSystemHealthEvents(@Param("partitionKeys") List<Integer> partitionKeys,
                                                           @Param("facilityId") String facilityId,
                                                           @Param("systemId") String systemId,
                                                           @Param("startTime") Instant startTime,
                                                           @Param("endTime") Instant endTime);

}
