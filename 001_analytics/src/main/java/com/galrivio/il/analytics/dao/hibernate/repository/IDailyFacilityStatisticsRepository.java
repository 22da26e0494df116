/*
 * Reads DailySystemReadRate rows, keyed by SystemReadRateKey, for a capture-time window. The
 * window includes both of its ends. One query returns every row in the given partitions, and the
 * other keeps only the listed system ids.
 */
package com.galrivio.il.analytics.dao.hibernate.repository;

import com.galrivio.il.analytics.dao.entity.hibernate.DailySystemReadRate;
import com.galrivio.il.analytics.dao.entity.hibernate.key.SystemReadRateKey;

import java.time.Instant;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface IDailyFacilityStatisticsRepository extends JpaRepository<DailySystemReadRate, SystemReadRateKey> {

	/**
	 * Applies no facility or system filter. The result is all rows in the listed partitions whose
	 * capture time is between fromTime and toTime, both ends included.
	 */
	@Query("select readrate from DailySystemReadRate readrate "
			+ "where readrate.primaryKey.partitionKey in :partitionKeys "
			+ "and readrate.primaryKey.captureTime >= :fromTime "
			+ "and readrate.primaryKey.captureTime <= :toTime ")
	public List<DailySystemReadRate> getDailyFacilityStats(@Param("partitionKeys") List<Integer> partitionKeys,
			@Param("fromTime") Instant fromTime, @Param("toTime") Instant toTime);
	
	/**
	 * Adds an IN filter on system id. A row is returned only if its systemId appears in the given
	 * list.
	 */
	@Query("select readrate from DailySystemReadRate readrate "
			+ "where readrate.primaryKey.partitionKey in :partitionKeys "
			+ "and readrate.primaryKey.systemId in :systems "
			+ "and readrate.primaryKey.captureTime >= :fromTime "
			+ "and readrate.primaryKey.captureTime <= :toTime ")
	public List<DailySystemReadRate> getDailyStatsForSystems(@Param("partitionKeys") List<Integer> partitionKeys,
		    @Param("systems") List<String> systems, 
			@Param("fromTime") Instant fromTime, @Param("toTime") Instant toTime);

}
