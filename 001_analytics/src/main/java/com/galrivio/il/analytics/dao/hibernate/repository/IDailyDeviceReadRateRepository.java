/*
 * Reads daily per-device read-rate rows through Spring Data JPA, with each query written out in
 * its @Query string. Every query narrows rows by a list of partition keys, a facility and a
 * system, and a capture-time window that leaves out rows exactly at the start and keeps rows
 * exactly at the end. Some methods return the stored rows as a list or a page. Others build new
 * DailyDeviceReadRate objects through a constructor expression that sums readCount,
 * exclusiveReadCount and validObjectCount. getMostRecentReadRate reuses the paged query to fetch
 * only the newest row. A row whose partition key is not in the list is never returned, even when
 * its capture time falls inside the window, so callers must pass keys that cover the whole window.
 */
package com.galrivio.il.analytics.dao.hibernate.repository;

import com.jcabi.aspects.Loggable;
import com.galrivio.il.analytics.dao.entity.hibernate.DailyDeviceReadRate;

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
 * Spring Data builds the implementation at runtime, and the inherited JpaRepository methods such
 * as save and findById use a Long id. Several query methods share one name and differ only in
 * their parameter lists, so Java picks the query by the argument types and count. Adding another
 * overload with the same parameter types would not compile.
 */
@Repository
public interface IDailyDeviceReadRateRepository extends JpaRepository<DailyDeviceReadRate, Long> {

