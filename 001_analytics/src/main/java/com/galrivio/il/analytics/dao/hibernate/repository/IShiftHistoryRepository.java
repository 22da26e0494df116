/*
 * Reads shift history for a facility, configuration id and configuration type. Callers can get all
 * shifts, the shift covering a given instant, or the most recent shift. getMostRecentShiftHistory
 * is a default method that forwards to the paged query with a newest-first page of one.
 */
package com.galrivio.il.analytics.dao.hibernate.repository;

import com.galrivio.il.analytics.dao.entity.hibernate.ShiftHistory;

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

@Repository
public interface IShiftHistoryRepository extends JpaRepository<ShiftHistory, Long> {

    /**
     * Returns every shift recorded for the configuration, unordered.
     */
    @Query("select shiftHistory from ShiftHistory shiftHistory WHERE shiftHistory.primaryKey.facilityId = :facilityId AND shiftHistory.primaryKey.configId = :configId AND shiftHistory.primaryKey.configType = :configType ")
    List<ShiftHistory> getShiftHistory(@Param("facilityId") String facilityId, @Param("configId") String configId, @Param("configType") String configType);

    /**
     * A shift covers the given time if it starts at or before that time and either ends at or
     * after it or has no end yet (a null end marks an open shift). With a single-entity return
     * type, more than one match makes the call fail instead of choosing one. For example, shift A
     * from 06:00 to 14:00 and an open shift B from 14:00 both match 14:00.
     */
    @Query("select shiftHistory from ShiftHistory shiftHistory WHERE shiftHistory.primaryKey.facilityId = :facilityId AND shiftHistory.primaryKey.configId = :configId AND shiftHistory.primaryKey.configType = :configType AND shiftHistory.primaryKey.shiftStartTime <= :time AND ( shiftHistory.shiftEndTime >= :time OR shiftHistory.shiftEndTime is null ) ")
    ShiftHistory getShiftForTime(@Param("facilityId") String facilityId, @Param("configId") String configId, @Param("configType") String configType,
                                 @Param("time") Instant time);

    /**
     * The paged form has the same filter. The Pageable controls order and size, and returning a
     * Page makes Spring Data run an extra count query.
     */
    @Query("select shiftHistory from ShiftHistory shiftHistory WHERE shiftHistory.primaryKey.facilityId = :facilityId AND shiftHistory.primaryKey.configId = :configId AND shiftHistory.primaryKey.configType = :configType ")
    Page<ShiftHistory> getShiftHistory(@Param("facilityId") String facilityId, @Param("configId") String configId, @Param("configType") String configType,
                                       Pageable pageable);
   
    /**
     * Page 0 of size 1, sorted by primaryKey.shiftStartTime descending, holds the shift with the
     * latest start. The page is empty when the configuration has no history.
     */
    default Page<ShiftHistory> getMostRecentShiftHistory(@Param("facilityId") String facilityId, @Param("configId") String configId, @Param("configType") String configType){
        return getShiftHistory(facilityId, configId, configType, PageRequest.of(0,1, Sort.Direction.DESC,"primaryKey.shiftStartTime"));
    }
}
