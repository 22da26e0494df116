/*
 * Reads daily read-rate rows per system group through Spring Data JPA. Facility and group ids are
 * Short here. Every query narrows rows by a list of partition keys, a facility and a capture-time
 * window that leaves out the start and keeps the end. Narrower overloads also filter by group and
 * by condition name and level. The row queries return stored entities, and the paged one backs
 * getMostRecentReadRate. The aggregate queries build new DailySystemGroupReadRate objects through
 * a constructor that takes summed counts, plus the earliest and latest capture times of the rows
 * folded into each result.
 */
package com.galrivio.il.analytics.dao.hibernate.repository;

import com.jcabi.aspects.Loggable;
import com.galrivio.il.analytics.dao.entity.hibernate.DailySystemGroupReadRate;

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
 * Extends IBaseSystemGroupReadRateRepository with a Long id, so callers can use this repository
 * through that base type. They reach getMostRecentReadRate through it too.
 */
@Repository
public interface IDailySystemGroupReadRateRepository extends IBaseSystemGroupReadRateRepository<DailySystemGroupReadRate, Long> {

    /**
     * Returns every group and condition row for the facility in the window.
     */
    @Loggable(name = "profiler", skipArgs = true, skipResult = true, logThis = true, value = Loggable.DEBUG)
	@Query("select readRate from DailySystemGroupReadRate readRate WHERE readRate.primaryKey.partitionKey IN :partitionKey "
			+ "AND readRate.primaryKey.facilityId = :facilityId "
			+ "AND readRate.primaryKey.captureTime > :startTime "
			+ "AND readRate.primaryKey.captureTime <= :endTime")
	public List<DailySystemGroupReadRate> getDailySystemGroupReadRate(@Param("partitionKey") List<Integer> partitionKey,
			@Param("facilityId") Short facilityId, @Param("startTime") Instant startTime,
			@Param("endTime") Instant endTime);

    /**
     * Adds a filter on systemGroupId, so all conditions of one group come back.
     */
    @Loggable(name = "profiler", skipArgs = true, skipResult = true, logThis = true, value = Loggable.DEBUG)
	@Query("select readRate from DailySystemGroupReadRate readRate WHERE readRate.primaryKey.partitionKey IN :partitionKey "
			+ "AND readRate.primaryKey.facilityId = :facilityId "
			+ "AND readRate.primaryKey.systemGroupId = :systemGroupId "
			+ "AND readRate.primaryKey.captureTime > :startTime "
			+ "AND readRate.primaryKey.captureTime <= :endTime")
	public List<DailySystemGroupReadRate> getDailySystemGroupReadRate(@Param("partitionKey") List<Integer> partitionKey,
			@Param("facilityId") Short facilityId, @Param("systemGroupId") Short systemGroupId, @Param("startTime") Instant startTime,
			@Param("endTime") Instant endTime);

    /**
     * Narrows to one group and one condition name and level. It returns the stored rows without
     * aggregating them.
     */
    @Loggable(name = "profiler", skipArgs = true, skipResult = true, logThis = true, value = Loggable.DEBUG)
	@Query("select readRate from DailySystemGroupReadRate readRate WHERE readRate.primaryKey.partitionKey IN :partitionKey "
			+ "AND readRate.primaryKey.facilityId = :facilityId "
			+ "AND readRate.primaryKey.systemGroupId = :systemGroupId "
			+ "AND readRate.primaryKey.conditionName = :conditionName "
			+ "AND readRate.primaryKey.conditionLevel = :conditionLevel "
			+ "AND readRate.primaryKey.captureTime > :startTime " 
			+ "AND readRate.primaryKey.captureTime <= :endTime")
	public List<DailySystemGroupReadRate> getDailySystemGroupReadRate(@Param("partitionKey") List<Integer> partitionKey,
			@Param("facilityId") Short facilityId, @Param("systemGroupId") Short systemGroupId, @Param("conditionName") String conditionName,
			@Param("conditionLevel") String conditionLevel, @Param("startTime") Instant startTime,
			@Param("endTime") Instant endTime);

