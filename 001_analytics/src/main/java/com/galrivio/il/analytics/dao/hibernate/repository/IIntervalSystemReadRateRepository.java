/*
 * Read-only queries over interval read-rate rows for one facility and system, narrowed by a
 * caller-supplied list of partition keys and an inclusive capture-time window. Callers can get the
 * raw rows as a list or a page, the read and valid-object counts summed into entity objects, or
 * only the latest row in a window. getMostRecentReadRate is the one method with a body; it
 * forwards to the paged query with a fixed one-row, newest-first page. Partition keys only narrow
 * the search: a row whose partition is missing from the list is skipped even if its capture time
 * is inside the window, so callers must pass every partition the window touches.
 */
package com.galrivio.il.analytics.dao.hibernate.repository;

import com.jcabi.aspects.Loggable;
import com.galrivio.il.analytics.dao.entity.hibernate.IntervalSystemReadRate;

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
public interface IIntervalSystemReadRateRepository extends JpaRepository<IntervalSystemReadRate, Long>
{
    /**
     * jcabi-aspects logs each call at DEBUG on the "profiler" logger, leaving out the arguments
     * and the result. The query sums readCount and validObjectCount over the rows that match every
     * key field, using the entity's constructor. Both time bounds are inclusive: a window from
     * 10:00 to 11:00 takes in a row captured at exactly 11:00.
     */
    @Loggable( value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true )
    @Query(value = "select new IntervalSystemReadRate(readRate.primaryKey.facilityId, readRate.primaryKey.systemId, readRate.primaryKey.conditionId, readRate.primaryKey.conditionName, " +
            "readRate.primaryKey.conditionLevel, readRate.primaryKey.statisticId, sum(readRate.readCount), sum(readRate.validObjectCount)) " +
            "from IntervalSystemReadRate readRate " +
            "WHERE readRate.primaryKey.partitionKey IN :partitionKey AND readRate.primaryKey.facilityId = :facilityId AND " +
            "readRate.primaryKey.systemId = :systemId AND readRate.primaryKey.conditionId = :conditionId " +
            "AND readRate.primaryKey.conditionName = :conditionName AND readRate.primaryKey.conditionLevel = :conditionLevel AND readRate.primaryKey.statisticId = :statisticId " +
    "AND readRate.primaryKey.captureTime >= :fromTime AND readRate.primaryKey.captureTime <= :toTime")
    IntervalSystemReadRate getIntervalSystemReadRateCount(@Param("partitionKey") List<Integer> partitionKey, @Param("facilityId") String facilityId,
                                                          @Param("systemId") String systemId,
                                                          @Param("conditionId") Short conditionId, @Param("conditionName") String conditionName,
                                                          @Param("conditionLevel") String conditionLevel, @Param("statisticId") Short statisticId,
                                                          @Param("fromTime") Instant fromTime, @Param("toTime") Instant toTime);

    /**
     * Returns the matching entities themselves, with no aggregation and no ordering. The filter is
     * the same as the single-key sum query above, but the bounds are named startTime and endTime.
     */
    @Loggable( value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true )
    @Query(value = "select readRate from IntervalSystemReadRate readRate " +
            "WHERE readRate.primaryKey.partitionKey IN :partitionKey AND readRate.primaryKey.facilityId = :facilityId AND " +
            "readRate.primaryKey.systemId = :systemId AND readRate.primaryKey.conditionId = :conditionId " +
            "AND readRate.primaryKey.conditionName = :conditionName AND readRate.primaryKey.conditionLevel = :conditionLevel AND readRate.primaryKey.statisticId = :statisticId " +
    "AND readRate.primaryKey.captureTime >= :startTime AND readRate.primaryKey.captureTime <= :endTime")
    List<IntervalSystemReadRate> getIntervalSystemReadRate(@Param("partitionKey") List<Integer> partitionKey, @Param("facilityId") String facilityId,
                                                           @Param("systemId") String systemId,
                                                           @Param("conditionId") Short conditionId, @Param("conditionName") String conditionName,
                                                           @Param("conditionLevel") String conditionLevel, @Param("statisticId") Short statisticId,
                                                           @Param("startTime") Instant startTime, @Param("endTime") Instant endTime);

