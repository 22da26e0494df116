/*
 * Reads per-device read-rate data of IntervalDeviceReadRate through Spring Data JPA. It returns
 * either raw rows or read, exclusive-read and valid-object counts summed into new
 * IntervalDeviceReadRate objects by a JPQL constructor expression. Every query filters on a list
 * of partition keys, a facility and system, and an inclusive capture-time range, then narrows by
 * device, condition and statistic as each method needs. The one method with a body,
 * getMostRecentReadRate, reuses the paged query and asks for a single row sorted newest first.
 * Each query method with @Loggable is timed and logged at DEBUG on the profiler logger, without
 * its arguments or result.
 */
package com.galrivio.il.analytics.dao.hibernate.repository;

import com.jcabi.aspects.Loggable;
import com.galrivio.il.analytics.dao.entity.hibernate.IntervalDeviceReadRate;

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
 * JPA interface to get records from {@link IntervalDeviceReadRate} entity
 */

@Repository
public interface IIntervalDeviceReadRateRepository extends JpaRepository<IntervalDeviceReadRate, Long> {

	/**
	 * Sums the three counters over every row matching one exact device, condition and statistic in
	 * the range. Every GROUP BY column is also fixed by an equality in WHERE, so at most one group
	 * comes back. With no matching rows there is no group, and Spring Data returns null rather
	 * than a zero-filled object. For example, rows with readCount 10, 20 and 5 yield one result
	 * with readCount 35.
	 */
	@Loggable(value = 1, name = "profiler", skipResult = true, logThis = true, skipArgs =true)
	@Query("select new IntervalDeviceReadRate(readRate.primaryKey.facilityId, readRate.primaryKey.systemId, "
			+ "readRate.primaryKey.deviceId, readRate.primaryKey.deviceNumber, readRate.primaryKey.conditionId,"
			+ " readRate.primaryKey.conditionName, readRate.primaryKey.conditionLevel, readRate.primaryKey.statisticId, "
			+ "sum(readRate.readCount), sum(readRate.exclusiveReadCount), sum(readRate.validObjectCount))"
			+ " from IntervalDeviceReadRate readRate WHERE readRate.primaryKey.partitionKey IN :partitionKeys "
			+ "AND readRate.primaryKey.facilityId = :facilityId AND readRate.primaryKey.systemId = :systemId "
			+ "AND readRate.primaryKey.conditionId = :conditionId AND readRate.primaryKey.conditionName = :conditionName "
			+ "AND readRate.primaryKey.conditionLevel = :conditionLevel AND readRate.primaryKey.statisticId = :statisticId "
			+ "AND readRate.primaryKey.deviceId = :deviceId AND readRate.primaryKey.deviceNumber = :deviceNumber AND readRate.primaryKey.captureTime >= :fromTime AND readRate.primaryKey.captureTime <= :toTime "
			+ "GROUP BY readRate.primaryKey.facilityId, readRate.primaryKey.systemId, readRate.primaryKey.deviceId, readRate.primaryKey.deviceNumber, "
			+ "readRate.primaryKey.conditionId, readRate.primaryKey.conditionName, readRate.primaryKey.conditionLevel, readRate.primaryKey.statisticId ")
	IntervalDeviceReadRate getIntervalDeviceReadRateCount(
			@Param(value = "partitionKeys") List<Integer> partitionKeys, @Param(value = "facilityId") String facilityId,
			@Param(value = "systemId") String systemId, @Param(value = "deviceId") String deviceId,
			@Param(value = "deviceNumber") Byte deviceNumber, @Param(value = "conditionId") Short conditionId,
			@Param(value = "conditionName") String conditionName, @Param(value = "conditionLevel") String conditionLevel,
			@Param(value = "statisticId") Short statisticId, @Param(value = "fromTime") Instant fromTime,
			@Param(value = "toTime") Instant toTime);

	/**
	 * Returns the raw rows for one device, condition and statistic with startTime <= captureTime
	 * <= endTime, so a row stamped exactly at either bound is included. A row must also sit in one
	 * of the given partitions. Rows whose partition key is not listed are skipped even when their
	 * capture time fits, so the caller has to pass every partition that can hold the range. No
	 * ORDER BY is given, so the database decides the row order.
	 */
	@Loggable(value = 1, name = "profiler", skipResult = true, logThis = true, skipArgs =true)
	@Query("select readRate from IntervalDeviceReadRate readRate WHERE readRate.primaryKey.partitionKey IN :partitionKeys "
			+ "AND readRate.primaryKey.facilityId = :facilityId AND readRate.primaryKey.systemId = :systemId "
			+ "AND readRate.primaryKey.conditionId = :conditionId AND readRate.primaryKey.conditionName = :conditionName "
			+ "AND readRate.primaryKey.conditionLevel = :conditionLevel AND readRate.primaryKey.statisticId = :statisticId "
			+ "AND readRate.primaryKey.deviceId = :deviceId AND readRate.primaryKey.deviceNumber = :deviceNumber "
			+ "AND readRate.primaryKey.captureTime >= :startTime AND readRate.primaryKey.captureTime <= :endTime ")
	List<IntervalDeviceReadRate> getIntervalDeviceReadRate(
			@Param(value = "partitionKeys") List<Integer> partitionKeys, @Param(value = "facilityId") String facilityId,
			@Param(value = "systemId") String systemId, @Param(value = "deviceId") String deviceId,
			@Param(value = "deviceNumber") Byte deviceNumber, @Param(value = "conditionId") Short conditionId,
			@Param(value = "conditionName") String conditionName, @Param(value = "conditionLevel") String conditionLevel,
			@Param(value = "statisticId") Short statisticId, @Param(value = "startTime") Instant startTime,
			@Param(value = "endTime") Instant endTime);
	
