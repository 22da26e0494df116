/*
 * Reads interval read-rate rows kept per device group, for one facility and system, through Spring
 * Data JPA. Queries return the rows themselves, page them, or sum readCount, exclusiveReadCount
 * and validObjectCount in the database. They differ in how much of the key they fix: the full
 * condition, statistic and group key, only the group id, or only facility and system. Each first
 * limits rows to a list of partition keys, then to a capture-time window that includes both
 * bounds. A default method reuses the paged query to fetch only the newest row.
 */
package com.galrivio.il.analytics.dao.hibernate.repository;

import com.galrivio.il.analytics.dao.entity.hibernate.IntervalDeviceGroupReadRate;

import java.time.Instant;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Spring Data supplies the implementation. JpaRepository adds the generic create, read, update and
 * delete operations over IntervalDeviceGroupReadRate with a Long id type, alongside the
 * group-aware reads declared here.
 */
@Repository
public interface IIntervalDeviceGroupReadRateRepository extends JpaRepository<IntervalDeviceGroupReadRate, Long> {

    /**
     * Sums three counters over every row that matches the complete key, including device group id
     * and group configuration id. It hands them to a three-argument constructor, so the result
     * carries totals and none of the key fields. Both window ends count: with fromTime 10:00 and
     * toTime 10:15, rows at 10:00, 10:05, 10:10 and 10:15 are all added. The sums are passed as
     * readCount, exclusiveReadCount, validObjectCount, and that order must match the constructor
     * it selects.
     */
    @Query("select new IntervalDeviceGroupReadRate(sum(readRate.readCount), sum(readRate.exclusiveReadCount), sum(readRate.validObjectCount)) "
            + "from IntervalDeviceGroupReadRate readRate WHERE readRate.primaryKey.partitionKey IN :partitionKeys AND readRate.primaryKey.facilityId = :facilityId AND "
            + "readRate.primaryKey.systemId = :systemId AND readRate.primaryKey.conditionId = :conditionId AND "
            + "readRate.primaryKey.conditionName = :conditionName AND readRate.primaryKey.conditionLevel = :conditionLevel AND "
            + "readRate.primaryKey.statisticId = :statisticId AND readRate.primaryKey.deviceGroupId = :groupId AND "
            + "readRate.primaryKey.deviceGroupConfigurationId = :groupConfigurationId AND "
            + "readRate.primaryKey.captureTime >= :fromTime AND readRate.primaryKey.captureTime <= " + ":toTime")
    IntervalDeviceGroupReadRate getIntervalAggregatedConditionReadCounts(@Param("partitionKeys") List<Integer> partitionKeys, @Param("facilityId") String facilityId,
                                                                         @Param("systemId") String systemId, @Param("groupId") String deviceGroupId,
                                                                         @Param("groupConfigurationId") Short deviceGroupConfigurationId, @Param("conditionId") Short conditionId,
                                                                         @Param("conditionName") String conditionName,
                                                                         @Param("conditionLevel") String conditionLevel, @Param("statisticId") Short statisticId,
                                                                         @Param("fromTime") Instant fromTime, @Param("toTime") Instant toTime);

    /**
     * Returns the individual rows for the same complete key and inclusive window used by the
     * aggregate above, giving the per-interval values behind that total.
     */
    @Query(value = "select readRate from IntervalDeviceGroupReadRate readRate WHERE readRate.primaryKey.partitionKey IN :partitionKeys AND readRate.primaryKey.facilityId = :facilityId AND readRate" +
            ".primaryKey.systemId = :systemId AND readRate.primaryKey.conditionId = :conditionId AND readRate.primaryKey.conditionName = :conditionName AND readRate.primaryKey.conditionLevel = :conditionLevel AND " +
            "readRate.primaryKey.statisticId = :statisticId AND readRate.primaryKey.deviceGroupId = :groupId AND readRate.primaryKey.deviceGroupConfigurationId = :groupConfigurationId AND readRate.primaryKey" +
            ".captureTime >= :fromTime AND readRate.primaryKey" +
            ".captureTime <= :toTime")
    List<IntervalDeviceGroupReadRate> getIntervalReadRateList(@Param("partitionKeys") List<Integer> partitionKeys, @Param("facilityId") String facilityId,
                                                              @Param("systemId") String systemId, @Param("groupId") String deviceGroupId,
                                                              @Param("groupConfigurationId") Short deviceGroupConfigurationId,
                                                              @Param("conditionId") Short conditionId, @Param("conditionName") String conditionName,
                                                              @Param("conditionLevel") String conditionLevel, @Param("statisticId") Short statisticId,
                                                              @Param("fromTime") Instant fromTime, @Param("toTime") Instant toTime);

