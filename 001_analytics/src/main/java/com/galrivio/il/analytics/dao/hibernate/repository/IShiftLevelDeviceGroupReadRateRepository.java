/*
 * Declares JPQL queries that Spring Data JPA turns into repository methods over shift-level
 * device-group read-rate rows, whose embedded primary key holds partition, facility, system,
 * condition, statistic, device group, configuration and shift start. Every query applies the same
 * outer filters: the row's partition key must be in the caller's list, facility and system must
 * match, and the shift must fall inside the requested window by the start/end test repeated in
 * each query. Some queries return whole rows, as a list or a page; others sum the read,
 * exclusive-read and valid-object counts through constructor expressions, either as one total or
 * as one row per combination. The default method reaches the database only through the paged
 * query, ordering it so that just the newest shift is kept.
 */
package com.galrivio.il.analytics.dao.hibernate.repository;

import com.galrivio.il.analytics.dao.entity.hibernate.ShiftLevelDeviceGroupReadRate;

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
 * The {@code IShiftLevelDeviceGroupReadRateRepository} defines repository methods for
 * interacting with {@link ShiftLevelDeviceGroupReadRate} data within the
 * database.
 */
@Repository
public interface IShiftLevelDeviceGroupReadRateRepository extends JpaRepository<ShiftLevelDeviceGroupReadRate, Long> {

  /**
   * Sums the three counters over all rows matching one condition, statistic, device group and
   * configuration in the window; without GROUP BY it yields one row, built by passing the sums by
   * position to a three-argument constructor as read, exclusive read, valid object. A shift is
   * kept only if it starts at or after fromTime and either is open (null end) and started before
   * toTime, or ended at or before toTime: for 08:00–16:00, 08:00–12:00 and an open 12:00 shift
   * stay, while 06:00–10:00 and 14:00–18:00 drop. SQL SUM over no rows gives null, not zero.
   */
  @Query(value = "select new ShiftLevelDeviceGroupReadRate(" +
      "sum(readRate.readCount), sum(readRate.exclusiveReadCount), sum(readRate.validObjectCount))" +
      " from ShiftLevelDeviceGroupReadRate readRate" +
      " WHERE readRate.primaryKey.partitionKey IN :partitionKeys" +
      " AND readRate.primaryKey.facilityId = :facilityId AND readRate.primaryKey.systemId = :systemId" +
      " AND readRate.primaryKey.conditionId = :conditionId" +
      " AND readRate.primaryKey.conditionName = :conditionName AND readRate.primaryKey.conditionLevel = :conditionLevel" +
      " AND readRate.primaryKey.statisticId = :statisticId" +
      " AND readRate.primaryKey.deviceGroupId = :groupId AND readRate.primaryKey.deviceGroupConfigurationId = :groupConfigurationId" +
      " AND readRate.primaryKey.shiftStartTime >= :fromTime AND ((readRate.shiftEndTime is null AND readRate.primaryKey.shiftStartTime < :toTime)" +
      " OR (readRate.shiftEndTime <= :toTime)) ")
  ShiftLevelDeviceGroupReadRate getShiftLevelAggregatedConditionReadCounts(
      @Param("partitionKeys") List<Integer> partitionKeys,
      @Param("facilityId") String facilityId,
      @Param("systemId") String systemId,
      @Param("groupId") String groupId,
      @Param("groupConfigurationId") Short groupConfigurationId,
      @Param("conditionId") Short conditionId,
      @Param("conditionName") String conditionName,
      @Param("conditionLevel") String conditionLevel,
      @Param("statisticId") Short statisticId,
      @Param("fromTime") Instant fromTime,
      @Param("toTime") Instant toTime);

  /**
   * Returns the individual rows behind the total above under identical filters, so the counters
   * summed over this list match what the aggregate returns for the same arguments. No ORDER BY is
   * given, so list order is whatever the database produces. A shift that started before fromTime
   * is excluded even if most of it lies inside the window, because only its start is compared with
   * fromTime.
   */
  @Query(value = "select readRate from ShiftLevelDeviceGroupReadRate readRate" +
      " WHERE readRate.primaryKey.partitionKey IN :partitionKeys" +
      " AND readRate.primaryKey.facilityId = :facilityId AND readRate.primaryKey.systemId = :systemId" +
      " AND readRate.primaryKey.conditionId = :conditionId" +
      " AND readRate.primaryKey.conditionName = :conditionName AND readRate.primaryKey.conditionLevel = :conditionLevel" +
      " AND readRate.primaryKey.statisticId = :statisticId" +
      " AND readRate.primaryKey.deviceGroupId = :groupId AND readRate.primaryKey.deviceGroupConfigurationId = :groupConfigurationId" +
      " AND readRate.primaryKey.shiftStartTime >= :fromTime AND ((readRate.shiftEndTime is null AND readRate.primaryKey.shiftStartTime < :toTime)" +
      " OR (readRate.shiftEndTime <= :toTime)) ")
  List<ShiftLevelDeviceGroupReadRate> getShiftLevelReadRate(@Param("partitionKeys") List<Integer> partitionKeys,
                                                            @Param("facilityId") String facilityId,
                                                            @Param("systemId") String systemId,
                                                            @Param("groupId") String groupId,
                                                            @Param("groupConfigurationId") Short groupConfigurationId,
                                                            @Param("conditionId") Short conditionId,
                                                            @Param("conditionName") String conditionName,
                                                            @Param("conditionLevel") String conditionLevel,
                                                            @Param("statisticId") Short statisticId,
                                                            @Param("fromTime") Instant fromTime,
                                                            @Param("toTime") Instant toTime);

