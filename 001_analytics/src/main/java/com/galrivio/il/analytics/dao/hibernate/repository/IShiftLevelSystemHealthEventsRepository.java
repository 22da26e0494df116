/*
 * Reads shift-level health events for systems, which are stored under a composite key of
 * partition, facility, system, shift start time and error id. Its lookups cover one system in one
 * exact shift, with or without a single error id excluded, the latest shift recorded for a system,
 * and a paged list of the events in a facility's shift. That paged list has a companion count
 * query with the same filter.
 */
package com.galrivio.il.analytics.dao.hibernate.repository;

import com.galrivio.il.analytics.dao.entity.hibernate.ShiftLevelSystemHealthEvents;
import com.galrivio.il.analytics.dao.entity.hibernate.key.ShiftLevelSystemHealthEventKey;

import java.time.Instant;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Class used for repository level operations on Shift level health event collection.
 *
 */
@Repository
public interface IShiftLevelSystemHealthEventsRepository
  extends JpaRepository<ShiftLevelSystemHealthEvents, ShiftLevelSystemHealthEventKey> {

  /**
   * Matches the shift start exactly rather than by range, and takes a single partition key, so the
   * caller must already know which partition holds that shift.
   */
  @Query(value = "select events from ShiftLevelSystemHealthEvents events " +
    "where events.primaryKey.partitionKey = :partitionKey " +
    "and events.primaryKey.facilityId = :facilityId " +
    "and events.primaryKey.systemId = :systemId " +
    "and events.primaryKey.shiftStartTime = :shiftStartTime ")
  List<ShiftLevelSystemHealthEvents> getAllSystemHealthEvents(@Param("partitionKey") Integer partitionKey,
                                                              @Param("facilityId") String facilityId,
                                                              @Param("systemId") String systemId,
                                                              @Param("shiftStartTime") Instant shiftStartTime);


  /**
   * Same lookup as the one above, except that rows whose error id equals the literal '9990' are
   * left out of the result.
   */
  @Query(value = "select events from ShiftLevelSystemHealthEvents events " +
    "where events.primaryKey.partitionKey = :partitionKey " +
    "and events.primaryKey.facilityId = :facilityId " +
    "and events.primaryKey.systemId = :systemId " +
    "and events.primaryKey.shiftStartTime = :shiftStartTime " +
    "and events.primaryKey.errorId <> '9990'")
  List<ShiftLevelSystemHealthEvents> getSystemHealthEvents(@Param("partitionKey") Integer partitionKey,
                                                           @Param("facilityId") String facilityId,
                                                           @Param("systemId") String systemId,
                                                           @Param("shiftStartTime") Instant shiftStartTime);

  /**
   * Finds the greatest shift start time stored for one facility and system and wraps it in a new
   * entity through its one-argument constructor. There is no partition filter, so every partition
   * is scanned.
   */
  @Query(value = "select new ShiftLevelSystemHealthEvents(max(events.primaryKey.shiftStartTime)) from ShiftLevelSystemHealthEvents events" +
    " where events.primaryKey.facilityId = :facilityId and events.primaryKey.systemId = :systemId")
  ShiftLevelSystemHealthEvents getLastAggregatedShift(@Param("facilityId") String facilityId,
                                                             @Param("systemId") String systemId);


  /**
   * Lists events from many systems in one facility shift, keeping only rows with a shift-level
   * count above zero. Because the method returns a List rather than a Page, the Pageable only
   * limits and orders the rows, and no total is computed; callers get the total from the count
   * query below.
   */
  @Query(value = "select events from ShiftLevelSystemHealthEvents events " +
    "where events.primaryKey.facilityId = :facilityId " +
    "and events.primaryKey.systemId IN :systemIds " +
    "and events.primaryKey.shiftStartTime = :shiftStartTime AND events.shiftLevelCount > 0")
  List<ShiftLevelSystemHealthEvents> getAllShiftLevelHealthEventsForFacility(@Param("facilityId") String facilityId,
                                                                             @Param("shiftStartTime") Instant shiftStartTime,
                                                                             @Param("systemIds") List<String> systemIds,
                                                                             Pageable pageable);

  /**
   * Counts rows under exactly the same filter as the paged listing so callers can work out the
   * total number of pages; the two filters must be changed together or the totals and pages will
   * disagree.
   */
  @Query(value = "select count(events) from ShiftLevelSystemHealthEvents events " +
    "where events.primaryKey.facilityId = :facilityId " +
    "and events.primaryKey.systemId IN :systemIds " +
    "and events.primaryKey.shiftStartTime = :shiftStartTime AND events.shiftLevelCount > 0")
  Long getTotalShiftLevelHealthEventsCountForFacility(@Param("facilityId") String facilityId,
                                                             @Param("shiftStartTime") Instant shiftStartTime,
                                                             @Param("systemIds") List<String> systemIds);
}
