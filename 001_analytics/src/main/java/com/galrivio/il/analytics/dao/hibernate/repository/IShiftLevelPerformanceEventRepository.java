package com.galrivio.il.analytics.dao.hibernate.repository;

import com.jcabi.aspects.Loggable;
import com.galrivio.il.analytics.dao.entity.hibernate.ShiftLevelSystemPerformanceEvents;

import java.time.Instant;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * shift level performance events dao class
 */
@Repository
public interface IShiftLevelPerformanceEventRepository extends JpaRepository<ShiftLevelSystemPerformanceEvents, Long> {

    /**
     * get shift level system events for system
     *
     * @param facilityId
     * @param systemId
     * @return
     */
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
    @Query("SELECT event FROM ShiftLevelSystemPerformanceEvents event "
        + "WHERE event.primaryKey.facilityId = :facilityId "
        + "AND event.primaryKey.systemId = :systemId "
        + "AND event.primaryKey.partitionKey IN :partitionKeys "
        + "AND event.primaryKey.shiftStartTime = :shiftStartTime AND event.shiftLevelCount > 0")
    List<ShiftLevelSystemPerformanceEvents> getShiftLevelEventsForSystem(@Param("facilityId") String facilityId,
        @Param("systemId") String systemId, @Param("partitionKeys") List<Integer> partitionKeys,
        @Param("shiftStartTime") Instant shiftStartTime);

    /**
     * get shift level events by type
     *
     * @param facilityId
     * @param systemId
     * @param startTime
     * @param endTime
     * @param type
     * @return
     */
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
    @Query("SELECT new com.galrivio.il.analytics.dao.entity.hibernate.ShiftLevelSystemPerformanceEvents("
        + "event.primaryKey.eventId, event.primaryKey.typeId, event.primaryKey.typeValue,"
        + " event.primaryKey.conditionId, event.primaryKey.conditionName, event.primaryKey.conditionLevel,"
        + " event.primaryKey.statisticId, sum(event.shiftLevelCount)) "
        + "FROM ShiftLevelSystemPerformanceEvents event WHERE event.primaryKey.facilityId = :facilityId "
        + "AND event.primaryKey.systemId = :systemId AND event.primaryKey.partitionKey IN :partitionKeys "
        + "AND event.primaryKey.type = :type AND event.primaryKey.shiftStartTime >= :startTime AND "
        + "((event.shiftEndTime is null AND event.primaryKey.shiftStartTime < :endTime) "
        + "OR (event.shiftEndTime <= :endTime)) group by "
        + "facility_id, system_id, condition_id, condition_name, condition_level, statistic_id,"
        + " type, type_id, type_value, event_id")
    List<ShiftLevelSystemPerformanceEvents> getShiftLevelEventsByType(@Param("facilityId") String facilityId,
        @Param("systemId") String systemId, @Param("partitionKeys") List<Integer> partitionKeys,
        @Param("startTime") Instant startTime, @Param("endTime") Instant endTime,
        @Param("type") String type);

    /**
     * get system event count by type and type id
     *
     * @param facilityId
     * @param systemId
     * @return
     */
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
    @Query("SELECT new com.galrivio.il.analytics.dao.entity.hibernate.ShiftLevelSystemPerformanceEvents("
        + "event.primaryKey.eventId, event.primaryKey.conditionId, event.primaryKey.conditionName,"
        + " event.primaryKey.conditionLevel, event.primaryKey.statisticId, sum(event.shiftLevelCount))"
        + " FROM ShiftLevelSystemPerformanceEvents event "
        + "WHERE event.primaryKey.facilityId = :facilityId AND event.primaryKey.systemId = :systemId AND "
        + "event.primaryKey.partitionKey IN :partitionKeys AND event.primaryKey.type = :type AND"
        + " event.primaryKey.typeId = :typeId AND event.primaryKey.typeValue = :typeValue "
        + "AND event.primaryKey.shiftStartTime >= :fromTime AND "
        + "((event.shiftEndTime is null AND event.primaryKey.shiftStartTime < :toTime) "
        + "OR (event.shiftEndTime <= :toTime)) "
        + "group by facility_id, system_id, condition_id, condition_name, condition_level,"
        + " statistic_id, type, type_id, type_value, event_id ")
    List<ShiftLevelSystemPerformanceEvents> getSystemEventCountByTypeAndTypeId(@Param("facilityId") String facilityId,
        @Param("systemId") String systemId, @Param("partitionKeys") List<Integer> partitionKeys,
        @Param("type") String type, @Param("typeId") Short typeId, @Param("typeValue") String typeValue,
        @Param("fromTime") Instant fromTime, @Param("toTime") Instant toTime);

    /**
     * get last aggregated time for system
     *
     * @param facilityId
     * @param systemId
     * @return
     */
    @Query("select new com.galrivio.il.analytics.dao.entity.hibernate.ShiftLevelSystemPerformanceEvents"
        + "(max(events.primaryKey.shiftStartTime)) from ShiftLevelSystemPerformanceEvents events "
        + "where events.primaryKey.facilityId = :facilityId "
        + "and events.primaryKey.systemId = :systemId")
    ShiftLevelSystemPerformanceEvents getLastAggregatedShift(@Param("facilityId") String facilityId,
        @Param("systemId") String systemId);

    /**
     * get all shift level system events for a facility
     *
     * @param facilityId
     * @param shiftStartTime
     * @param pageable
     * @return all shift level system events for a facility
     */
    @Query("SELECT event FROM ShiftLevelSystemPerformanceEvents event "
        + "WHERE event.primaryKey.facilityId = :facilityId "
        + "and event.primaryKey.systemId IN :systemIds "
        + "AND event.primaryKey.shiftStartTime = :shiftStartTime AND event.shiftLevelCount > 0")
    List<ShiftLevelSystemPerformanceEvents> getAllShiftLevelPerformanceEventsForFacility(@Param("facilityId") String facilityId,
        @Param("shiftStartTime") Instant shiftStartTime, @Param("systemIds") List<String> systemIds, Pageable pageable);

    /**
     * get total shift level system events for a facility
     *
     * @param facilityId
     * @param shiftStartTime
     * @return total shift level system events for a facility
     */
    @Query("SELECT count(event) FROM ShiftLevelSystemPerformanceEvents event "
        + "WHERE event.primaryKey.facilityId = :facilityId "
        + "and event.primaryKey.systemId IN :systemIds "
        + "AND event.primaryKey.shiftStartTime = :shiftStartTime AND event.shiftLevelCount > 0")
    Long getTotalShiftLevelPerformanceEventsCountForFacility(@Param("facilityId") String facilityId,
        @Param("shiftStartTime") Instant shiftStartTime, @Param("systemIds") List<String> systemIds);

    /**
     * get single shift level events for system
     *
     * @param facilityId
     * @param systemId
     * @param partitionKeys
     * @param conditionId
     * @param eventId
     * @return
     */
    @Query(value = "SELECT * FROM shift_level_system_performance_events WHERE facility_id = :facilityId AND "
        + "system_id = :systemId AND partition_key IN :partitionKeys AND condition_id = :conditionId AND "
        + "event_id = :eventId LIMIT 1", nativeQuery = true)
    ShiftLevelSystemPerformanceEvents getSingleShiftLevelEventForSystem(@Param("facilityId") String facilityId,
        @Param("systemId") String systemId, @Param("partitionKeys") List<Integer> partitionKeys,
        @Param("conditionId") Short conditionId, @Param("eventId") String eventId);

}