  /**
   * Paged variant of the same filter: Spring Data applies the Pageable's offset, size and sort to
   * the query, and because the return type is Page it also issues a count query over the same
   * WHERE clause to fill in the total element count. Sort properties in the Pageable are entity
   * paths such as primaryKey.shiftStartTime, not column names.
   */
  @Query(value = "select readRate from ShiftLevelDeviceGroupReadRate readRate" +
      " WHERE readRate.primaryKey.partitionKey IN :partitionKeys" +
      " AND readRate.primaryKey.facilityId = :facilityId AND readRate.primaryKey.systemId = :systemId" +
      " AND readRate.primaryKey.conditionId = :conditionId" +
      " AND readRate.primaryKey.conditionName = :conditionName AND readRate.primaryKey.conditionLevel = :conditionLevel" +
      " AND readRate.primaryKey.statisticId = :statisticId" +
      " AND readRate.primaryKey.deviceGroupId = :groupId AND readRate.primaryKey.deviceGroupConfigurationId = :groupConfigurationId" +
      " AND readRate.primaryKey.shiftStartTime >= :fromTime AND ((readRate.shiftEndTime is null AND readRate.primaryKey.shiftStartTime < :toTime)" +
      " OR (readRate.shiftEndTime <= :toTime)) ")
  Page<ShiftLevelDeviceGroupReadRate> getShiftLevelReadRate(@Param("partitionKeys") List<Integer> partitionKeys,
                                                            @Param("facilityId") String facilityId,
                                                            @Param("systemId") String systemId,
                                                            @Param("groupId") String groupId,
                                                            @Param("groupConfigurationId") Short groupConfigurationId,
                                                            @Param("conditionId") Short conditionId,
                                                            @Param("conditionName") String conditionName,
                                                            @Param("conditionLevel") String conditionLevel,
                                                            @Param("statisticId") Short statisticId,
                                                            @Param("fromTime") Instant fromTime,
                                                            @Param("toTime") Instant toTime,
                                                            Pageable pageable);

  /**
   * Fetches the newest shift in the window by asking the paged query for page 0 of size 1 sorted
   * by shift start descending, so the page holds at most one row and is empty when nothing
   * matches. Arguments are forwarded by position, so deviceGroupId and deviceGroupConfigurationId
   * become the query's groupId and groupConfigurationId.
   */
  default Page<ShiftLevelDeviceGroupReadRate> getMostRecentReadRate(@Param("partitionKeys") List<Integer> partitionKeys,
                                                                    @Param("facilityId") String facilityId,
                                                                    @Param("systemId") String systemId,
                                                                    @Param("groupId") String deviceGroupId,
                                                                    @Param("groupConfigurationId") Short deviceGroupConfigurationId,
                                                                    @Param("conditionId") Short conditionId,
                                                                    @Param("conditionName") String conditionName,
                                                                    @Param("conditionLevel") String conditionLevel,
                                                                    @Param("statisticId") Short statisticId,
                                                                    @Param("fromTime") Instant fromTime,
                                                                    @Param("toTime") Instant toTime) {
    // The sort key is a string path into the embedded key; renaming that field breaks this lookup
    // at runtime rather than at compile time. Newest means latest shift start, so an open shift
    // that started last wins over any closed one.
    return getShiftLevelReadRate(partitionKeys, facilityId, systemId, deviceGroupId, deviceGroupConfigurationId,
                                conditionId, conditionName, conditionLevel, statisticId, fromTime, toTime,
                                PageRequest.of(0,1, Sort.Direction.DESC, "primaryKey.shiftStartTime"));
  }




  /**
   * Widest raw-row query: only partition, facility, system and the shift window constrain it, so
   * it returns every condition, statistic, device group and configuration together, one row per
   * stored shift record. Callers that need a single series must filter or group the list
   * themselves.
   */
  @Query(value = "select readRate from ShiftLevelDeviceGroupReadRate readRate" +
      " WHERE readRate.primaryKey.partitionKey IN :partitionKeys" +
      " AND readRate.primaryKey.facilityId = :facilityId AND readRate.primaryKey.systemId = :systemId" +
      " AND readRate.primaryKey.shiftStartTime >= :fromTime AND ((readRate.shiftEndTime is null AND readRate.primaryKey.shiftStartTime < :toTime)" +
      " OR (readRate.shiftEndTime <= :toTime)) ")
  List<ShiftLevelDeviceGroupReadRate> getShiftLevelReadRate(@Param("partitionKeys") List<Integer> partitionKeys,
                                                            @Param("facilityId") String facilityId,
                                                            @Param("systemId") String systemId,
                                                            @Param("fromTime") Instant fromTime,
                                                            @Param("toTime") Instant toTime);