    /**
     * The paged twin of the list query: the Pageable sets page number, size and sort. Because the
     * return type is Page, Spring Data also issues a count query over the same filter to report
     * the total.
     */
    @Query(value = "select readRate from IntervalDeviceGroupReadRate readRate WHERE readRate.primaryKey.partitionKey IN :partitionKeys AND readRate.primaryKey.facilityId = :facilityId AND readRate" +
            ".primaryKey.systemId = :systemId AND readRate.primaryKey.conditionId = :conditionId AND readRate.primaryKey.conditionName = :conditionName AND readRate.primaryKey.conditionLevel = :conditionLevel AND " +
            "readRate.primaryKey.statisticId = :statisticId AND readRate.primaryKey.deviceGroupId = :groupId AND readRate.primaryKey.deviceGroupConfigurationId = :groupConfigurationId AND readRate.primaryKey" +
            ".captureTime >= :fromTime AND readRate.primaryKey" +
            ".captureTime <= :toTime")
    Page<IntervalDeviceGroupReadRate> getIntervalReadRateList(@Param("partitionKeys") List<Integer> partitionKeys, @Param("facilityId") String facilityId,
                                                              @Param("systemId") String systemId, @Param("groupId") String deviceGroupId,
                                                              @Param("groupConfigurationId") Short deviceGroupConfigurationId,
                                                              @Param("conditionId") Short conditionId, @Param("conditionName") String conditionName,
                                                              @Param("conditionLevel") String conditionLevel, @Param("statisticId") Short statisticId,
                                                              @Param("fromTime") Instant fromTime, @Param("toTime") Instant toTime, Pageable page);

    /**
     * Gives the latest row for the complete key inside the window as a page of at most one
     * element, or an empty page if none match.
     */
    default Page<IntervalDeviceGroupReadRate> getMostRecentReadRate(@Param("partitionKeys") List<Integer> partitionKeys, @Param("facilityId") String facilityId,
                                                                    @Param("systemId") String systemId, @Param("groupId") String deviceGroupId,
                                                                    @Param("groupConfigurationId") Short deviceGroupConfigurationId,
                                                                    @Param("conditionId") Short conditionId, @Param("conditionName") String conditionName,
                                                                    @Param("conditionLevel") String conditionLevel, @Param("statisticId") Short statisticId,
                                                                    @Param("fromTime") Instant fromTime, @Param("toTime") Instant toTime) {
        // Requesting page 0 with size 1 and a descending sort on primaryKey.captureTime leaves
        // only the highest capture time. With rows at 10:05 and 10:10, the page holds the 10:10
        // row. The sort string is an entity property path and has to follow the field name in the
        // embedded key.
        return getIntervalReadRateList(partitionKeys, facilityId, systemId, deviceGroupId, deviceGroupConfigurationId, conditionId, conditionName, conditionLevel, statisticId, fromTime,
                toTime, PageRequest.of(0, 1, Sort.Direction.DESC, "primaryKey.captureTime"));
    }
    /**
     * The broadest row query returns all rows for the facility and system in the window, across
     * every condition, statistic, device group and group configuration.
     */
    @Query(value = "select readRate from IntervalDeviceGroupReadRate readRate WHERE readRate.primaryKey.partitionKey IN :partitionKeys AND readRate.primaryKey.facilityId = :facilityId AND readRate" +
            ".primaryKey.systemId = :systemId AND readRate.primaryKey.captureTime >= :fromTime AND readRate.primaryKey.captureTime <= " +
            ":toTime")
    List<IntervalDeviceGroupReadRate> getIntervalReadRateList(@Param("partitionKeys") List<Integer> partitionKeys, @Param("facilityId") String facilityId,
                                                              @Param("systemId") String systemId, @Param("fromTime") Instant fromTime, @Param("toTime") Instant toTime);

