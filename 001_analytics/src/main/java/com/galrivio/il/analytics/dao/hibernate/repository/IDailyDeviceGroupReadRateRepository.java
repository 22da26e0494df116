/*
 * Queries DailyDeviceGroupReadRate rows for one facility and system over an inclusive captureTime
 * window, returning them as raw rows, as a single latest row, or as summed readCount,
 * exclusiveReadCount and validObjectCount. Every query also limits primaryKey.partitionKey to the
 * caller's partitionKeys list, so rows outside the given partitions are missed even when their
 * captureTime falls in the window. Parameters bind by @Param name, so their Java order need not
 * match the order in the query text.
 */
package com.galrivio.il.analytics.dao.hibernate.repository;

import com.galrivio.il.analytics.dao.entity.hibernate.DailyDeviceGroupReadRate;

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
 * Spring Data implements this interface at runtime and adds JpaRepository's CRUD methods keyed by
 * Long to the queries below.
 */
@Repository
public interface IDailyDeviceGroupReadRateRepository
		extends JpaRepository<DailyDeviceGroupReadRate, Long> {

	/**
	 * Matches every key column and sums the three counts over all matching rows into one
	 * DailyDeviceGroupReadRate through its three-argument constructor. Without GROUP BY the query
	 * yields a single row; when nothing matches, SQL SUM gives null, so the constructor receives
	 * nulls rather than zeros.
	 */
	@Query("select new DailyDeviceGroupReadRate(sum(readRate.readCount), sum(readRate.exclusiveReadCount), sum(readRate.validObjectCount)) "
			+ "from DailyDeviceGroupReadRate readRate "
			+ "WHERE readRate.primaryKey.partitionKey IN :partitionKeys "
			+ "AND readRate.primaryKey.facilityId = :facilityId "
			+ "AND readRate.primaryKey.systemId = :systemId "
			+ "AND readRate.primaryKey.conditionId = :conditionId "
			+ "AND readRate.primaryKey.conditionName = :conditionName "
			+ "AND readRate.primaryKey.conditionLevel = :conditionLevel "
			+ "AND readRate.primaryKey.statisticId = :statisticId "
			+ "AND readRate.primaryKey.deviceGroupId = :groupId "
			+ "AND readRate.primaryKey.deviceGroupConfigurationId = :groupConfigurationId "
			+ "AND readRate.primaryKey.captureTime >= :fromTime AND readRate.primaryKey.captureTime <= :toTime")
	DailyDeviceGroupReadRate getDailyAggreagatedReadCount(@Param("partitionKeys") List<Integer> partitionKeys,
			@Param("facilityId") String facilityId,
			@Param("systemId") String systemId,
			@Param("groupId") String groupId,
			@Param("groupConfigurationId") Short groupConfigurationId, 
			@Param("conditionId") Short conditionId,
			@Param("conditionName") String conditionName, 
			@Param("conditionLevel") String conditionLevel, 
			@Param("statisticId") Short statisticId, 
			@Param("fromTime") Instant fromTime, 
			@Param("toTime") Instant toTime
	); 
	
	/**
	 * Uses the same filter as the sum above but returns the matching rows themselves. The query
	 * has no ORDER BY, so the rows come back in whatever order the database returns them.
	 */
	@Query("select readRate from DailyDeviceGroupReadRate readRate "
			+ "WHERE readRate.primaryKey.partitionKey IN :partitionKeys "
			+ "AND readRate.primaryKey.facilityId = :facilityId "
			+ "AND readRate.primaryKey.systemId = :systemId "
			+ "AND readRate.primaryKey.conditionId = :conditionId "
			+ "AND readRate.primaryKey.conditionName = :conditionName "
			+ "AND readRate.primaryKey.conditionLevel = :conditionLevel "
			+ "AND readRate.primaryKey.statisticId = :statisticId "
			+ "AND readRate.primaryKey.deviceGroupId = :groupId "
			+ "AND readRate.primaryKey.deviceGroupConfigurationId = :groupConfigurationId "
			+ "AND readRate.primaryKey.captureTime >= :fromTime AND readRate.primaryKey.captureTime <= :toTime")
	List<DailyDeviceGroupReadRate> getDailyReadRateList(@Param("partitionKeys") List<Integer> partitionKeys,
			@Param("facilityId") String facilityId,
			@Param("systemId") String systemId,
			@Param("groupId") String groupId,
			@Param("groupConfigurationId") Short groupConfigurationId, 
			@Param("conditionId") Short conditionId,
			@Param("conditionName") String conditionName, 
			@Param("conditionLevel") String conditionLevel, 
			@Param("statisticId") Short statisticId, 

			@Param("fromTime") Instant fromTime, 
			@Param("toTime") Instant toTime
	); 
	
	
	/**
	 * In this paged overload, Spring Data applies the Pageable's sort and limit. Because the
	 * return type is Page, it also runs a count query to fill in the total.
	 */
	@Query("select readRate from DailyDeviceGroupReadRate readRate "
			+ "WHERE readRate.primaryKey.partitionKey IN :partitionKeys "
			+ "AND readRate.primaryKey.facilityId = :facilityId "
			+ "AND readRate.primaryKey.systemId = :systemId "
			+ "AND readRate.primaryKey.conditionId = :conditionId "
			+ "AND readRate.primaryKey.conditionName = :conditionName "
			+ "AND readRate.primaryKey.conditionLevel = :conditionLevel "
			+ "AND readRate.primaryKey.statisticId = :statisticId "
			+ "AND readRate.primaryKey.deviceGroupId = :groupId "
			+ "AND readRate.primaryKey.deviceGroupConfigurationId = :groupConfigurationId "
			+ "AND readRate.primaryKey.captureTime >= :fromTime AND readRate.primaryKey.captureTime <= :toTime")
	Page<DailyDeviceGroupReadRate> getDailyReadRateList(@Param("partitionKeys") List<Integer> partitionKeys,
			@Param("facilityId") String facilityId,
			@Param("systemId") String systemId,
			@Param("groupId") String groupId,
			@Param("groupConfigurationId") Short groupConfigurationId, 
			@Param("conditionId") Short conditionId,
			@Param("conditionName") String conditionName, 
			@Param("conditionLevel") String conditionLevel, 
			@Param("statisticId") Short statisticId, 
			@Param("fromTime") Instant fromTime, 
			@Param("toTime") Instant toTime,
			Pageable pageable
	);
	
	
	/**
	 * Returns the latest row in the window by asking the paged query for page 0 of size 1, sorted
	 * by captureTime descending. For example, with matching rows captured at 10:00, 11:00 and
	 * 12:00, the page content is only the 12:00 row; with no matches the content is empty. Rows
	 * tied on captureTime come back in no defined order, and the count query of a Page result
	 * still runs.
	 */
	default Page<DailyDeviceGroupReadRate> getMostRecentReadRate(@Param("partitionKeys") List<Integer> partitionKeys,
			@Param("facilityId") String facilityId,
			@Param("systemId") String systemId,
			@Param("groupId") String deviceGroupId,
			@Param("groupConfigurationId") Short deviceGroupConfigurationId,
			@Param("conditionId") Short conditionId,
			@Param("conditionName") String conditionName, 
			@Param("conditionLevel") String conditionLevel, 
			@Param("statisticId") Short statisticId, 
			@Param("fromTime") Instant fromTime, 
			@Param("toTime") Instant toTime) {
		
		// The sort property is the string path primaryKey.captureTime, so renaming either property
		// breaks this only at run time.
		return getDailyReadRateList(partitionKeys, facilityId, systemId, deviceGroupId, deviceGroupConfigurationId, conditionId,
				conditionName, conditionLevel, statisticId, fromTime, toTime, PageRequest.of(0, 1, Sort.Direction.DESC, "primaryKey.captureTime"));
	}
	
	
	/**
	 * Filters only by facility, system and time, so it returns rows for every condition, statistic
	 * and device group in the window.
	 */
	@Query("select readRate from DailyDeviceGroupReadRate readRate "
			+ "WHERE readRate.primaryKey.partitionKey IN :partitionKeys "
			+ "AND readRate.primaryKey.facilityId = :facilityId "
			+ "AND readRate.primaryKey.systemId = :systemId "
			+ "AND readRate.primaryKey.captureTime >= :fromTime AND readRate.primaryKey.captureTime <= :toTime")
	List<DailyDeviceGroupReadRate> getDailyReadRateList(@Param("partitionKeys") List<Integer> partitionKeys,
			@Param("facilityId") String facilityId,
			@Param("systemId") String systemId,
			@Param("fromTime") Instant fromTime, 
			@Param("toTime") Instant toTime
	); 
	
	
	/**
	 * Narrows the previous query to one deviceGroupId while still spanning all conditions,
	 * statistics and group configurations.
	 */
	@Query("select readRate from DailyDeviceGroupReadRate readRate "
			+ "WHERE readRate.primaryKey.partitionKey IN :partitionKeys "
			+ "AND readRate.primaryKey.facilityId = :facilityId "
			+ "AND readRate.primaryKey.systemId = :systemId "
			+ "AND readRate.primaryKey.deviceGroupId = :groupId "
			+ "AND readRate.primaryKey.captureTime >= :fromTime AND readRate.primaryKey.captureTime <= :toTime")
	List<DailyDeviceGroupReadRate> getDailyReadRateListByGroupId(@Param("partitionKeys") List<Integer> partitionKeys,
			@Param("facilityId") String facilityId,
			@Param("systemId") String systemId,
			@Param("groupId") String groupId,
			@Param("fromTime") Instant fromTime, 
			@Param("toTime") Instant toTime
	); 
	
	/**
	 * Sums the three counts for each distinct combination of condition id, name, level, statistic,
	 * device group and group configuration, building each result through the eleven-argument
	 * constructor. Facility and system are selected too, but the WHERE clause fixes them. For
	 * example, two rows sharing those six values with readCount 5 and 7 yield one result with
	 * readCount 12.
	 */
	@Query("select new DailyDeviceGroupReadRate(readRate.primaryKey.facilityId, readRate.primaryKey.systemId, readRate.primaryKey.conditionId, readRate.primaryKey.conditionName,"
			+ "readRate.primaryKey.conditionLevel, readRate.primaryKey.statisticId, readRate.primaryKey.deviceGroupId, readRate.primaryKey.deviceGroupConfigurationId, "
			+ "sum(readRate.readCount),sum(readRate.exclusiveReadCount), sum(readRate.validObjectCount)) from DailyDeviceGroupReadRate readRate "
			+ "WHERE readRate.primaryKey.partitionKey IN :partitionKeys "
			+ "AND readRate.primaryKey.facilityId = :facilityId "
			+ "AND readRate.primaryKey.systemId = :systemId "
			+ "AND readRate.primaryKey.captureTime >= :fromTime AND readRate.primaryKey.captureTime <= :toTime "
			+ "GROUP BY condition_id,condition_name, condition_level, statistic_id, device_group_id, device_group_configuration_id ")
	List<DailyDeviceGroupReadRate> getDailyAggreagatedReadCount(@Param("partitionKeys") List<Integer> partitionKeys,
			@Param("facilityId") String facilityId,
			@Param("systemId") String systemId,
			@Param("fromTime") Instant fromTime, 
			@Param("toTime") Instant toTime
	); 
	
	/**
	 * Gives the same grouped sums for a single deviceGroupId, so the results differ only in
	 * condition, statistic and group configuration.
	 */
	@Query("select new DailyDeviceGroupReadRate(readRate.primaryKey.facilityId, readRate.primaryKey.systemId, readRate.primaryKey.conditionId, readRate.primaryKey.conditionName, "
			+ "readRate.primaryKey.conditionLevel, readRate.primaryKey.statisticId, readRate.primaryKey.deviceGroupId, readRate.primaryKey.deviceGroupConfigurationId, "
			+ "sum(readRate.readCount), sum(readRate.exclusiveReadCount), sum(readRate.validObjectCount)) from DailyDeviceGroupReadRate readRate "
			+ "WHERE readRate.primaryKey.partitionKey IN :partitionKeys "
			+ "AND readRate.primaryKey.facilityId = :facilityId "
			+ "AND readRate.primaryKey.systemId = :systemId "
			+ "AND readRate.primaryKey.deviceGroupId = :groupId "
			+ "AND readRate.primaryKey.captureTime >= :fromTime AND readRate.primaryKey.captureTime <= :toTime "
			+ "GROUP BY condition_id,condition_name, condition_level, statistic_id, device_group_id, device_group_configuration_id ")
	List<DailyDeviceGroupReadRate> getDailyAggreagatedReadCountByGroupId(@Param("partitionKeys") List<Integer> partitionKeys,
			@Param("facilityId") String facilityId,
			@Param("systemId") String systemId,
			@Param("groupId") String groupId,
			@Param("fromTime") Instant fromTime, 
			@Param("toTime") Instant toTime
	); 
}