  @Query(value = "select readRate from ShiftLevelDeviceGroupReadRate readRate" +
      " WHERE readRate.primaryKey.partitionKey IN :partitionKeys" +
      " AND readRate.primaryKey.facilityId = :facilityId AND readRate.primaryKey.systemId = :systemId" +
      " AND readRate.primaryKey.deviceGroupId = :groupId" +
      " AND readRate.primaryKey.shiftStartTime >= :fromTime AND ((readRate.shiftEndTime is null AND readRate.primaryKey.shiftStartTime < :toTime)" +
      " OR (readRate.shiftEndTime <= :toTime)) ")
  List<ShiftLevelDeviceGroupReadRate> getShiftLevelReadRateByGroupId(@Param("partitionKeys") List<Integer> partitionKeys,
                                                                     @Param("facilityId") String facilityId,
                                                                     @Param("systemId") String systemId,
                                                                     @Param("groupId") String groupId,
                                                                     @Param("fromTime") Instant fromTime,
                                                                     @Param("toTime") Instant toTime);

  /**
   * Groups the window's rows by condition, level, statistic, device group and configuration and
   * sums the counters per group, so the result has one row per combination present; facility and
   * system are fixed by the WHERE clause and are the same on every row. The eleven constructor
   * arguments bind by position, and here the sums go in the order read, valid object, exclusive
   * read, which must match the entity constructor's parameter order. Example: two shifts of one
   * group with read counts 40 and 60 give a single row with read sum 100. GROUP BY names
   * snake-case columns, not entity paths.
   */
  @Query(value = "select new ShiftLevelDeviceGroupReadRate(" +
      "readRate.primaryKey.facilityId, readRate.primaryKey.systemId," +
      " readRate.primaryKey.conditionId, readRate.primaryKey.conditionName, readRate.primaryKey.conditionLevel," +
      " readRate.primaryKey.statisticId, readRate.primaryKey.deviceGroupId, readRate.primaryKey.deviceGroupConfigurationId," +
      " sum(readRate.readCount),sum(readRate.validObjectCount), sum(readRate.exclusiveReadCount))" +
      " from ShiftLevelDeviceGroupReadRate readRate" +
      " WHERE readRate.primaryKey.partitionKey IN :partitionKeys" +
      " AND readRate.primaryKey.facilityId = :facilityId AND readRate.primaryKey.systemId = :systemId" +
      " AND readRate.primaryKey.shiftStartTime >= :fromTime AND ((readRate.shiftEndTime is null AND readRate.primaryKey.shiftStartTime < :toTime)" +
      " OR (readRate.shiftEndTime <= :toTime)) " +
      "GROUP BY condition_id,condition_name, condition_level, statistic_id, device_group_id, device_group_configuration_id ")
  List<ShiftLevelDeviceGroupReadRate> getShiftLevelAggregatedConditionReadCounts(@Param("partitionKeys") List<Integer> partitionKeys,
                                                                                 @Param("facilityId") String facilityId,
                                                                                 @Param("systemId") String systemId,
                                                                                 @Param("fromTime") Instant fromTime,
                                                                                 @Param("toTime") Instant toTime);

  /**
   * Same grouping and sums restricted to one device group id, giving one row per condition, level,
   * statistic and configuration of that group; a group with no rows in the window yields an empty
   * list rather than a row of nulls, because GROUP BY forms no groups from no rows.
   */
  @Query(value = "select new ShiftLevelDeviceGroupReadRate(" +
      "readRate.primaryKey.facilityId, readRate.primaryKey.systemId," +
      " readRate.primaryKey.conditionId, readRate.primaryKey.conditionName, readRate.primaryKey.conditionLevel," +
      " readRate.primaryKey.statisticId, readRate.primaryKey.deviceGroupId, readRate.primaryKey.deviceGroupConfigurationId," +
      " sum(readRate.readCount),sum(readRate.validObjectCount), sum(readRate.exclusiveReadCount))" +
      " from ShiftLevelDeviceGroupReadRate readRate" +
      " WHERE readRate.primaryKey.partitionKey IN :partitionKeys" +
      " AND readRate.primaryKey.facilityId = :facilityId AND readRate.primaryKey.systemId = :systemId" +
      " AND readRate.primaryKey.deviceGroupId = :groupId" +
      " AND readRate.primaryKey.shiftStartTime >= :fromTime AND ((readRate.shiftEndTime is null AND readRate.primaryKey.shiftStartTime < :toTime)" +
      " OR (readRate.shiftEndTime <= :toTime)) " +
      "GROUP BY condition_id,condition_name, condition_level, statistic_id, device_group_id, device_group_configuration_id ")
  List<ShiftLevelDeviceGroupReadRate> getShiftLevelAggregatedConditionReadCountsByGroupId(@Param("partitionKeys") List<Integer> partitionKeys,
                                                                                          @Param("facilityId") String facilityId,
                                                                                          @Param("systemId") String systemId,
                                                                                          @Param("groupId") String groupId,
                                                                                          @Param("fromTime") Instant fromTime,
                                                                                          @Param("toTime") Instant toTime);
}