    /**
     * Narrows the broad query to one device group id but leaves condition, statistic and group
     * configuration free, so rows for every configuration of that group come back.
     */
    @Query(value = "select readRate from IntervalDeviceGroupReadRate readRate WHERE readRate.primaryKey.partitionKey IN :partitionKeys AND readRate.primaryKey.facilityId = :facilityId " +
            "AND readRate" +
            ".primaryKey.systemId = :systemId AND readRate.primaryKey.deviceGroupId = :groupId AND readRate.primaryKey" +
            ".captureTime >= :fromTime AND readRate.primaryKey.captureTime <= " +
            ":toTime")
    List<IntervalDeviceGroupReadRate> getIntervalReadRateListByGroupId(@Param("partitionKeys") List<Integer> partitionKeys, @Param("facilityId") String facilityId,
                                                                       @Param("systemId") String systemId, @Param("groupId") String deviceGroupId,
                                                                       @Param("fromTime") Instant fromTime, @Param("toTime") Instant toTime);

    /**
     * Groups the facility's and system's rows by condition, statistic, device group and group
     * configuration columns, then sums each group's counters into one keyed object per
     * combination. Here the sums follow the eight key fields in the order readCount,
     * validObjectCount, exclusiveReadCount, which differs from the three-sum query; each order
     * must match the constructor it targets. For example, two rows for the same key with readCount
     * 4 and 6 become one object with readCount 10.
     */
    @Query(value = "select new IntervalDeviceGroupReadRate(readRate.primaryKey.facilityId, readRate.primaryKey.systemId, readRate.primaryKey.conditionId, readRate.primaryKey.conditionName, readRate.primaryKey.conditionLevel, " +
            "readRate.primaryKey.statisticId, readRate.primaryKey.deviceGroupId, readRate.primaryKey.deviceGroupConfigurationId, sum(readRate.readCount),sum(readRate.validObjectCount),sum(readRate.exclusiveReadCount)) from IntervalDeviceGroupReadRate readRate WHERE readRate.primaryKey" +
            ".partitionKey IN :partitionKeys AND readRate.primaryKey.facilityId = :facilityId AND readRate.primaryKey.systemId = :systemId AND readRate.primaryKey.captureTime >= :fromTime AND readRate" +
            ".primaryKey.captureTime <= :toTime GROUP BY condition_id, condition_name, condition_level, statistic_id, device_group_id, device_group_configuration_id ")
    List<IntervalDeviceGroupReadRate> getIntervalAggregatedConditionReadCounts(@Param("partitionKeys") List<Integer> partitionKeys, @Param("facilityId") String facilityId,
                                                                               @Param("systemId") String systemId,
                                                                               @Param("fromTime") Instant fromTime, @Param("toTime") Instant toTime);

    /**
     * Uses the same grouping and sums as the facility-wide aggregate, limited to one device group
     * id. The result holds one object per condition, statistic and group configuration seen for
     * that group in the window. The GROUP BY uses column names rather than entity paths, so it
     * follows the column mapping of the key fields.
     */
    @Query(value = "select new IntervalDeviceGroupReadRate(readRate.primaryKey.facilityId, readRate.primaryKey.systemId, readRate.primaryKey.conditionId, readRate.primaryKey.conditionName, readRate.primaryKey.conditionLevel, " +
            "readRate.primaryKey.statisticId, readRate.primaryKey.deviceGroupId, readRate.primaryKey.deviceGroupConfigurationId, sum(readRate.readCount),sum(readRate.validObjectCount), sum(readRate.exclusiveReadCount)) from IntervalDeviceGroupReadRate readRate WHERE readRate.primaryKey" +
            ".partitionKey IN :partitionKeys AND readRate.primaryKey.facilityId = :facilityId AND readRate.primaryKey.systemId = :systemId AND readRate.primaryKey.deviceGroupId = :groupId AND readRate.primaryKey.captureTime >= :fromTime AND readRate" +
            ".primaryKey.captureTime <= :toTime GROUP BY condition_id,condition_name, condition_level, statistic_id, device_group_id, device_group_configuration_id ")
    List<IntervalDeviceGroupReadRate> getIntervalAggregatedConditionReadCountsByGroupId(@Param("partitionKeys") List<Integer> partitionKeys, @Param("facilityId") String facilityId,
                                                                                        @Param("systemId") String systemId, @Param("groupId") String deviceGroupId,
                                                                                        @Param("fromTime") Instant fromTime, @Param("toTime") Instant toTime);
}
