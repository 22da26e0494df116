/*
 * Counts realtime device-group read-rate rows for one device group configuration and condition
 * over an inclusive scan-time window. The count and the exclusive-read total are packed into an
 * IntervalDeviceGroupReadRate.
 */
package com.galrivio.il.analytics.dao.hibernate.repository;

import com.galrivio.il.analytics.dao.entity.hibernate.IntervalDeviceGroupReadRate;
import com.galrivio.il.analytics.dao.entity.hibernate.RealtimeDeviceGroupReadRate;
import com.galrivio.il.analytics.dao.entity.hibernate.key.RealtimeDeviceGroupReadRateKey;

import java.time.Instant;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface IRealtimeDeviceGroupReadRateRepository extends JpaRepository<RealtimeDeviceGroupReadRate, RealtimeDeviceGroupReadRateKey> {

    /**
     * count(1) is the number of matching rows, and sum(exclusiveRead) is the total of that field;
     * they are passed to the constructor in that order. Rows with exclusiveRead 1, 0, 1 and 1 give
     * (4, 3). With no matching rows, standard SQL gives a count of 0 and a null sum, so callers
     * must handle the null. Rows are filtered on condition name and level only, with no condition
     * id. The window applies to objectScanTime.
     */
    @Query(value = "select new IntervalDeviceGroupReadRate(count(1), sum(readrate.exclusiveRead)) " +
            " from RealtimeDeviceGroupReadRate readrate where readrate.primaryKey.partitionKey in :partitionKeys and " +
            "readrate.primaryKey.facilityId = :facilityId and " +
            "readrate.primaryKey.systemId = :systemId and " +
            "readrate.primaryKey.deviceGroupId = :deviceGroupId and " +
            "readrate.primaryKey.deviceGroupConfigurationId = :deviceGroupConfigurationId and " +
            "readrate.primaryKey.conditionName = :conditionName and " +
            "readrate.primaryKey.conditionLevel = :conditionLevel and " +
            "readrate.primaryKey.objectScanTime >= :startTime and readrate.primaryKey.objectScanTime <= :endTime")
    IntervalDeviceGroupReadRate getRealtimeDeviceGroupCount(@Param("partitionKeys") List<Integer> partitionKeys,
                                                            @Param("facilityId") String facilityId,
                                                            @Param("systemId") String systemId,
                                                            @Param("deviceGroupId") String deviceGroupId,
                                                            @Param("deviceGroupConfigurationId") Short deviceGroupConfigId,
                                                            @Param("conditionName") String conditionName,
                                                            @Param("conditionLevel") String conditionLevel,
                                                            @Param("startTime") Instant startTime,
                                                            @Param("endTime") Instant endTime);

}
