/*
 * Spring Data JPA repository that reads ShiftLevelSystemReadRate rows for one facility and system,
 * limited to a list of partition keys and a time window. It returns them as raw rows, as a page,
 * or as sums of read and valid-object counts. Every query uses the same window test: a row counts
 * when its shift started at or after the start bound and either has no end time and started before
 * the end bound, or ended at or before the end bound. Narrower methods also fix condition id,
 * name, level and statistic id, while wider ones cover all conditions of the system.
 * getMostRecentReadRate reuses the paged query instead of its own JPQL.
 */
package com.galrivio.il.analytics.dao.hibernate.repository;

import com.jcabi.aspects.Loggable;
import com.galrivio.il.analytics.dao.entity.hibernate.ShiftLevelSystemReadRate;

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
public interface IShiftLevelSystemReadRateRepository extends JpaRepository<ShiftLevelSystemReadRate, Long> {
	
	/**
	 * Returns one object whose six key fields echo the arguments and whose last two values are the
	 * summed readCount and validObjectCount of all matching rows; no GROUP BY is used because the
	 * filter fixes every key column. For fromTime 06:00 and toTime 14:00, a shift from 06:00 to
	 * 14:00 and an open shift started at 13:00 are summed, while a shift from 13:00 to 15:00 or
	 * one started at 05:00 is not.
	 */
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
	@Query("select new ShiftLevelSystemReadRate("
			+ "readRate.primaryKey.facilityId, "
			+ "readRate.primaryKey.systemId, "
			+ "readRate.primaryKey.conditionId, "
			+ "readRate.primaryKey.conditionName, "
			+ "readRate.primaryKey.conditionLevel, "
			+ "readRate.primaryKey.statisticId, "
			+ "sum(readRate.readCount), "
			+ "sum(readRate.validObjectCount)) "
			+ "from ShiftLevelSystemReadRate readRate "
			+ "WHERE "
			+ "readRate.primaryKey.partitionKey IN :partitionKeys AND "
			+ "readRate.primaryKey.facilityId = :facilityId AND "
			+ "readRate.primaryKey.systemId = :systemId AND "
			+ "readRate.primaryKey.conditionId = :conditionId AND "
			+ "readRate.primaryKey.conditionName = :conditionName AND "
			+ "readRate.primaryKey.conditionLevel = :conditionLevel AND "
			+ "readRate.primaryKey.statisticId = :statisticId AND "
			+ "readRate.primaryKey.shiftStartTime >= :fromTime AND "
			+ "((readRate.shiftEndTime is null AND readRate.primaryKey.shiftStartTime < :toTime) OR "
			+ "(readRate.shiftEndTime <= :toTime)) ")
	ShiftLevelSystemReadRate getAggregatedShiftLevelSystemReadRateCount(@Param("partitionKeys") List<Integer> partitionKeys, @Param("facilityId") String facilityId, @Param("systemId") String systemId,
			@Param("conditionId") Short conditionId, @Param("conditionName") String conditionName,  @Param("conditionLevel") String conditionLevel, 
			@Param("statisticId") Short statisticId, @Param("fromTime") Instant fromTime, @Param("toTime") Instant toTime);
	
	/**
	 * Uses the same filter as the single-result aggregate but returns the matching entities
	 * without summing them; the named parameters startTime and endTime are bound from the fromTime
	 * and toTime arguments.
	 */
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
	@Query("select readRate from ShiftLevelSystemReadRate readRate "
			+ "WHERE "
			+ "readRate.primaryKey.partitionKey IN :partitionKeys AND "
			+ "readRate.primaryKey.facilityId = :facilityId AND "
			+ "readRate.primaryKey.systemId = :systemId AND "
			+ "readRate.primaryKey.conditionId = :conditionId AND "
			+ "readRate.primaryKey.conditionName = :conditionName AND "
			+ "readRate.primaryKey.conditionLevel = :conditionLevel AND "
			+ "readRate.primaryKey.statisticId = :statisticId AND "
			+ "readRate.primaryKey.shiftStartTime >= :startTime AND "
			+ "((readRate.shiftEndTime is null AND readRate.primaryKey.shiftStartTime < :endTime) OR "
			+ "(readRate.shiftEndTime <= :endTime)) ")
	List<ShiftLevelSystemReadRate> getShiftLevelSystemReadRate(@Param("partitionKeys") List<Integer> partitionKeys, @Param("facilityId") String facilityId, @Param("systemId") String systemId,
			@Param("conditionId") Short conditionId, @Param("conditionName") String conditionName,  @Param("conditionLevel") String conditionLevel, 
			@Param("statisticId") Short statisticId, @Param("startTime") Instant fromTime, @Param("endTime") Instant toTime);
	