	/**
	 * Uses the same filter as the list overload, but Spring Data applies the Pageable's offset,
	 * size and sort to the query. Because the return type is Page, it also runs a derived count
	 * query to fill the page totals. Sort properties must be entity paths such as
	 * primaryKey.captureTime, as getMostRecentReadRate uses.
	 */
	@Loggable(value = 1, name = "profiler", skipResult = true, logThis = true, skipArgs =true)
	@Query("select readRate from IntervalDeviceReadRate readRate WHERE readRate.primaryKey.partitionKey IN :partitionKeys "
			+ "AND readRate.primaryKey.facilityId = :facilityId AND readRate.primaryKey.systemId = :systemId "
			+ "AND readRate.primaryKey.statisticId = :statisticId AND readRate.primaryKey.conditionId = :conditionId "
			+ "AND readRate.primaryKey.conditionName = :conditionName AND readRate.primaryKey.conditionLevel = :conditionLevel "
			+ "AND readRate.primaryKey.deviceId = :deviceId AND readRate.primaryKey.deviceNumber = :deviceNumber "
			+ "AND readRate.primaryKey.captureTime >= :startTime AND readRate.primaryKey.captureTime <= :endTime ")
	Page<IntervalDeviceReadRate> getIntervalDeviceReadRate(
			@Param(value = "partitionKeys") List<Integer> partitionKeys, @Param(value = "facilityId") String facilityId,
			@Param(value = "systemId") String systemId, @Param(value = "deviceId") String deviceId,
			@Param(value = "deviceNumber") Byte deviceNumber, @Param(value = "conditionId") Short conditionId,
			@Param(value = "conditionName") String conditionName, @Param(value = "conditionLevel") String conditionLevel,
			@Param(value = "statisticId") Short statisticId, @Param(value = "startTime") Instant startTime,
			@Param(value = "endTime") Instant endTime, Pageable pageRequest);
	
	/**Gets the single record with the latest capture time*/
	default Page<IntervalDeviceReadRate> getMostRecentReadRate(
			@Param(value = "partitionKeys") List<Integer> partitionKeys, @Param(value = "facilityId") String facilityId,
			@Param(value = "systemId") String systemId, @Param(value = "deviceId") String deviceId,
			@Param(value = "deviceNumber") Byte deviceNumber, @Param(value = "conditionId") Short conditionId,
			@Param(value = "conditionName") String conditionName, @Param(value = "conditionLevel") String conditionLevel,
			@Param(value = "statisticId") Short statisticId, @Param(value = "startTime") Instant startTime,
			@Param(value = "endTime") Instant endTime) {
		// Page 0 of size 1 sorted by capture time descending keeps only the newest row in range.
		// If several rows share that latest capture time, this sort does not fix which one is
		// returned. An empty range gives an empty page, not null, so callers check the page
		// content before reading it.
		return getIntervalDeviceReadRate(partitionKeys, facilityId, systemId, deviceId, deviceNumber, conditionId, conditionName, conditionLevel, statisticId, startTime, endTime,
				PageRequest.of(0, 1, Sort.Direction.DESC, "primaryKey.captureTime"));
	}	 

	
	/**
	 * The widest row query here: all rows of one facility and system in the given partitions and
	 * inclusive time range, across every device, condition and statistic. Nothing is aggregated,
	 * so the result size grows with the number of devices and intervals covered.
	 */
	@Loggable(value = 1, name = "profiler", skipResult = true, logThis = true, skipArgs =true)
	@Query("select readRate from IntervalDeviceReadRate readRate WHERE readRate.primaryKey.partitionKey IN :partitionKeys "
			+ "AND readRate.primaryKey.facilityId = :facilityId AND readRate.primaryKey.systemId = :systemId AND readRate.primaryKey.captureTime >= :startTime AND readRate.primaryKey.captureTime <= :endTime ")
	List<IntervalDeviceReadRate> getIntervalDeviceReadRate(
			@Param(value = "partitionKeys") List<Integer> partitionKeys, @Param(value = "facilityId") String facilityId,
			@Param(value = "systemId") String systemId, @Param(value = "startTime") Instant startTime,
			@Param(value = "endTime") Instant endTime);
	
