/*
 * Counts realtime read-rate rows for a single device, identified by its number within a facility
 * and system. It does this for one condition over an inclusive object-scan-time window, and
 * returns the count and the exclusive-read total as an IntervalDeviceReadRate.
 */
package com.galrivio.il.analytics.dao.hibernate.repository;

import com.galrivio.il.analytics.dao.entity.hibernate.IntervalDeviceReadRate;
import com.galrivio.il.analytics.dao.entity.hibernate.RealtimeDeviceReadRate;
import com.galrivio.il.analytics.dao.entity.hibernate.key.RealtimeDeviceReadRateKey;

import java.time.Instant;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface IRealtimeDeviceReadRateRepository extends JpaRepository<RealtimeDeviceReadRate, RealtimeDeviceReadRateKey> {

    /**
     * The constructor receives the row count first and the summed exclusiveRead second. Three
     * matching rows with exclusiveRead 1, 1 and 0 give (3, 2). An empty match gives a count of 0
     * and, by SQL rules, a null sum. The device number is a Byte and must match the key type
     * exactly.
     */
    @Query(value = "select new IntervalDeviceReadRate(count(1), sum(readrate.exclusiveRead))  from RealtimeDeviceReadRate readrate " +
            "where readrate.primaryKey.partitionKey IN :partitionKeys and readrate.primaryKey.facilityId = :facilityId " +
            "and readrate.primaryKey.systemId = :systemId and readrate.primaryKey.deviceNumber = :deviceNumber and " +
            "readrate.primaryKey.conditionName = :conditionName and readrate.primaryKey.conditionLevel = :conditionLevel " +
            "and readrate.primaryKey.objectScanTime >= :startTime and readrate.primaryKey.objectScanTime <= :endTime")
    IntervalDeviceReadRate getRealtimeDeviceCount(@Param("partitionKeys") List<Integer> partitionKeys,
                                                  @Param("facilityId") String facilityId,
                                                  @Param("systemId") String systemId,
                                                  @Param("deviceNumber") Byte deviceNumber,
                                                  @Param("conditionName") String conditionName,
                                                  @Param("conditionLevel") String conditionLevel,
                                                  @Param("startTime") Instant startTime,
                                                  @Param("endTime") Instant endTime);

}
