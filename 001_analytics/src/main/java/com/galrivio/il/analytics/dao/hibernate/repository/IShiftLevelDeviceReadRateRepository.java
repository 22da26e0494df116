/*
 * Declares JPQL queries, served through Spring Data JPA, over shift-level per-device read-rate
 * rows whose embedded key carries partition, facility, system, device id and number, condition,
 * statistic and shift start. Each query filters by a caller-supplied partition-key list, facility,
 * system and a shift window in which a shift must start at or after the lower bound and either be
 * open and have started before the upper bound or have ended by it. Results are whole rows, as a
 * list or page, or constructor-built rows holding summed read, exclusive-read and valid-object
 * counts, either one total or one per device and condition combination. Every query method carries
 * a jcabi-aspects annotation that logs its calls at debug level to a logger named profiler,
 * leaving out arguments and results.
 */
package com.galrivio.il.analytics.dao.hibernate.repository;

import com.jcabi.aspects.Loggable;
import com.galrivio.il.analytics.dao.entity.hibernate.ShiftLevelDeviceReadRate;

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
 * The {@code IShiftLevelDeviceReadRateRepository} defines repository methods for
 * interacting with {@link ShiftLevelDeviceReadRate} data within the
 * database.
 */
@Repository
public interface IShiftLevelDeviceReadRateRepository extends JpaRepository<ShiftLevelDeviceReadRate, Long> {

  /**
   * Totals the three counters for one device, identified by both id and number, under one
   * condition, level and statistic; with aggregates and no GROUP BY the query returns one row. The
   * non-aggregated key fields in the select list are each pinned to a single value by the WHERE
   * clause. Sums pass to the constructor by position in the order read, exclusive read, valid
   * object. When nothing matches, SQL SUM returns null rather than zero for each counter.
   */
  @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
  @Query(value = "select new ShiftLevelDeviceReadRate(" +
          "readRate.primaryKey.facilityId, readRate.primaryKey.systemId, readRate.primaryKey.deviceId, readRate.primaryKey.deviceNumber," +
          " readRate.primaryKey.conditionId, readRate.primaryKey.conditionName, readRate.primaryKey.conditionLevel, readRate.primaryKey.statisticId, " +
          " sum(readRate.readCount), sum(readRate.exclusiveReadCount), sum(readRate.validObjectCount))" +
          " from ShiftLevelDeviceReadRate readRate" +
          " WHERE readRate.primaryKey.partitionKey IN :partitionKeys" +
          " AND readRate.primaryKey.facilityId = :facilityId AND readRate.primaryKey.systemId = :systemId" +
          " AND readRate.primaryKey.conditionId = :conditionId" +
          " AND readRate.primaryKey.conditionName = :conditionName AND readRate.primaryKey.conditionLevel = :conditionLevel" +
          " AND readRate.primaryKey.statisticId = :statisticId" +
          " AND readRate.primaryKey.deviceId = :deviceId AND readRate.primaryKey.deviceNumber = :deviceNumber" +
          " AND readRate.primaryKey.shiftStartTime >= :fromTime AND ((readRate.shiftEndTime is null AND readRate.primaryKey.shiftStartTime < :toTime)" +
          " OR (readRate.shiftEndTime <= :toTime)) ")
  ShiftLevelDeviceReadRate getAggregatedShiftLevelDeviceReadRateCount(@Param("partitionKeys") List<Integer> partitionKeys,
                                                                     @Param("facilityId") String facilityId,
                                                                     @Param("systemId") String systemId,
                                                                     @Param("deviceId") String deviceId,
                                                                     @Param("deviceNumber") Byte deviceNumber,
                                                                     @Param("conditionId") Short conditionId,
                                                                     @Param("conditionName") String conditionName,
                                                                     @Param("conditionLevel") String conditionLevel,
                                                                     @Param("statisticId") Short statisticId,
                                                                     @Param("fromTime") Instant fromTime,
                                                                     @Param("toTime") Instant toTime);


  @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
  @Query(value = "select readRate from ShiftLevelDeviceReadRate readRate" +
          " WHERE readRate.primaryKey.partitionKey IN :partitionKeys" +
          " AND readRate.primaryKey.facilityId = :facilityId AND readRate.primaryKey.systemId = :systemId" +
          " AND readRate.primaryKey.conditionId = :conditionId" +
          " AND readRate.primaryKey.conditionName = :conditionName AND readRate.primaryKey.conditionLevel = :conditionLevel" +
          " AND readRate.primaryKey.statisticId = :statisticId" +
          " AND readRate.primaryKey.deviceId = :deviceId AND readRate.primaryKey.deviceNumber = :deviceNumber" +
          " AND readRate.primaryKey.shiftStartTime >= :startTime AND ((readRate.shiftEndTime is null AND readRate.primaryKey.shiftStartTime < :endTime)" +
          " OR (readRate.shiftEndTime <= :endTime)) ")
  List<ShiftLevelDeviceReadRate> getShiftLevelDeviceReadRate(@Param("partitionKeys") List<Integer> partitionKeys,
                                                             @Param("facilityId") String facilityId,
                                                             @Param("systemId") String systemId,
                                                             @Param("deviceId") String deviceId,
                                                             @Param("deviceNumber") Byte deviceNumber,
                                                             @Param("conditionId") Short conditionId,
                                                             @Param("conditionName") String conditionName,
                                                             @Param("conditionLevel") String conditionLevel,
                                                             @Param("statisticId") Short statisticId,
                                                             @Param("startTime") Instant startTime,
                                                             @Param("endTime") Instant endTime);

