/*
 * Reads system-group read-rate data of IntervalSystemGroupReadRate and supplies the
 * getMostRecentReadRate that IBaseSystemGroupReadRateRepository declares. Row queries filter by a
 * partition-key list, a facility id and an inclusive capture-time range, and optionally by system
 * group and by condition name and level. The aggregate queries return read and valid-object counts
 * summed into new IntervalSystemGroupReadRate objects through a constructor expression. Facility
 * and system-group ids are Short values here, so callers pass numeric ids rather than strings.
 */
package com.galrivio.il.analytics.dao.hibernate.repository;

import com.jcabi.aspects.Loggable;
import com.galrivio.il.analytics.dao.entity.hibernate.IntervalSystemGroupReadRate;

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
 * Typed on IntervalSystemGroupReadRate with Long ids through the base interface, so the inherited
 * methods and the queries below work on the same entity.
 */
@Repository
public interface IIntervalSystemGroupReadRateRepository
		extends IBaseSystemGroupReadRateRepository<IntervalSystemGroupReadRate, Long> {

	/**
	 * Rows for one system group and one condition name and level, inclusive at both time bounds.
	 * Partitions not listed in partitionKey are not searched, even when their rows fall in the
	 * range.
	 */
	@Loggable(value = 1, name = "profiler", skipResult = true, logThis = true, skipArgs =true)
	@Query("select readRate from IntervalSystemGroupReadRate readRate WHERE readRate.primaryKey.partitionKey IN :partitionKey "
			+ "AND readRate.primaryKey.facilityId = :facilityId AND readRate.primaryKey.systemGroupId = :systemGroupId "
			+ "AND readRate.primaryKey.conditionName = :conditionName AND readRate.primaryKey.conditionLevel = :conditionLevel "
			+ "AND readRate.primaryKey.captureTime >= :startTime AND readRate.primaryKey.captureTime <= :endTime")
	List<IntervalSystemGroupReadRate> getIntervalSystemGroupReadRate(@Param("partitionKey") List<Integer> partitionKey,
			@Param(value = "facilityId") Short facilityId, @Param(value = "systemGroupId") Short systemGroupId,
			@Param(value = "conditionName") String conditionName, @Param(value = "conditionLevel") String conditionLevel,
			@Param(value = "startTime") Instant startTime, @Param(value = "endTime") Instant endTime);

	/**
	 * Paged form of the same filter. Spring Data applies the Pageable's sort and limit, and
	 * because the return type is Page it also runs a count query for the page totals.
	 */
	@Query("select readRate from IntervalSystemGroupReadRate readRate WHERE readRate.primaryKey.partitionKey IN :partitionKey "
			+ "AND readRate.primaryKey.facilityId = :facilityId AND readRate.primaryKey.systemGroupId = :systemGroupId "
			+ "AND readRate.primaryKey.conditionName = :conditionName AND readRate.primaryKey.conditionLevel = :conditionLevel "
			+ "AND readRate.primaryKey.captureTime >= :startTime AND readRate.primaryKey.captureTime <= :endTime")
	Page<IntervalSystemGroupReadRate> getIntervalSystemGroupReadRate(@Param("partitionKey") List<Integer> partitionKey,
			@Param(value = "facilityId") Short facilityId, @Param(value = "systemGroupId") Short systemGroupId,
			@Param(value = "conditionName") String conditionName, @Param(value = "conditionLevel") String conditionLevel,
			@Param(value = "startTime") Instant startTime, @Param(value = "endTime") Instant endTime, Pageable pageRequest);
	
	/**Gets the single record with the latest capture time*/
	@Override
	default Page<IntervalSystemGroupReadRate> getMostRecentReadRate(@Param("partitionKey") List<Integer> partitions,
			@Param(value = "facilityId") Short facilityId, @Param(value = "systemGroupId") Short systemGroupId,
			@Param(value = "conditionName") String conditionName, @Param(value = "conditionLevel") String conditionLevel,
			@Param(value = "startTime") Instant startTime, @Param(value = "endTime") Instant endTime) {
		// Page 0, size 1, sorted by primaryKey.captureTime descending, so the page holds at most
		// the newest matching row and is empty when nothing is in range. The parameter is named
		// partitions while its @Param says partitionKey, but the value is passed by position to
		// the paged query, whose own @Param names govern binding.
		return getIntervalSystemGroupReadRate(partitions, facilityId, systemGroupId, conditionName, conditionLevel, startTime, endTime,
				PageRequest.of(0, 1, Sort.Direction.DESC, "primaryKey.captureTime"));
	}

	/**
	 * All rows for one system group in range, across every condition name and level, returned
	 * without aggregation.
	 */
	@Loggable(value = 1, name = "profiler", skipResult = true, logThis = true, skipArgs =true)
	@Query("select readRate from IntervalSystemGroupReadRate readRate WHERE readRate.primaryKey.partitionKey IN :partitionKey "
			+ "AND readRate.primaryKey.facilityId = :facilityId AND readRate.primaryKey.systemGroupId = :systemGroupId "
			+ "AND readRate.primaryKey.captureTime >= :startTime AND readRate.primaryKey.captureTime <= :endTime")
	List<IntervalSystemGroupReadRate> getIntervalSystemGroupReadRate(@Param("partitionKey") List<Integer> partitionKey,
			@Param(value = "facilityId") Short facilityId, @Param(value = "systemGroupId") Short systemGroupId,
			@Param(value = "startTime") Instant startTime, @Param(value = "endTime") Instant endTime);
	
	/**
	 * Rows for every system group of the facility in range, making this the widest row query in
	 * this interface.
	 */
	@Loggable(value = 1, name = "profiler", skipResult = true, logThis = true, skipArgs =true)
	@Query("select readRate from IntervalSystemGroupReadRate readRate WHERE readRate.primaryKey.partitionKey IN :partitionKey "
			+ "AND readRate.primaryKey.facilityId = :facilityId "
			+ "AND readRate.primaryKey.captureTime >= :startTime AND readRate.primaryKey.captureTime <= :endTime")
	List<IntervalSystemGroupReadRate> getIntervalSystemGroupReadRate(@Param("partitionKey") List<Integer> partitionKey,
			@Param(value = "facilityId") Short facilityId, @Param(value = "startTime") Instant startTime, @Param(value = "endTime") Instant endTime);

	/**
	 * Adds up readCount and validObjectCount over the rows of one system group, condition name and
	 * condition level in the inclusive range. It hands the totals and key fields to the
	 * IntervalSystemGroupReadRate constructor. For example, rows with readCount 4 and 6 give a
	 * readCount of 10.
	 */
	@Loggable(value = 1, name = "profiler", skipResult = true, logThis = true, skipArgs =true)
	@Query("select new IntervalSystemGroupReadRate(readRate.primaryKey.facilityId, readRate.primaryKey.systemGroupId, "
			+ "readRate.primaryKey.conditionName, readRate.primaryKey.conditionLevel, readRate.primaryKey.captureTime, "
			+ "sum(readRate.readCount), sum(readRate.validObjectCount)) from IntervalSystemGroupReadRate readRate "
			+ "WHERE readRate.primaryKey.partitionKey IN :partitionKey AND readRate.primaryKey.facilityId = :facilityId "
			+ "AND readRate.primaryKey.systemGroupId = :systemGroupId AND readRate.primaryKey.conditionName = :conditionName "
			+ "AND readRate.primaryKey.conditionLevel = :conditionLevel AND readRate.primaryKey.captureTime >= :fromTime "
			+ "AND readRate.primaryKey.captureTime <= :toTime")
	IntervalSystemGroupReadRate getIntervalSystemGroupReadRateCount(@Param("partitionKey") List<Integer> partitionKey,
			@Param(value = "facilityId") Short facilityId, @Param(value = "systemGroupId") Short systemGroupId,
			@Param(value = "conditionName") String conditionName, @Param(value = "conditionLevel") String conditionLevel,
			@Param(value = "fromTime") Instant fromTime, @Param(value = "toTime") Instant toTime);

	/**
	 * Totals for one system group in range, with rows grouped by system group, condition name and
	 * condition level before summing. A range with no rows gives an empty list rather than null.
	 */
	@Loggable(value = 1, name = "profiler", skipResult = true, logThis = true, skipArgs =true)
	@Query("select new IntervalSystemGroupReadRate(readRate.primaryKey.facilityId, readRate.primaryKey.systemGroupId, "
			+ "readRate.primaryKey.conditionName, readRate.primaryKey.conditionLevel, readRate.primaryKey.captureTime, "
			+ "sum(readRate.readCount), sum(readRate.validObjectCount)) from IntervalSystemGroupReadRate readRate "
			+ "WHERE readRate.primaryKey.partitionKey IN :partitionKey AND readRate.primaryKey.facilityId = :facilityId "
			+ "AND readRate.primaryKey.systemGroupId = :systemGroupId "
			+ "AND readRate.primaryKey.captureTime >= :fromTime AND readRate.primaryKey.captureTime <= :toTime "
			+ "GROUP BY system_group_id, condition_name, condition_level ")
	List<IntervalSystemGroupReadRate> getIntervalSystemGroupReadRateCount(
			@Param("partitionKey") List<Integer> partitionKey, @Param(value = "facilityId") Short facilityId,
			@Param(value = "systemGroupId") Short systemGroupId, @Param(value = "fromTime") Instant fromTime,
			@Param(value = "toTime") Instant toTime);

	/**
	 * Facility-wide form of the grouped totals, covering every system group of the facility found
	 * in the listed partitions and range. Rows are grouped by system group, condition name and
	 * condition level before the read and valid-object counts are summed.
	 */
	@Loggable(value = 1, name = "profiler", skipResult = true, logThis = true, skipArgs =true)
	@Query("select new IntervalSystemGroupReadRate(readRate.primaryKey.facilityId, readRate.primaryKey.systemGroupId, "
			+ "readRate.primaryKey.conditionName, readRate.primaryKey.conditionLevel, readRate.primaryKey.captureTime, "
			+ "sum(readRate.readCount), sum(readRate.validObjectCount)) from IntervalSystemGroupReadRate readRate "
			+ "WHERE readRate.primaryKey.partitionKey IN :partitionKey AND readRate.primaryKey.facilityId = :facilityId "
			+ "AND readRate.primaryKey.captureTime >= :fromTime AND readRate.primaryKey.captureTime <= :toTime "
			+ "GROUP BY system_group_id, condition_name, condition_level ")
	List<IntervalSystemGroupReadRate> getIntervalSystemGroupReadRateCount(
			@Param("partitionKey") List<Integer> partitionKey, @Param(value = "facilityId") Short facilityId,
			@Param(value = "fromTime") Instant fromTime,
			@Param(value = "toTime") Instant toTime);
}