    /**
     * Paged form of the query above. Spring Data takes the limit and sort from the Pageable, and
     * it counts the matching rows for the Page totals.
     */
    @Loggable(name = "profiler", skipArgs = true, skipResult = true, logThis = true, value = Loggable.DEBUG)
	@Query("select readRate from DailySystemGroupReadRate readRate WHERE readRate.primaryKey.partitionKey IN :partitionKey "
			+ "AND readRate.primaryKey.facilityId = :facilityId "
			+ "AND readRate.primaryKey.systemGroupId = :systemGroupId "
			+ "AND readRate.primaryKey.conditionName = :conditionName "
			+ "AND readRate.primaryKey.conditionLevel = :conditionLevel "
			+ "AND readRate.primaryKey.captureTime > :startTime " 
			+ "AND readRate.primaryKey.captureTime <= :endTime")
	public Page<DailySystemGroupReadRate> getDailySystemGroupReadRate(@Param("partitionKey") List<Integer> partitionKey,
			@Param("facilityId") Short facilityId, @Param("systemGroupId") Short systemGroupId, @Param("conditionName") String conditionName, @Param("conditionLevel") String conditionLevel,
			@Param("startTime") Instant startTime, @Param("endTime") Instant endTime, Pageable pageable);

	/**
	 * Implements the base interface's method by delegating to the paged query. It runs no query of
	 * its own.
	 */
	@Override
	default Page<DailySystemGroupReadRate> getMostRecentReadRate(@Param("partitionKey") List<Integer> partitionKey,
			@Param("facilityId") Short facilityId, @Param("systemGroupId") Short systemGroupId, @Param("conditionName") String conditionName,
			@Param("conditionLevel") String conditionLevel, @Param("startTime") Instant startTime, @Param("endTime") Instant endTime) {
		// Page 0 of size 1, newest capture time first, returns at most the latest row. For
		// example, rows at 02:00, 05:00 and 09:00 inside the window give a page holding only the
		// 09:00 row. The sort string is the entity path primaryKey.captureTime.
		return this.getDailySystemGroupReadRate(partitionKey, facilityId, systemGroupId, conditionName, conditionLevel,
				startTime, endTime, PageRequest.of(0, 1, Sort.Direction.DESC, "primaryKey.captureTime"));
	}

    /**
     * Has no GROUP BY, so the result is a single object. The max() around each key column returns
     * its fixed filtered value. The latest capture time goes in both the fifth and the last
     * constructor argument, and the earliest goes in the eighth. For example, rows at 01:00 with
     * readCount 10 and at 03:00 with readCount 20 give readCount 30, earliest 01:00 and latest
     * 03:00. When nothing matches, the aggregates are null.
     */
    @Loggable(name = "profiler", skipArgs = true, skipResult = true, logThis = true, value = Loggable.DEBUG)
	@Query("select new DailySystemGroupReadRate(max(readRate.primaryKey.facilityId), max(readRate.primaryKey.systemGroupId), "
            + "max(readRate.primaryKey.conditionName), max(readRate.primaryKey.conditionLevel), "
            + "max(readRate.primaryKey.captureTime), sum(readRate.readCount), "
            + "sum(readRate.validObjectCount), min(readRate.primaryKey.captureTime), max(readRate.primaryKey.captureTime)) "
            + "from DailySystemGroupReadRate readRate WHERE readRate.primaryKey.partitionKey IN :partitionKey "
			+ "AND readRate.primaryKey.facilityId = :facilityId "
			+ "AND readRate.primaryKey.systemGroupId = :systemGroupId "
			+ "AND readRate.primaryKey.conditionName = :conditionName "
			+ "AND readRate.primaryKey.conditionLevel = :conditionLevel "
			+ "AND readRate.primaryKey.captureTime > :fromTime "
			+ "AND readRate.primaryKey.captureTime <= :toTime")
	public DailySystemGroupReadRate getAggregatedDailySystemGroupReadRateCount(@Param("partitionKey") List<Integer> partitionKey,
            @Param("facilityId") Short facilityId, @Param("systemGroupId") Short systemGroupId, @Param("conditionName") String conditionName,
			@Param("conditionLevel") String conditionLevel, @Param("fromTime") Instant fromTime,
			@Param("toTime") Instant toTime);