  /**
   * Paged form of the same query; the Pageable supplies offset, size and sort, and since the
   * result is a Page, Spring Data also runs a count query with the same filter to report the total
   * number of matching rows. Without a sort in the Pageable, rows come in database order, so page
   * contents may differ between calls.
   */
  @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
  @Query(value = "select readRate from ShiftLevelDeviceReadRate readRate" +
          " WHERE readRate.primaryKey.partitionKey IN :partitionKeys" +
          " AND readRate.primaryKey.facilityId = :facilityId AND readRate.primaryKey.systemId = :systemId" +
          " AND readRate.primaryKey.conditionId = :conditionId" +
          " AND readRate.primaryKey.conditionName = :conditionName AND readRate.primaryKey.conditionLevel = :conditionLevel" +
          " AND readRate.primaryKey.statisticId = :statisticId" +
          " AND readRate.primaryKey.deviceId = :deviceId AND readRate.primaryKey.deviceNumber = :deviceNumber" +
          " AND readRate.primaryKey.shiftStartTime >= :startTime AND ((readRate.shiftEndTime is null AND readRate.primaryKey.shiftStartTime < :endTime)" +
          " OR (readRate.shiftEndTime <= :endTime)) ")
  Page<ShiftLevelDeviceReadRate> getShiftLevelDeviceReadRate(@Param("partitionKeys") List<Integer> partitionKeys,
                                                            @Param("facilityId") String facilityId,
                                                            @Param("systemId") String systemId,
                                                            @Param("deviceId") String deviceId,
                                                            @Param("deviceNumber") Byte deviceNumber,
                                                            @Param("conditionId") Short conditionId,
                                                            @Param("conditionName") String conditionName,
                                                            @Param("conditionLevel") String conditionLevel,
                                                            @Param("statisticId") Short statisticId,
                                                            @Param("startTime") Instant startTime,
                                                            @Param("endTime") Instant endTime,
                                                            Pageable pageable);

  /**
   * Picks the latest shift for one device and condition by requesting page 0 of size 1 from the
   * paged query, sorted by primaryKey.shiftStartTime descending. The returned page holds at most
   * that one row and is empty when the window has no match; its total element count reflects all
   * matching rows, not just the one returned.
   */
  default Page<ShiftLevelDeviceReadRate> getMostRecentReadRate(@Param("partitionKeys") List<Integer> partitionKeys,
                                                               @Param("facilityId") String facilityId,
                                                               @Param("systemId") String systemId,
                                                               @Param("deviceId") String deviceId,
                                                               @Param("deviceNumber") Byte deviceNumber,
                                                               @Param("conditionId") Short conditionId,
                                                               @Param("conditionName") String conditionName,
                                                               @Param("conditionLevel") String conditionLevel,
                                                               @Param("statisticId") Short statisticId,
                                                               @Param("startTime") Instant startTime,
                                                               @Param("endTime") Instant endTime) {
    // Arguments go by position into the paged overload, so their order must follow that method's
    // signature, device id before device number and the condition fields before the statistic id;
    // swapping two String arguments would still compile but filter on the wrong key fields.
    return getShiftLevelDeviceReadRate(partitionKeys, facilityId, systemId, deviceId, deviceNumber,conditionId,
              conditionName, conditionLevel, statisticId, startTime, endTime,
              PageRequest.of(0,1, Sort.Direction.DESC, "primaryKey.shiftStartTime"));
  }


  /**
   * Broadest raw-row query: only partition, facility, system and the shift window filter it, so
   * every device, condition and statistic in the window comes back, one row per stored shift
   * record. It shares its name with the filtered overloads and is selected by its five-argument
   * signature.
   */
  @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
  @Query(value = "select readRate from ShiftLevelDeviceReadRate readRate" +
          " WHERE readRate.primaryKey.partitionKey IN :partitionKeys" +
          " AND readRate.primaryKey.facilityId = :facilityId AND readRate.primaryKey.systemId = :systemId" +
          " AND readRate.primaryKey.shiftStartTime >= :startTime AND ((readRate.shiftEndTime is null AND readRate.primaryKey.shiftStartTime < :endTime)" +
          " OR (readRate.shiftEndTime <= :endTime)) ")
  List<ShiftLevelDeviceReadRate> getShiftLevelDeviceReadRate(@Param("partitionKeys") List<Integer> partitionKeys,
                                                             @Param("facilityId") String facilityId,
                                                             @Param("systemId") String systemId,
                                                             @Param("startTime") Instant startTime,
                                                             @Param("endTime") Instant endTime);