	/**
	 * Paged form of the query above: Spring Data applies the page, size and sort from the
	 * Pageable, and derives a count query to fill in the Page totals.
	 */
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
	@Query("select readRate from ShiftLevelSystemReadRate readRate "
			+ "WHERE "
			+ "readRate.primaryKey.partitionKey IN :partitionKeys AND "
			+ "readRate.primaryKey.facilityId = :facilityId AND "
			+ "readRate.primaryKey.systemId = :systemId AND "
			+ "readRate.primaryKey.conditionId = :conditionId AND "
			+ "readRate.primaryKey.conditionName = :conditionName AND "
			+ "readRate.primaryKey.conditionLevel = :conditionLevel AND "
			+ "readRate.primaryKey.statisticId = :statisticId AND "
			+ "readRate.primaryKey.shiftStartTime >= :startTime AND "
			+ "((readRate.shiftEndTime is null AND readRate.primaryKey.shiftStartTime < :endTime) OR "
			+ "(readRate.shiftEndTime <= :endTime)) ")
	Page<ShiftLevelSystemReadRate> getShiftLevelSystemReadRate(@Param("partitionKeys") List<Integer> partitionKeys, @Param("facilityId") String facilityId, @Param("systemId") String systemId,
			@Param("conditionId") Short conditionId, @Param("conditionName") String conditionName,  @Param("conditionLevel") String conditionLevel, 
			@Param("statisticId") Short statisticId, @Param("startTime") Instant fromTime, @Param("endTime") Instant toTime, Pageable pageable);
	
	/**
	 * Picks the latest shift in the window by asking the paged query for page 0 of size 1, sorted
	 * by shift start time descending; the returned Page has empty content when no row matches.
	 */
	default Page<ShiftLevelSystemReadRate> getMostRecentReadRate(@Param("partitionKeys") List<Integer> partitionKeys, @Param("facilityId") String facilityId, 
			@Param("systemId") String systemId, @Param("conditionId") Short conditionId, @Param("conditionName") String conditionName, 
			@Param("conditionLevel") String conditionLevel, @Param("statisticId") Short statisticId, @Param("startTime") Instant fromTime, 
			@Param("endTime") Instant toTime) {
		return getShiftLevelSystemReadRate(partitionKeys, facilityId, systemId, conditionId, conditionName, conditionLevel, statisticId, fromTime, toTime, PageRequest.of(0, 1, Sort.Direction.DESC, "primaryKey.shiftStartTime"));
	}

	/**
	 * Sums readCount and validObjectCount across the window for every condition and statistic of
	 * one system, giving one object per distinct facility, system, condition id, name, level and
	 * statistic id; an empty list means no row fell in the window.
	 */
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
	@Query("select new ShiftLevelSystemReadRate("
			+ "readRate.primaryKey.facilityId, "
			+ "readRate.primaryKey.systemId, "
			+ "readRate.primaryKey.conditionId, "
			+ "readRate.primaryKey.conditionName, "
			+ "readRate.primaryKey.conditionLevel, "
			+ "readRate.primaryKey.statisticId, "
			+ "sum(readRate.readCount), "
			+ "sum(readRate.validObjectCount)) "
			+ "from ShiftLevelSystemReadRate readRate "
			+ "WHERE "
			+ "readRate.primaryKey.partitionKey IN :partitionKeys AND "
			+ "readRate.primaryKey.facilityId = :facilityId AND "
			+ "readRate.primaryKey.systemId = :systemId AND "
			+ "readRate.primaryKey.shiftStartTime >= :fromTime AND "
			+ "((readRate.shiftEndTime is null AND readRate.primaryKey.shiftStartTime < :toTime) OR "
			+ "(readRate.shiftEndTime <= :toTime)) "
			+ "GROUP BY readRate.primaryKey.facilityId, readRate.primaryKey.systemId, readRate.primaryKey.conditionId, "
			+ "readRate.primaryKey.conditionName, "
			+ "readRate.primaryKey.conditionLevel, "
			+ "readRate.primaryKey.statisticId ")
	List<ShiftLevelSystemReadRate> getAggregatedShiftLevelSystemReadRateCount(@Param("partitionKeys") List<Integer> partitionKeys, @Param("facilityId") String facilityId, @Param("systemId") String systemId, 
			@Param("fromTime") Instant fromTime, @Param("toTime") Instant toTime);

	/**
	 * Returns the raw rows for the whole system, across all conditions and statistics, using the
	 * same window test as the other queries.
	 */
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
	@Query("select readRate from ShiftLevelSystemReadRate readRate "
			+ "WHERE "
			+ "readRate.primaryKey.partitionKey IN :partitionKeys AND "
			+ "readRate.primaryKey.facilityId = :facilityId AND "
			+ "readRate.primaryKey.systemId = :systemId AND "
			+ "readRate.primaryKey.shiftStartTime >= :startTime AND "
			+ "((readRate.shiftEndTime is null AND readRate.primaryKey.shiftStartTime < :endTime) OR "
			+ "(readRate.shiftEndTime <= :endTime)) ")
	List<ShiftLevelSystemReadRate> getShiftLevelSystemReadRate(@Param("partitionKeys") List<Integer> partitionKeys, @Param("facilityId") String facilityId, @Param("systemId") String systemId, 
			@Param("startTime") Instant fromTime, @Param("endTime") Instant toTime);
}