	/**
	 * Like the system-wide row query but limited to one device id. Rows for every device number,
	 * condition and statistic under that id come back together, so callers separate them by key
	 * where needed.
	 */
	@Loggable(value = 1, name = "profiler", skipResult = true, logThis = true, skipArgs =true)
	@Query("select readRate from IntervalDeviceReadRate readRate WHERE readRate.primaryKey.partitionKey IN :partitionKeys "
			+ "AND readRate.primaryKey.facilityId = :facilityId AND readRate.primaryKey.systemId = :systemId "
			+ "AND readRate.primaryKey.deviceId = :deviceId "
			+ "AND readRate.primaryKey.captureTime >= :startTime AND readRate.primaryKey.captureTime <= :endTime ")
	List<IntervalDeviceReadRate> getIntervalDeviceReadRateByDeviceId(
			@Param(value = "partitionKeys") List<Integer> partitionKeys, @Param(value = "facilityId") String facilityId,
			@Param(value = "systemId") String systemId, @Param(value = "deviceId") String deviceId,
			@Param(value = "startTime") Instant startTime,
			@Param(value = "endTime") Instant endTime);

	/** Read counts summed per condition, statistic and device over the time range */
	@Loggable(value = 1, name = "profiler", skipResult = true, logThis = true, skipArgs =true)
	@Query("select new IntervalDeviceReadRate(readRate.primaryKey.facilityId, readRate.primaryKey.systemId, "
			+ "readRate.primaryKey.deviceId, readRate.primaryKey.deviceNumber, readRate.primaryKey.conditionId, "
			+ "readRate.primaryKey.conditionName, readRate.primaryKey.conditionLevel, "
			+ "readRate.primaryKey.statisticId, sum(readRate.readCount), sum(readRate.exclusiveReadCount), sum(readRate.validObjectCount)) from IntervalDeviceReadRate readRate "
			+ "WHERE readRate.primaryKey.partitionKey IN :partitionKeys AND readRate.primaryKey.facilityId = :facilityId AND readRate.primaryKey.systemId = :systemId "
			+ "AND readRate.primaryKey.captureTime >= :fromTime AND readRate.primaryKey.captureTime <= :toTime "
			+ "GROUP BY condition_id,condition_name, condition_level, statistic_id, device_id, device_number ")
	List<IntervalDeviceReadRate> getIntervalDeviceReadRateCount(
			@Param(value = "partitionKeys") List<Integer> partitionKeys, @Param(value = "facilityId") String facilityId,
			@Param(value = "systemId") String systemId,
			@Param(value = "fromTime") Instant fromTime, @Param(value = "toTime") Instant toTime);

	/**
	 * Per-device form of the grouped totals above it. The sums are taken over one device id in the
	 * range and grouped by condition, statistic, device id and device number, giving one element
	 * per combination present. For example, two conditions seen on device numbers 1 and 2 give up
	 * to four elements, and a range with no rows gives an empty list.
	 */
	@Loggable(value = 1, name = "profiler", skipResult = true, logThis = true, skipArgs =true)
	@Query("select new IntervalDeviceReadRate(readRate.primaryKey.facilityId, readRate.primaryKey.systemId, "
			+ "readRate.primaryKey.deviceId, readRate.primaryKey.deviceNumber, readRate.primaryKey.conditionId, "
			+ "readRate.primaryKey.conditionName, readRate.primaryKey.conditionLevel, "
			+ "readRate.primaryKey.statisticId, sum(readRate.readCount), sum(readRate.exclusiveReadCount), sum(readRate.validObjectCount)) from IntervalDeviceReadRate readRate "
			+ "WHERE readRate.primaryKey.partitionKey IN :partitionKeys AND readRate.primaryKey.facilityId = :facilityId AND readRate.primaryKey.systemId = :systemId "
			+ "AND readRate.primaryKey.deviceId = :deviceId "
			+ "AND readRate.primaryKey.captureTime >= :fromTime AND readRate.primaryKey.captureTime <= :toTime "
			+ "GROUP BY condition_id,condition_name, condition_level, statistic_id, device_id, device_number ")
	List<IntervalDeviceReadRate> getIntervalDeviceReadRateCountByDeviceId(
			@Param(value = "partitionKeys") List<Integer> partitionKeys, @Param(value = "facilityId") String facilityId,
			@Param(value = "systemId") String systemId, @Param(value = "deviceId") String deviceId, @Param(value = "fromTime") Instant fromTime,
			@Param(value = "toTime") Instant toTime);

}