    /**
     * Paged form of the list query. It has no profiling annotation. Page size, page number and
     * sort order all come from the Pageable. Because the return type is Page, Spring Data also
     * runs a count query for the total.
     */
    @Query(value = "select readRate from IntervalSystemReadRate readRate " +
            "WHERE readRate.primaryKey.partitionKey IN :partitionKey AND readRate.primaryKey.facilityId = :facilityId AND " +
            "readRate.primaryKey.systemId = :systemId AND readRate.primaryKey.conditionId = :conditionId " +
            "AND readRate.primaryKey.conditionName = :conditionName AND readRate.primaryKey.conditionLevel = :conditionLevel AND readRate.primaryKey.statisticId = :statisticId " +
            "AND readRate.primaryKey.captureTime >= :startTime AND readRate.primaryKey.captureTime <= :endTime")
    Page<IntervalSystemReadRate> getIntervalSystemReadRate(@Param("partitionKey") List<Integer> partitionKey, @Param("facilityId") String facilityId,
                                                           @Param("systemId") String systemId,
                                                           @Param("conditionId") Short conditionId, @Param("conditionName") String conditionName,
                                                           @Param("conditionLevel") String conditionLevel, @Param("statisticId") Short statisticId,
                                                           @Param("startTime") Instant startTime, @Param("endTime") Instant endTime,Pageable pageable);
    
    /**
     * Runs as an ordinary Java default method, so its parameters go straight through to the paged
     * query. Asking for page 0 of size 1, sorted by primaryKey.captureTime descending, gives the
     * newest row in the window. If nothing matches, the page's content is empty, so callers must
     * check it before reading the first element.
     */
    default Page<IntervalSystemReadRate> getMostRecentReadRate(@Param("partitionKey") List<Integer> partitions, @Param("facilityId") String facilityId,
                                                               @Param("systemId") String systemId,
                                                               @Param("conditionId") Short conditionId, @Param("conditionName") String conditionName,
                                                               @Param("conditionLevel") String conditionLevel, @Param("statisticId") Short statisticId,
                                                               @Param("startTime") Instant startTime, @Param("endTime") Instant endTime){
        // The sort property is the path "primaryKey.captureTime", not a column name. If that key
        // field is renamed, this string has to change with it.
        return getIntervalSystemReadRate(partitions, facilityId, systemId, conditionId,
                conditionName, conditionLevel, statisticId, startTime, endTime,
                PageRequest.of(0,1, Sort.Direction.DESC,"primaryKey.captureTime"));
    }

    /**
     * Only facility, system and the time window are fixed here, and the rows are grouped by
     * condition and statistic, so one summed entity comes back for each distinct combination. For
     * example, rows for statistic 1 with readCount 5 and 7 plus a row for statistic 2 with
     * readCount 3 give two results, with sums 12 and 3.
     */
    @Loggable( value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true )
    @Query(value = "select new IntervalSystemReadRate(readRate.primaryKey.facilityId, readRate.primaryKey.systemId, readRate.primaryKey.conditionId, readRate.primaryKey.conditionName, " +
            "readRate.primaryKey.conditionLevel, readRate.primaryKey.statisticId, sum(readRate.readCount), sum(readRate.validObjectCount)) " +
            "from IntervalSystemReadRate readRate " +
            "WHERE readRate.primaryKey.partitionKey IN :partitionKey AND readRate.primaryKey.facilityId = :facilityId AND " +
            "readRate.primaryKey.systemId = :systemId " +
            "AND readRate.primaryKey.captureTime >= :fromTime AND readRate.primaryKey.captureTime <= :toTime GROUP BY readRate.primaryKey.facilityId, readRate.primaryKey.systemId, " +
            "readRate.primaryKey.conditionId, readRate.primaryKey.conditionName, readRate.primaryKey.conditionLevel, readRate.primaryKey.statisticId ")
    List<IntervalSystemReadRate> getIntervalSystemReadRateCount(@Param("partitionKey") List<Integer> partitionKey, @Param("facilityId") String facilityId,
                                                                @Param("systemId") String systemId,
                                                                @Param("fromTime") Instant fromTime, @Param("toTime") Instant toTime);

    /**
     * Returns every row for the facility and system in the window, across all conditions and
     * statistics, unordered and without summing.
     */
    @Loggable( value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true )
    @Query(value = "select readRate from IntervalSystemReadRate readRate " +
            "WHERE readRate.primaryKey.partitionKey IN :partitionKey AND readRate.primaryKey.facilityId = :facilityId AND " +
            "readRate.primaryKey.systemId = :systemId " +
            "AND readRate.primaryKey.captureTime >= :startTime AND readRate.primaryKey.captureTime <= :endTime")
    List<IntervalSystemReadRate> getIntervalSystemReadRate(@Param("partitionKey") List<Integer> partitionKey, @Param("facilityId") String facilityId,
                                                           @Param("systemId") String systemId,
                                                           @Param("startTime") Instant startTime, @Param("endTime") Instant endTime);
}
