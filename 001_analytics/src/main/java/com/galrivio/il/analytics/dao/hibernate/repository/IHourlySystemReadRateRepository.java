/*
 * Reads hourly read-rate rows for one facility and system through Spring Data JPA. Results come
 * back as raw rows, as a page, or summed in the database. Every query first limits rows to a list
 * of partition keys, then to facility and system and, in the narrower forms, to the full condition
 * and statistic key. The capture-time window excludes its start and includes its end. The one
 * default method builds on the paged query to fetch only the newest row.
 */
package com.galrivio.il.analytics.dao.hibernate.repository;

import com.jcabi.aspects.Loggable;
import com.galrivio.il.analytics.dao.entity.hibernate.HourlySystemReadRate;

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
 * Spring registers this interface as a repository bean. JpaRepository adds the standard save, find
 * and delete operations for HourlySystemReadRate with a Long id type, while the methods below add
 * the hourly reads.
 */
@Repository
public interface IHourlySystemReadRateRepository extends JpaRepository<HourlySystemReadRate, Long> {

    /**
     * The jcabi-aspects annotation asks for each call to be logged at DEBUG on the profiler
     * logger, leaving out arguments and result but including the repository instance. The query
     * sums readCount and validObjectCount over every matching row and passes them, with the key
     * fields, to a constructor of HourlySystemReadRate, so the result is built by the query rather
     * than loaded as a row. The window is open at the start: with fromTime 10:00 and toTime 12:00,
     * rows at 11:00 and 12:00 count but the 10:00 row does not.
     */
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true,
            skipArgs = true)
    @Query("select new HourlySystemReadRate(readRate.primaryKey.facilityId, readRate.primaryKey.systemId, "
            + "readRate.primaryKey.conditionId, readRate.primaryKey.conditionName, readRate.primaryKey."
            + "conditionLevel, readRate.primaryKey.statisticId, sum(readRate.readCount), sum(readRate.validObjectCount))"
            + " from HourlySystemReadRate readRate WHERE readRate.primaryKey.partitionKey IN :partitionKey AND "
            + "readRate.primaryKey.facilityId = :facilityId AND readRate.primaryKey.systemId = :systemId AND "
            + "readRate.primaryKey.conditionId = :conditionId AND readRate.primaryKey.conditionName = "
            + ":conditionName AND readRate.primaryKey.conditionLevel = :conditionLevel AND readRate.primaryKey.statisticId"
            + " = :statisticId AND readRate.primaryKey.captureTime > :fromTime AND readRate.primaryKey.captureTime <= "
            + ":toTime")
    HourlySystemReadRate getAggregatedHourlySystemReadRateCount(@Param("partitionKey") List<Integer> partitionKey, @Param("facilityId") String facilityId,
                                                                @Param("systemId") String systemId,
                                                                @Param("conditionId") Short conditionId, @Param("conditionName") String conditionName,
                                                                @Param("conditionLevel") String conditionLevel, @Param("statisticId") Short statisticId, @Param("fromTime") Instant fromTime,
                                                                @Param("toTime") Instant toTime);

    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true,
            skipArgs = true)
    @Query(value = "select readRate from HourlySystemReadRate readRate WHERE readRate.primaryKey.partitionKey IN :partitionKey AND " +
            "readRate.primaryKey.facilityId = :facilityId AND readRate.primaryKey.systemId = :systemId AND " +
            "readRate.primaryKey.conditionId = :conditionId AND readRate.primaryKey.conditionName = :conditionName AND " +
            "readRate.primaryKey.conditionLevel = :conditionLevel AND readRate.primaryKey.statisticId = :statisticId AND " +
            "readRate.primaryKey.captureTime > :startTime AND readRate.primaryKey.captureTime <= :endTime")
    List<HourlySystemReadRate> getHourlySystemReadRate(@Param("partitionKey") List<Integer> partitionKey, @Param("facilityId") String facilityId,
                                                       @Param("systemId") String systemId, @Param("conditionId") Short conditionId,
                                                       @Param("conditionName") String conditionName, @Param("conditionLevel") String conditionLevel,
                                                       @Param("statisticId") Short statisticId, @Param("startTime") Instant fromTime, @Param("endTime") Instant toTime);

    /**
     * Uses the same filter as the list form, but the Pageable chooses page number, size and sort.
     * Because the result is a Page, Spring Data also runs a count query over the same filter to
     * fill in the total.
     */
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true,
            skipArgs = true)
    @Query(value = "select readRate from HourlySystemReadRate readRate WHERE readRate.primaryKey.partitionKey IN :partitionKey AND " +
            "readRate.primaryKey.facilityId = :facilityId AND readRate.primaryKey.systemId = :systemId AND " +
            "readRate.primaryKey.conditionId = :conditionId AND readRate.primaryKey.conditionName = :conditionName AND " +
            "readRate.primaryKey.conditionLevel = :conditionLevel AND readRate.primaryKey.statisticId = :statisticId AND " +
            "readRate.primaryKey.captureTime > :startTime AND readRate.primaryKey.captureTime <= :endTime")
    Page<HourlySystemReadRate> getHourlySystemReadRate(@Param("partitionKey") List<Integer> partitionKey, @Param("facilityId") String facilityId,
                                                       @Param("systemId") String systemId, @Param("conditionId") Short conditionId,
                                                       @Param("conditionName") String conditionName, @Param("conditionLevel") String conditionLevel,
                                                       @Param("statisticId") Short statisticId, @Param("startTime") Instant fromTime, @Param("endTime") Instant toTime,
                                                       Pageable page);

    /**
     * Yields the newest row inside the window as a page with one element, or an empty page when
     * nothing matches.
     */
    default Page<HourlySystemReadRate> getMostRecentReadRate(@Param("partitionKey") List<Integer> partitionKey, @Param("facilityId") String facilityId,
                                                             @Param("systemId") String systemId, @Param("conditionId") Short conditionId,
                                                             @Param("conditionName") String conditionName, @Param("conditionLevel") String conditionLevel,
                                                             @Param("statisticId") Short statisticId, @Param("startTime") Instant startTime, @Param("endTime") Instant endTime) {
        // Page 0 of size 1, sorted descending on primaryKey.captureTime, keeps only the latest
        // capture. With rows at 11:00 and 12:00 in the window, the page holds the 12:00 row. The
        // sort property is an entity path, so it must follow the field name in the embedded key.
        return getHourlySystemReadRate(partitionKey, facilityId, systemId, conditionId, conditionName, conditionLevel, statisticId, startTime, endTime,
                PageRequest.of(0, 1, Sort.Direction.DESC, "primaryKey.captureTime"));
    }

    /**
     * This overload of the single aggregate drops the condition and statistic filters and groups
     * instead. It gives one summed object per combination of condition id, name, level and
     * statistic id found for the facility and system in the window. The GROUP BY names columns,
     * not entity paths, so it depends on how those key fields are mapped to columns.
     */
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true,
            skipArgs = true)
    @Query("select new HourlySystemReadRate(readRate.primaryKey.facilityId, readRate.primaryKey.systemId, "
            + "readRate.primaryKey.conditionId, readRate.primaryKey.conditionName, readRate.primaryKey."
            + "conditionLevel, readRate.primaryKey.statisticId, sum(readRate.readCount), sum(readRate.validObjectCount))"
            + " from HourlySystemReadRate readRate WHERE readRate.primaryKey.partitionKey IN :partitionKey AND "
            + "readRate.primaryKey.facilityId = :facilityId AND readRate.primaryKey.systemId = :systemId AND "
            + "readRate.primaryKey.captureTime > :fromTime AND readRate.primaryKey.captureTime <= :toTime GROUP BY condition_id, condition_name, condition_level, statistic_id")
    List<HourlySystemReadRate> getAggregatedHourlySystemReadRateCount(@Param("partitionKey") List<Integer> partitionKey, @Param("facilityId") String facilityId, @Param("systemId") String systemId, @Param("fromTime") Instant fromTime,
                                                                      @Param("toTime") Instant toTime);

    /**
     * The broadest list form returns every row for the facility and system in the window, across
     * all conditions and statistics. The result grows with the number of keys and hours covered.
     */
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true,
            skipArgs = true)
    @Query(value = "select readRate from HourlySystemReadRate readRate WHERE readRate.primaryKey.partitionKey IN :partitionKey AND " +
            "readRate.primaryKey.facilityId = :facilityId AND readRate.primaryKey.systemId = :systemId AND " +
            "readRate.primaryKey.captureTime > :startTime AND readRate.primaryKey.captureTime <= :endTime")
    List<HourlySystemReadRate> getHourlySystemReadRate(@Param("partitionKey") List<Integer> partitionKey, @Param("facilityId") String facilityId,
                                                       @Param("systemId") String systemId, @Param("startTime") Instant fromTime, @Param("endTime") Instant toTime);

}