    /**
     * Gives one summed object for each condition name and level pair in the group. Facility and
     * group are fixed by the filter, so grouping on them adds no further split. Each object
     * carries the earliest and latest capture time of its own rows.
     */
    @Loggable(name = "profiler", skipArgs = true, skipResult = true, logThis = true, value = Loggable.DEBUG)
    @Query("select new DailySystemGroupReadRate(readRate.primaryKey.facilityId, readRate.primaryKey.systemGroupId, "
            + "readRate.primaryKey.conditionName, readRate.primaryKey.conditionLevel, "
            + "max(readRate.primaryKey.captureTime), sum(readRate.readCount), "
            + "sum(readRate.validObjectCount), min(readRate.primaryKey.captureTime), max(readRate.primaryKey.captureTime)) from DailySystemGroupReadRate readRate "
			+ "WHERE readRate.primaryKey.partitionKey IN :partitionKey "
			+ "AND readRate.primaryKey.facilityId = :facilityId "
			+ "AND readRate.primaryKey.systemGroupId = :systemGroupId "
			+ "AND readRate.primaryKey.captureTime > :fromTime "
			+ "AND readRate.primaryKey.captureTime <= :toTime "
			+ "GROUP BY readRate.primaryKey.facilityId, readRate.primaryKey.systemGroupId, readRate.primaryKey.conditionName, readRate.primaryKey.conditionLevel ")
	public List<DailySystemGroupReadRate> getAggregatedDailySystemGroupReadRateCount(@Param("partitionKey") List<Integer> partitionKey,
			@Param("facilityId") Short facilityId, @Param("systemGroupId") Short systemGroupId,
			@Param("fromTime") Instant fromTime, @Param("toTime") Instant toTime);

    /**
     * Takes the same per-condition aggregation across every group in the facility. The result has
     * one object for each group and condition name and level.
     */
    @Loggable(name = "profiler", skipArgs = true, skipResult = true, logThis = true, value = Loggable.DEBUG)
    @Query("select new DailySystemGroupReadRate(readRate.primaryKey.facilityId, readRate.primaryKey.systemGroupId, "
            + "readRate.primaryKey.conditionName, readRate.primaryKey.conditionLevel, "
            + "max(readRate.primaryKey.captureTime), sum(readRate.readCount), "
            + "sum(readRate.validObjectCount), min(readRate.primaryKey.captureTime), max(readRate.primaryKey.captureTime)) "
            + "from DailySystemGroupReadRate readRate WHERE readRate.primaryKey.partitionKey IN :partitionKey "
			+ "AND readRate.primaryKey.facilityId = :facilityId "
			+ "AND readRate.primaryKey.captureTime > :fromTime "
			+ "AND readRate.primaryKey.captureTime <= :toTime GROUP BY readRate.primaryKey.facilityId, readRate.primaryKey.systemGroupId, readRate.primaryKey.conditionName, readRate.primaryKey.conditionLevel ")
	public List<DailySystemGroupReadRate> getAggregatedDailySystemGroupReadRateCount(@Param("partitionKey") List<Integer> partitionKey,
			@Param("facilityId") Short facilityId,
			@Param("fromTime") Instant fromTime, @Param("toTime") Instant toTime);

    /**
     * Gives one row per partition key for the group and takes the maximum of each count rather
     * than the sum. For example, rows with readCount 40 and 55 in one partition give 55. The
     * maximum readCount and the maximum validObjectCount may come from different rows. The columns
     * that are not grouped are taken as their maximum too, so one partition's conditions merge
     * into one row.
     */
    @Loggable(name = "profiler", skipArgs = true, skipResult = true, logThis = true, value = Loggable.DEBUG)
    @Query("select new DailySystemGroupReadRate(max(readRate.primaryKey.facilityId), readRate.primaryKey.systemGroupId, "
            + "max(readRate.primaryKey.conditionName), max(readRate.primaryKey.conditionLevel), max(readRate.primaryKey.captureTime), "
            + "max(readRate.readCount), max(readRate.validObjectCount), min(readRate.primaryKey.captureTime), max(readRate.primaryKey.captureTime)) "
            + "from DailySystemGroupReadRate readRate WHERE readRate.primaryKey.partitionKey IN :partitionKey "
			+ "AND readRate.primaryKey.facilityId = :facilityId "
			+ "AND readRate.primaryKey.systemGroupId = :systemGroupId "
			+ "AND readRate.primaryKey.captureTime > :fromTime "
			+ "AND readRate.primaryKey.captureTime <= :toTime "
			+ "GROUP BY readRate.primaryKey.partitionKey, readRate.primaryKey.systemGroupId ")
	public List<DailySystemGroupReadRate> getDailySystemGroupReadRateDaywiseCount(@Param("partitionKey") List<Integer> partitionKey,
			@Param("facilityId") Short facilityId, @Param("systemGroupId") Short systemGroupId, 
			@Param("fromTime") Instant fromTime, @Param("toTime") Instant toTime);
}