  /**
   * Narrows the broad query to a single device id while leaving deviceNumber free, so rows for
   * every device number under that id are returned, along with every condition and statistic.
   */
  @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
  @Query(value = "select readRate from ShiftLevelDeviceReadRate readRate" +
          " WHERE readRate.primaryKey.partitionKey IN :partitionKeys" +
          " AND readRate.primaryKey.facilityId = :facilityId AND readRate.primaryKey.systemId = :systemId" +
          " AND readRate.primaryKey.deviceId = :deviceId" +
          " AND readRate.primaryKey.shiftStartTime >= :startTime AND ((readRate.shiftEndTime is null AND readRate.primaryKey.shiftStartTime < :endTime)" +
          " OR (readRate.shiftEndTime <= :endTime)) ")
  List<ShiftLevelDeviceReadRate> getShiftLevelDeviceReadRateByDeviceId(@Param("partitionKeys") List<Integer> partitionKeys,
                                                                     @Param("facilityId") String facilityId,
                                                                     @Param("systemId") String systemId,
                                                                     @Param("deviceId") String deviceId,
                                                                     @Param("startTime") Instant startTime,
                                                                     @Param("endTime") Instant endTime);

  /**
   * Groups rows in the window by condition, level, statistic, device id and device number and sums
   * the counters per group, giving one row per combination present; facility and system are fixed
   * by the WHERE clause. The constructor takes the sums by position as read, exclusive read, valid
   * object. Example: a device with shifts reading 30 and 50 under one condition gives one row with
   * read sum 80. With no rows in the window the list is empty, since no groups form. GROUP BY uses
   * snake-case column names rather than entity paths.
   */
  @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
  @Query(value = "select new ShiftLevelDeviceReadRate(" +
          "readRate.primaryKey.facilityId, readRate.primaryKey.systemId," +
          " readRate.primaryKey.deviceId, readRate.primaryKey.deviceNumber," +
          " readRate.primaryKey.conditionId, readRate.primaryKey.conditionName, readRate.primaryKey.conditionLevel," +
          " readRate.primaryKey.statisticId, " +
          " sum(readRate.readCount), sum(readRate.exclusiveReadCount), sum(readRate.validObjectCount))" +
          " from ShiftLevelDeviceReadRate readRate" +
          " WHERE readRate.primaryKey.partitionKey IN :partitionKeys" +
          " AND readRate.primaryKey.facilityId = :facilityId AND readRate.primaryKey.systemId = :systemId" +
          " AND readRate.primaryKey.shiftStartTime >= :fromTime AND ((readRate.shiftEndTime is null AND readRate.primaryKey.shiftStartTime < :toTime)" +
          " OR (readRate.shiftEndTime <= :toTime)) " +
          "GROUP BY condition_id,condition_name, condition_level, statistic_id, device_id, device_number ")
  List<ShiftLevelDeviceReadRate> getAggregatedShiftLevelDeviceReadRateCount(@Param("partitionKeys") List<Integer> partitionKeys,
                                                                            @Param("facilityId") String facilityId,
                                                                            @Param("systemId") String systemId,
                                                                            @Param("fromTime") Instant fromTime,
                                                                            @Param("toTime") Instant toTime);

  /**
   * Same grouping restricted to one device id, so each device number under that id gets its own
   * row per condition, level and statistic, keeping counts for different device numbers separate
   * rather than merged. Its window parameters are named fromTime and toTime, unlike those of the
   * raw-row queries in this interface.
   */
  @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
  @Query(value = "select new ShiftLevelDeviceReadRate(" +
          "readRate.primaryKey.facilityId, readRate.primaryKey.systemId, readRate.primaryKey.deviceId, readRate.primaryKey.deviceNumber," +
          " readRate.primaryKey.conditionId, readRate.primaryKey.conditionName, readRate.primaryKey.conditionLevel," +
          " readRate.primaryKey.statisticId, " +
          " sum(readRate.readCount), sum(readRate.exclusiveReadCount), sum(readRate.validObjectCount))" +
          " from ShiftLevelDeviceReadRate readRate" +
          " WHERE readRate.primaryKey.partitionKey IN :partitionKeys" +
          " AND readRate.primaryKey.facilityId = :facilityId AND readRate.primaryKey.systemId = :systemId" +
          " AND readRate.primaryKey.deviceId = :deviceId" +
          " AND readRate.primaryKey.shiftStartTime >= :fromTime AND ((readRate.shiftEndTime is null AND readRate.primaryKey.shiftStartTime < :toTime)" +
          " OR (readRate.shiftEndTime <= :toTime)) " +
          "GROUP BY condition_id,condition_name, condition_level, statistic_id, device_id, device_number ")
  List<ShiftLevelDeviceReadRate> getAggregatedShiftLevelDeviceReadRateCountByDeviceId(@Param("partitionKeys") List<Integer> partitionKeys,
                                                                            @Param("facilityId") String facilityId,
                                                                            @Param("systemId") String systemId,
                                                                            @Param("deviceId") String deviceId,
                                                                            @Param("fromTime") Instant fromTime,
                                                                            @Param("toTime") Instant toTime);
}
