package com.galrivio.il.analytics.dao.hibernate.repository;

import com.galrivio.il.analytics.dao.entity.hibernate.HourlySystemReadRate;
import com.galrivio.il.analytics.dao.entity.hibernate.key.SystemReadRateKey;

import java.time.Instant;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * This is the repository interface for HourlySystemReadRate Hibernate entity. This interface
 * extends <code>JpaRepository</code> interface.
 */
@Repository
public interface IHourlyFacilityStatisticsRepository extends JpaRepository<HourlySystemReadRate, SystemReadRateKey> {

    /**
     * This method gets all systems readRates within the given partitions and time window.
     * <p>
     * @param partitionKeys {@link List} time partition keys based on selected time window.
     * @param fromTime {@link Instant} timestamp from when data is required
     * @param toTime {@link Instant} timestamp up to which data is required
     * @return {@link HourlySystemReadRate}
     */
    @Query(value = "select readrate from HourlySystemReadRate readrate "+
                "where readrate.primaryKey.partitionKey in :partitionKeys and " +
                "readrate.primaryKey.captureTime >= :fromTime and readrate.primaryKey.captureTime <= :toTime ")
    List<HourlySystemReadRate> getHourlyFacilityStats(@Param("partitionKeys") List<Integer> partitionKeys,
                                                     @Param("fromTime") Instant fromTime,
                                                     @Param("toTime") Instant toTime);

    /**
     * This method gets the readRates of the given systems within the given partitions and time window.
     * <p>
     * @param partitionKeys {@link List} time partition keys based on selected time window.
     * @param systems {@link List} ids of the systems whose data is required
     * @param fromTime {@link Instant} timestamp from when data is required
     * @param toTime {@link Instant} timestamp up to which data is required
     * @return {@link HourlySystemReadRate}
     */
    @Query(value = "select readrate from HourlySystemReadRate readrate "+
            "where readrate.primaryKey.partitionKey in :partitionKeys and " +
            "readrate.primaryKey.systemId in :systems and " +
            "readrate.primaryKey.captureTime >= :fromTime and readrate.primaryKey.captureTime <= :toTime ")
    List<HourlySystemReadRate> getHourlyFacilityStats(@Param("partitionKeys") List<Integer> partitionKeys,
                                                      @Param("systems") List<String> systems,
                                                      @Param("fromTime") Instant fromTime,
                                                      @Param("toTime") Instant toTime);
}
