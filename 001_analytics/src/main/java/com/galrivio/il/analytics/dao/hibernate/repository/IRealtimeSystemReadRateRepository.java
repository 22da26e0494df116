/*
 * Counts realtime system read-rate rows for one condition name and level over an inclusive
 * object-scan-time window, searching only the listed partitions.
 */
package com.galrivio.il.analytics.dao.hibernate.repository;

import com.galrivio.il.analytics.dao.entity.hibernate.RealtimeSystemReadRate;

import java.time.Instant;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface IRealtimeSystemReadRateRepository extends JpaRepository<RealtimeSystemReadRate, Long> {

    /**
     * count(1) returns 0 rather than null when nothing matches, so the Long result can be unboxed.
     * Unlike the device queries, nothing is summed: this count is the only figure returned.
     */
    @Query("select count(1) from RealtimeSystemReadRate readrate where readrate.primaryKey.partitionKey in :partitionKeys and readrate.primaryKey.facilityId = :facilityId and " +
            "readrate.primaryKey.systemId = :systemId and readrate.primaryKey.conditionName = :conditionName and " +
            "readrate.primaryKey.conditionLevel = :conditionLevel " +
            "and readrate.primaryKey.objectScanTime >= :startTime and readrate.primaryKey.objectScanTime <= :endTime")
    Long getRealTimeSystemReadRateCount(@Param("partitionKeys") List<Integer> partitionKeys,
                                        @Param("facilityId") String facilityId,
                                        @Param("systemId") String systemId,
                                        @Param("conditionName") String conditionName,
                                        @Param("conditionLevel") String conditionLevel,
                                        @Param("startTime") Instant startTime,
                                        @Param("endTime") Instant endTime);

}
