/*
 * Provides shift-level read-rate queries for system groups, each scoped to a list of partition
 * keys and a facility and optionally narrowed to one system group and one condition name and
 * level. Every query applies the same time window: a row's shift must start at or after the start
 * bound, and must either have ended by the end bound or, while its end time is still null, have
 * started before it. Plain queries return the matching rows, aggregate queries fold them into
 * constructed entities that sum the read count and valid object count, and the paged variant backs
 * the most-recent lookup.
 */
package com.galrivio.il.analytics.dao.hibernate.repository;

import com.jcabi.aspects.Loggable;
import com.galrivio.il.analytics.dao.entity.hibernate.ShiftLevelSystemGroupReadRate;

import java.time.Instant;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Repository for shift level system group read rate entities.
 *
 */
@Repository
public interface IShiftLevelSystemGroupReadRateRepository
  extends IBaseSystemGroupReadRateRepository<ShiftLevelSystemGroupReadRate, Long> {
  @Loggable(value = Loggable.DEBUG, name = "profiler",logThis = true, skipArgs = true, skipResult = true)
  @Query(value = "select readRate from ShiftLevelSystemGroupReadRate readRate WHERE readRate.primaryKey.partitionKey IN :partitionKeys " +
    "AND readRate.primaryKey.facilityId = :facilityId AND readRate.primaryKey.systemGroupId = :systemGroupId " +
    "AND readRate.primaryKey.conditionName = :conditionName AND readRate.primaryKey.conditionLevel = :conditionLevel " +
    "AND readRate.primaryKey.shiftStartTime >= :startTime AND ((readRate.shiftEndTime is null AND readRate.primaryKey.shiftStartTime < :endTime) OR (readRate.shiftEndTime <= :endTime)) ")
  List<ShiftLevelSystemGroupReadRate> getShiftLevelSystemGroupReadRate(@Param("partitionKeys") List<Integer> partitionKeys,
                                                                      @Param("facilityId") Short facilityId,
                                                                      @Param("systemGroupId") Short systemGroupId,
                                                                      @Param("conditionName") String conditionName,
                                                                      @Param("conditionLevel") String conditionLevel,
                                                                      @Param("startTime") Instant startTime,
                                                                      @Param("endTime") Instant endTime);
  /**
   * Paged form of the query above with an identical filter; the Pageable supplies the page index,
   * page size and sort order. Because the return type is Page, Spring Data also runs a count query
   * over the same filter to fill in the total.
   */
  @Loggable(value = Loggable.DEBUG, name = "profiler",logThis = true, skipArgs = true, skipResult = true)
  @Query(value = "select readRate from ShiftLevelSystemGroupReadRate readRate WHERE readRate.primaryKey.partitionKey IN :partitionKeys " +
    "AND readRate.primaryKey.facilityId = :facilityId AND readRate.primaryKey.systemGroupId = :systemGroupId " +
    "AND readRate.primaryKey.conditionName = :conditionName AND readRate.primaryKey.conditionLevel = :conditionLevel " +
    "AND readRate.primaryKey.shiftStartTime >= :startTime AND ((readRate.shiftEndTime is null AND readRate.primaryKey.shiftStartTime < :endTime) OR (readRate.shiftEndTime <= :endTime)) ")
  Page<ShiftLevelSystemGroupReadRate> getShiftLevelSystemGroupReadRate(@Param("partitionKeys") List<Integer> partitionKeys,
                                                                       @Param("facilityId") Short facilityId,
                                                                       @Param("systemGroupId") Short systemGroupId,
                                                                       @Param("conditionName") String conditionName,
                                                                       @Param("conditionLevel") String conditionLevel,
                                                                       @Param("startTime") Instant startTime,
                                                                       @Param("endTime") Instant endTime,
                                                                       Pageable pageable);

  /**
   * Gets the latest matching row by calling the paged query for page 0 with a page size of 1,
   * sorted on the shift start time in descending order. The returned page is empty when nothing
   * falls in the window, so callers must check for content before reading it.
   */
  @Override
  default Page<ShiftLevelSystemGroupReadRate> getMostRecentReadRate(@Param("partitionKeys") List<Integer> partitionKeys,
                                                                    @Param("facilityId") Short facilityId,
                                                                    @Param("systemGroupId") Short systemGroupId,
                                                                    @Param("conditionName") String conditionName,
                                                                    @Param("conditionLevel") String conditionLevel,
                                                                    @Param("startTime") Instant startTime,
                                                                    @Param("endTime") Instant endTime) {
    // The sort property is an entity path inside the composite key, so it has to stay in step with
    // the field names used in the query's primaryKey paths.
    return getShiftLevelSystemGroupReadRate(partitionKeys, facilityId, systemGroupId, conditionName,
      conditionLevel,startTime, endTime, PageRequest.of(0,1, Sort.Direction.DESC, "primaryKey.shiftStartTime"));
     }

  /**
   * Same window as the condition-specific query but with no condition name or level filter, so it
   * returns rows for every condition of the given system group.
   */
  @Loggable(value = Loggable.DEBUG, name = "profiler",logThis = true, skipArgs = true, skipResult = true)
  @Query(value = "select readRate from ShiftLevelSystemGroupReadRate readRate WHERE readRate.primaryKey.partitionKey IN :partitionKeys " +
    "AND readRate.primaryKey.facilityId = :facilityId AND readRate.primaryKey.systemGroupId = :systemGroupId " +
    "AND readRate.primaryKey.shiftStartTime >= :startTime AND ((readRate.shiftEndTime is null AND readRate.primaryKey.shiftStartTime < :endTime) OR (readRate.shiftEndTime <= :endTime)) ")
  List<ShiftLevelSystemGroupReadRate> getShiftLevelSystemGroupReadRate(@Param("partitionKeys") List<Integer> partitionKeys,
                                                     @Param("facilityId") Short facilityId,
                                                     @Param("systemGroupId") Short systemGroupId,
                                                     @Param("startTime") Instant startTime,
                                                     @Param("endTime") Instant endTime);

  /**
   * Widest plain lookup: keeps only the partition, facility and window filters, so it returns rows
   * for all system groups and all conditions in the facility.
   */
  @Loggable(value = Loggable.DEBUG, name = "profiler",logThis = true, skipArgs = true, skipResult = true)
  @Query(value = "select readRate from ShiftLevelSystemGroupReadRate readRate WHERE readRate.primaryKey.partitionKey IN :partitionKeys " +
    "AND readRate.primaryKey.facilityId = :facilityId AND readRate.primaryKey.shiftStartTime >= :startTime AND ((readRate.shiftEndTime is null AND readRate.primaryKey.shiftStartTime < :endTime) OR (readRate.shiftEndTime <= :endTime)) ")
  List<ShiftLevelSystemGroupReadRate> getShiftLevelSystemGroupReadRate(@Param("partitionKeys") List<Integer> partitionKeys,
                                                                       @Param("facilityId") Short facilityId,
                                                                       @Param("startTime") Instant startTime,
                                                                       @Param("endTime") Instant endTime);

  /**
   * Collapses every row for one system group and condition in the window into a single entity
   * built through its constructor. The read counts and valid object counts are summed, so three
   * shifts with read counts 10, 20 and 30 give a read count of 60. This method returns one object
   * rather than a list, so the filter must narrow the result to one aggregate row.
   */
  @Loggable(value = Loggable.DEBUG, name = "profiler",logThis = true, skipArgs = true, skipResult = true)
  @Query(value = "select new ShiftLevelSystemGroupReadRate(readRate.primaryKey.facilityId, readRate.primaryKey.systemGroupId, " +
    "readRate.primaryKey.conditionName, readRate.primaryKey.conditionLevel, readRate.primaryKey.shiftStartTime," +
    " sum(readRate.readCount), sum(readRate.validObjectCount)) from ShiftLevelSystemGroupReadRate readRate WHERE readRate.primaryKey.partitionKey IN :partitionKeys " +
    "AND readRate.primaryKey.facilityId = :facilityId AND readRate.primaryKey.systemGroupId = :systemGroupId " +
    "AND readRate.primaryKey.conditionName = :conditionName AND readRate.primaryKey.conditionLevel = :conditionLevel " +
    "AND readRate.primaryKey.shiftStartTime >= :fromTime AND ((readRate.shiftEndTime is null AND readRate.primaryKey.shiftStartTime < :toTime) OR (readRate.shiftEndTime <= :toTime)) ")
  ShiftLevelSystemGroupReadRate getAggregatedShiftLevelSystemGroupReadRateCount(@Param("partitionKeys") List<Integer> partitionKeys,
                                                                             @Param("facilityId") Short facilityId,
                                                                             @Param("systemGroupId") Short systemGroupId,
                                                                             @Param("conditionName") String conditionName,
                                                                             @Param("conditionLevel") String conditionLevel,
                                                                             @Param("fromTime") Instant fromTime,
                                                                             @Param("toTime") Instant toTime);

  /**
   * Aggregates one system group across all of its conditions, giving one constructed entity per
   * combination of system group, condition name and condition level. Each entity carries the
   * summed read and valid object counts for the window.
   */
  @Loggable(value = Loggable.DEBUG, name = "profiler",logThis = true, skipArgs = true, skipResult = true)
  @Query(value = "select new ShiftLevelSystemGroupReadRate(readRate.primaryKey.facilityId, readRate.primaryKey.systemGroupId, " +
    "readRate.primaryKey.conditionName, readRate.primaryKey.conditionLevel, readRate.primaryKey.shiftStartTime," +
    " sum(readRate.readCount), sum(readRate.validObjectCount)) from ShiftLevelSystemGroupReadRate readRate WHERE readRate.primaryKey.partitionKey IN :partitionKeys " +
    "AND readRate.primaryKey.facilityId = :facilityId AND readRate.primaryKey.systemGroupId = :systemGroupId " +
    "AND readRate.primaryKey.shiftStartTime >= :fromTime AND ((readRate.shiftEndTime is null AND readRate.primaryKey.shiftStartTime < :toTime) OR (readRate.shiftEndTime <= :toTime)) " +
    "GROUP BY system_group_id, condition_name, condition_level ")
  List<ShiftLevelSystemGroupReadRate> getAggregatedShiftLevelSystemGroupReadRateCount(@Param("partitionKeys") List<Integer> partitionKeys,
                                                                                       @Param("facilityId") Short facilityId,
                                                                                       @Param("systemGroupId") Short systemGroupId,
                                                                                       @Param("fromTime") Instant fromTime,
                                                                                       @Param("toTime") Instant toTime);

  /**
   * Facility-wide version of the grouped aggregate: without a system group filter, it yields one
   * summed entity per system group, condition name and condition level found in the facility
   * within the window.
   */
  @Loggable(value = Loggable.DEBUG, name = "profiler",logThis = true, skipArgs = true, skipResult = true)
  @Query(value = "select new ShiftLevelSystemGroupReadRate(readRate.primaryKey.facilityId, readRate.primaryKey.systemGroupId, " +
    "readRate.primaryKey.conditionName, readRate.primaryKey.conditionLevel, readRate.primaryKey.shiftStartTime," +
    " sum(readRate.readCount), sum(readRate.validObjectCount)) from ShiftLevelSystemGroupReadRate readRate WHERE readRate.primaryKey.partitionKey IN :partitionKeys " +
    "AND readRate.primaryKey.facilityId = :facilityId " +
    "AND readRate.primaryKey.shiftStartTime >= :fromTime AND ((readRate.shiftEndTime is null AND readRate.primaryKey.shiftStartTime < :toTime) OR (readRate.shiftEndTime <= :toTime)) " +
    "GROUP BY system_group_id, condition_name, condition_level ")
  List<ShiftLevelSystemGroupReadRate> getAggregatedShiftLevelSystemGroupReadRateCount(@Param("partitionKeys") List<Integer> partitionKeys,
                                                                                       @Param("facilityId") Short facilityId,
                                                                                       @Param("fromTime") Instant fromTime,
                                                                                       @Param("toTime") Instant toTime);

}