    /**
     * Uses aggregates with no GROUP BY, so all matching rows fold into one result object. The
     * max() around each key column just returns that column's value, because every one of them is
     * fixed by an equality filter. For example, three rows in the window with readCount 100, 120
     * and 80 give one object with readCount 300. When nothing matches, SQL aggregates still give
     * one row, with every value null.
     */
    @Loggable(name = "profiler", skipArgs = true, skipResult = true, logThis = true, value = Loggable.DEBUG)
    @Query("select new DailyDeviceReadRate(max(readRate.primaryKey.facilityId), max(readRate.primaryKey.systemId), "
            + "max(readRate.primaryKey.deviceId), max(readRate.primaryKey.deviceNumber),  max(readRate.primaryKey.conditionId), "
            + "max(readRate.primaryKey.conditionName), max(readRate.primaryKey.conditionLevel), max(readRate.primaryKey.statisticId), "
            + "sum(readRate.readCount), sum(readRate.exclusiveReadCount), " + "sum(readRate.validObjectCount)) "
            + "from DailyDeviceReadRate readRate "
            + "WHERE readRate.primaryKey.partitionKey IN :partitionKeys " + ""
            + "AND readRate.primaryKey.facilityId = :facilityId "
            + "AND readRate.primaryKey.systemId = :systemId "
            + "AND readRate.primaryKey.conditionId = :conditionId "
            + "AND readRate.primaryKey.conditionName = :conditionName "
            + "AND readRate.primaryKey.conditionLevel = :conditionLevel "
            + "AND readRate.primaryKey.statisticId = :statisticId "
            + "AND readRate.primaryKey.deviceId = :deviceId "
            + "AND readRate.primaryKey.deviceNumber = :deviceNumber "
            + "AND readRate.primaryKey.captureTime > :fromTime "
            + "AND readRate.primaryKey.captureTime <= :toTime "
            + "")
    public DailyDeviceReadRate getDailyDeviceReadRateCount(@Param("partitionKeys") List<Integer> partitionKeys,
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

    /**
     * Returns each matching row as stored, with no summing. There is no ORDER BY, so the order of
     * the list is whatever the database returns.
     */
    @Loggable(name = "profiler", skipArgs = true, skipResult = true, logThis = true, value = Loggable.DEBUG)
	@Query("select readRate from DailyDeviceReadRate readRate WHERE readRate.primaryKey.partitionKey IN :partitionKeys "
			+ "AND readRate.primaryKey.facilityId = :facilityId "
			+ "AND readRate.primaryKey.systemId = :systemId "
			+ "AND readRate.primaryKey.conditionId = :conditionId "
			+ "AND readRate.primaryKey.conditionName = :conditionName "
			+ "AND readRate.primaryKey.conditionLevel = :conditionLevel "
			+ "AND readRate.primaryKey.statisticId = :statisticId "
			+ "AND readRate.primaryKey.deviceId = :deviceId "
			+ "AND readRate.primaryKey.deviceNumber = :deviceNumber "
			+ "AND readRate.primaryKey.captureTime > :startTime "
			+ "AND readRate.primaryKey.captureTime <= :endTime "
			+ "")
	public List<DailyDeviceReadRate> getDailyDeviceReadRate(@Param("partitionKeys") List<Integer> partitionKeys,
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
     * Paged form of the query above. Spring Data applies the offset, size and sort from the
     * Pageable, and it counts all matching rows to fill in the Page totals. The parameter names
     * startTime and endTime must match the :startTime and :endTime placeholders.
     */
    @Loggable(name = "profiler", skipArgs = true, skipResult = true, logThis = true, value = Loggable.DEBUG)
	@Query("select readRate from DailyDeviceReadRate readRate WHERE readRate.primaryKey.partitionKey IN :partitionKeys "
			+ "AND readRate.primaryKey.facilityId = :facilityId "
			+ "AND readRate.primaryKey.systemId = :systemId "
			+ "AND readRate.primaryKey.conditionId = :conditionId "
			+ "AND readRate.primaryKey.conditionName = :conditionName "
			+ "AND readRate.primaryKey.conditionLevel = :conditionLevel "
			+ "AND readRate.primaryKey.statisticId = :statisticId "
			+ "AND readRate.primaryKey.deviceId = :deviceId "
			+ "AND readRate.primaryKey.deviceNumber = :deviceNumber "
			+ "AND readRate.primaryKey.captureTime > :startTime "
			+ "AND readRate.primaryKey.captureTime <= :endTime "
			+ "")
	public Page<DailyDeviceReadRate> getDailyDeviceReadRate(@Param("partitionKeys") List<Integer> partitionKeys,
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
	 * Has no query of its own and only delegates to the paged overload. It passes the same filters
	 * through unchanged.
	 */
	default Page<DailyDeviceReadRate> getMostRecentReadRate(@Param("partitionKeys") List<Integer> partitionKeys,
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
		// Asks for the first page of size one, sorted newest first by capture time. For example,
		// rows captured on days 1, 2 and 3 of the window give a page holding only the day-3 row,
		// and an empty page if nothing matches. The sort property is the entity path
		// primaryKey.captureTime, so renaming that field breaks this call when it runs.
		return getDailyDeviceReadRate(partitionKeys, facilityId, systemId, deviceId, deviceNumber, conditionId,
			conditionName, conditionLevel, statisticId, startTime, endTime,
			PageRequest.of(0, 1, Sort.Direction.DESC, "primaryKey.captureTime"));
	}

    /**
     * Widest row query in this interface. It drops the device, condition and statistic filters and
     * returns every row for the system in the window.
     */
    @Loggable(name = "profiler", skipArgs = true, skipResult = true, logThis = true, value = Loggable.DEBUG)
	@Query("select readRate from DailyDeviceReadRate readRate WHERE readRate.primaryKey.partitionKey IN :partitionKeys "
			+ "AND readRate.primaryKey.facilityId = :facilityId "
			+ "AND readRate.primaryKey.systemId = :systemId "
			+ "AND readRate.primaryKey.captureTime > :startTime "
			+ "AND readRate.primaryKey.captureTime <= :endTime "
			+ "")
	public List<DailyDeviceReadRate> getDailyDeviceReadRate(@Param("partitionKeys") List<Integer> partitionKeys,
		    @Param("facilityId") String facilityId,
		    @Param("systemId") String systemId,
		    @Param("startTime") Instant startTime,
		    @Param("endTime") Instant endTime);

    /**
     * Adds only the device filter, so the result holds every condition and statistic row for that
     * device in the window.
     */
    @Loggable(name = "profiler", skipArgs = true, skipResult = true, logThis = true, value = Loggable.DEBUG)
	@Query("select readRate from DailyDeviceReadRate readRate WHERE readRate.primaryKey.partitionKey IN :partitionKeys "
			+ "AND readRate.primaryKey.facilityId = :facilityId "
			+ "AND readRate.primaryKey.systemId = :systemId "
			+ "AND readRate.primaryKey.deviceId = :deviceId "
			+ "AND readRate.primaryKey.captureTime > :startTime "
			+ "AND readRate.primaryKey.captureTime <= :endTime "
			+ "")
	public List<DailyDeviceReadRate> getDailyDeviceReadRateByDeviceId(@Param("partitionKeys") List<Integer> partitionKeys,
		    @Param("facilityId") String facilityId,
		    @Param("systemId") String systemId,
		    @Param("deviceId") String deviceId,
		    @Param("startTime") Instant startTime, 
		    @Param("endTime") Instant endTime);

    /**
     * Gives one summed object for each combination of condition, statistic, device id and device
     * number. Facility and system come back as plain selected columns, since the filter fixes
     * both. For example, two rows for one device and condition with readCount 5 and 7 become a
     * single object with readCount 12.
     */
    @Loggable(name = "profiler", skipArgs = true, skipResult = true, logThis = true, value = Loggable.DEBUG)
    @Query("select new DailyDeviceReadRate(readRate.primaryKey.facilityId, readRate.primaryKey.systemId, "
            + "readRate.primaryKey.deviceId, readRate.primaryKey.deviceNumber,  readRate.primaryKey.conditionId, "
            + "readRate.primaryKey.conditionName, readRate.primaryKey.conditionLevel, readRate.primaryKey.statisticId, "
            + "sum(readRate.readCount), sum(readRate.exclusiveReadCount), " + "sum(readRate.validObjectCount)) "
            + "from DailyDeviceReadRate readRate "
            + "WHERE readRate.primaryKey.partitionKey IN :partitionKeys " + ""
            + "AND readRate.primaryKey.facilityId = :facilityId "
            + "AND readRate.primaryKey.systemId = :systemId "
            + "AND readRate.primaryKey.captureTime > :fromTime "
            + "AND readRate.primaryKey.captureTime <= :toTime "
            + "GROUP BY condition_id,condition_name, condition_level, statistic_id, device_id, device_number "
            + "")
	public List<DailyDeviceReadRate> getDailyDeviceReadRateCount(@Param("partitionKeys") List<Integer> partitionKeys,
		    @Param("facilityId") String facilityId,
		    @Param("systemId") String systemId,
		    @Param("fromTime") Instant fromTime,
		    @Param("toTime") Instant toTime);

    /**
     * Same grouping as the query above, limited to one device id. The result therefore has one
     * summed object for each condition, statistic and device number seen for that device in the
     * window.
     */
    @Loggable(name = "profiler", skipArgs = true, skipResult = true, logThis = true, value = Loggable.DEBUG)
    @Query("select new DailyDeviceReadRate(readRate.primaryKey.facilityId, readRate.primaryKey.systemId, "
            + "readRate.primaryKey.deviceId, readRate.primaryKey.deviceNumber,  readRate.primaryKey.conditionId, "
            + "readRate.primaryKey.conditionName, readRate.primaryKey.conditionLevel, readRate.primaryKey.statisticId, "
            + "sum(readRate.readCount), sum(readRate.exclusiveReadCount), " + "sum(readRate.validObjectCount)) "
            + "from DailyDeviceReadRate readRate "
            + "WHERE readRate.primaryKey.partitionKey IN :partitionKeys " + ""
            + "AND readRate.primaryKey.facilityId = :facilityId "
            + "AND readRate.primaryKey.systemId = :systemId "
            + "AND readRate.primaryKey.deviceId = :deviceId "
            + "AND readRate.primaryKey.captureTime > :fromTime "
            + "AND readRate.primaryKey.captureTime <= :toTime "
            + "GROUP BY condition_id,condition_name, condition_level, statistic_id, device_id, device_number "
            + "")
	public List<DailyDeviceReadRate> getDailyDeviceReadRateCountByDeviceId(@Param("partitionKeys") List<Integer> partitionKeys,
		    @Param("facilityId") String facilityId,
		    @Param("systemId") String systemId,
		    @Param("deviceId") String deviceId,
		    @Param("fromTime") Instant fromTime,
		    @Param("toTime") Instant toTime);

}
