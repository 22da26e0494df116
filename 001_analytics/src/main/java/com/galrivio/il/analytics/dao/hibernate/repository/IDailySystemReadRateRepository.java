/*
 * Reads daily per-system read-rate rows through Spring Data JPA. Every query keeps only rows in
 * the listed partition keys, one facility, one system or a list of systems, and a capture-time
 * window that excludes its start and includes its end. Callers get raw rows, a single summed row
 * for one exact condition and statistic, or one summed row per condition and statistic
 * combination. Sums and time spans are built in JPQL by constructor expressions on
 * DailySystemReadRate, so each select list must match one of that entity's constructors in count
 * and order. getMostRecentReadRate is a default method built on the paged query.
 */
package com.galrivio.il.analytics.dao.hibernate.repository;

import com.jcabi.aspects.Loggable;
import com.galrivio.il.analytics.dao.entity.hibernate.DailySystemReadRate;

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
 * Spring Data builds the implementation of this interface at runtime, so each abstract method
 * below is defined only by its query text, named parameters and return type.
 */
@Repository
public interface IDailySystemReadRateRepository extends JpaRepository<DailySystemReadRate,Long> {

   @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
   @Query("select new DailySystemReadRate(readRate.primaryKey.facilityId, readRate.primaryKey.systemId,"
         + " readRate.primaryKey.conditionId, readRate.primaryKey.conditionName, readRate.primaryKey.conditionLevel, readRate.primaryKey.statisticId,"
         + " sum(readRate.readCount), sum(readRate.validObjectCount)) from DailySystemReadRate readRate"
         + " WHERE readRate.primaryKey.partitionKey IN :partitionKey"
         + " AND readRate.primaryKey.facilityId = :facilityId"
         + " AND readRate.primaryKey.systemId = :systemId"
         + " AND readRate.primaryKey.conditionId = :conditionId"
         + " AND readRate.primaryKey.conditionName = :conditionName"
         + " AND readRate.primaryKey.conditionLevel = :conditionLevel"
         + " AND readRate.primaryKey.statisticId = :statisticId"
         + " AND readRate.primaryKey.captureTime > :fromTime"
         + " AND readRate.primaryKey.captureTime <= :toTime")
   DailySystemReadRate  getDailySystemReadRateCount( @Param("partitionKey") List<Integer> partitionKeys,
         @Param("facilityId") String facilityId,
         @Param("systemId") String systemId,
         @Param("conditionId") Short conditionId,
         @Param("conditionName") String conditionName,
         @Param("conditionLevel") String conditionLevel,
         @Param("statisticId") Short statisticId,
         @Param("fromTime") Instant fromTime,
         @Param("toTime") Instant toTime
   );
   
   /**
    * This query uses the same filter as the previous one but also passes the earliest and latest
    * capture time among matched rows, so the ten-argument constructor is chosen. Example: with
    * rows captured on days 2, 3 and 4 and a window from day 1 to day 4, min is day 2 and max is
    * day 4. A row stamped exactly at the window start is dropped by the strict greater-than.
    */
   @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
   @Query("select new DailySystemReadRate(readRate.primaryKey.facilityId, readRate.primaryKey.systemId,"
         + " readRate.primaryKey.conditionId, readRate.primaryKey.conditionName, readRate.primaryKey.conditionLevel, readRate.primaryKey.statisticId,"
         + " sum(readRate.readCount), sum(readRate.validObjectCount), min(readRate.primaryKey.captureTime), max(readRate.primaryKey.captureTime)) from DailySystemReadRate readRate"
         + " WHERE readRate.primaryKey.partitionKey IN :partitionKey"
         + " AND readRate.primaryKey.facilityId = :facilityId"
         + " AND readRate.primaryKey.systemId = :systemId"
         + " AND readRate.primaryKey.conditionId = :conditionId"
         + " AND readRate.primaryKey.conditionName = :conditionName"
         + " AND readRate.primaryKey.conditionLevel = :conditionLevel"
         + " AND readRate.primaryKey.statisticId = :statisticId"
         + " AND readRate.primaryKey.captureTime > :fromTime"
         + " AND readRate.primaryKey.captureTime <= :toTime")
   DailySystemReadRate  getAggregatedDailySystemReadRateCount( @Param("partitionKey") List<Integer> partitionKeys,
         @Param("facilityId") String facilityId,
         @Param("systemId") String systemId,
         @Param("conditionId") Short conditionId,
         @Param("conditionName") String conditionName,
         @Param("conditionLevel") String conditionLevel,
         @Param("statisticId") Short statisticId,
         @Param("fromTime") Instant fromTime,
         @Param("toTime") Instant toTime
   );

   /**
    * Returns the matching rows unaggregated, in no declared order, for one exact condition and
    * statistic. A row whose partition key is not listed is left out even if its capture time falls
    * in the window, so the key list must cover every partition the window spans.
    */
   @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
   @Query("select readRate from DailySystemReadRate readRate"
         + " WHERE readRate.primaryKey.partitionKey IN :partitionKey"
         + " AND readRate.primaryKey.facilityId = :facilityId"
         + " AND readRate.primaryKey.systemId = :systemId"
         + " AND readRate.primaryKey.conditionId = :conditionId"
         + " AND readRate.primaryKey.conditionName = :conditionName"
         + " AND readRate.primaryKey.conditionLevel = :conditionLevel"
         + " AND readRate.primaryKey.statisticId = :statisticId"
         + " AND readRate.primaryKey.captureTime > :startTime"
         + " AND readRate.primaryKey.captureTime <= :endTime")
   List<DailySystemReadRate> getDailySystemReadRate( @Param("partitionKey") List<Integer> partitionKeys,
         @Param("facilityId") String facilityId,
         @Param("systemId") String systemId,
         @Param("conditionId") Short conditionId,
         @Param("conditionName") String conditionName,
         @Param("conditionLevel") String conditionLevel,
         @Param("statisticId") Short statisticId,
         @Param("startTime") Instant startTime,
         @Param("endTime") Instant endTime
   );

   /**
    * Paged variant of the query above. The Pageable supplies offset, size and sort, and because
    * the return type is Page, Spring Data also issues a count query to fill in the total.
    */
   @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
   @Query("select readRate from DailySystemReadRate readRate"
         + " WHERE readRate.primaryKey.partitionKey IN :partitionKey"
         + " AND readRate.primaryKey.facilityId = :facilityId"
         + " AND readRate.primaryKey.systemId = :systemId"
         + " AND readRate.primaryKey.conditionId = :conditionId"
         + " AND readRate.primaryKey.conditionName = :conditionName"
         + " AND readRate.primaryKey.conditionLevel = :conditionLevel"
         + " AND readRate.primaryKey.statisticId = :statisticId"
         + " AND readRate.primaryKey.captureTime > :startTime"
         + " AND readRate.primaryKey.captureTime <= :endTime")
   Page<DailySystemReadRate> getDailySystemReadRate( @Param("partitionKey") List<Integer> partitionKeys,
         @Param("facilityId") String facilityId,
         @Param("systemId") String systemId,
         @Param("conditionId") Short conditionId,
         @Param("conditionName") String conditionName,
         @Param("conditionLevel") String conditionLevel,
         @Param("statisticId") Short statisticId,
         @Param("startTime") Instant startTime,
         @Param("endTime") Instant endTime,
         Pageable pageable
   );

   /**
    * Returns at most one row: the one with the latest capture time inside the window for the given
    * condition and statistic. The page is empty when no row matches, so callers must check its
    * content before reading from it.
    */
   default Page<DailySystemReadRate> getMostRecentReadRate( @Param("partitionKey") List<Integer> partitionKeys,
                                                            @Param("facilityId") String facilityId,
                                                            @Param("systemId") String systemId,
                                                            @Param("conditionId") Short conditionId,
                                                            @Param("conditionName") String conditionName,
                                                            @Param("conditionLevel") String conditionLevel,
                                                            @Param("statisticId") Short statisticId,
                                                            @Param("startTime") Instant startTime,
                                                            @Param("endTime") Instant endTime
   )
   {
      // Page index 0 with size 1, sorted descending on the embedded capture time, keeps only the
      // newest row. The sort property is a path through primaryKey and must stay in step with the
      // entity's field names.
      PageRequest pageRequest = PageRequest.of(0, 1, Sort.Direction.DESC,
         "primaryKey.captureTime");
      // Arguments are passed by position, so their order must match the paged overload's parameter
      // list exactly.
      return getDailySystemReadRate(partitionKeys, facilityId, systemId, conditionId, conditionName, conditionLevel,
         statisticId, startTime, endTime, pageRequest);
   }

   /**
    * Fetches raw rows across every condition and statistic of one system that fall in the listed
    * partitions and the time window.
    */
   @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
   @Query("select readRate from DailySystemReadRate readRate"
         + " WHERE readRate.primaryKey.partitionKey IN :partitionKey"
         + " AND readRate.primaryKey.facilityId = :facilityId"
         + " AND readRate.primaryKey.systemId = :systemId"
         + " AND readRate.primaryKey.captureTime > :startTime"
         + " AND readRate.primaryKey.captureTime <= :endTime")
   List<DailySystemReadRate> getDailySystemReadRate( @Param("partitionKey") List<Integer> partitionKeys,
         @Param("facilityId") String facilityId,
         @Param("systemId") String systemId,
         @Param("startTime") Instant startTime,
         @Param("endTime") Instant endTime
   );

   /**
    * Grouping by all six key fields gives one row per distinct condition and statistic
    * combination, each with summed counts and the earliest and latest capture time of its group.
    * Example: two conditions with three rows each yield two rows, and each row carries the sum of
    * its own three read counts. Unlike the nine-argument overload of the same name, a window with
    * no data returns an empty list instead of a single row of null sums.
    */
   @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
   @Query("select new DailySystemReadRate(readRate.primaryKey.facilityId, readRate.primaryKey.systemId,"
         + " readRate.primaryKey.conditionId, readRate.primaryKey.conditionName, readRate.primaryKey.conditionLevel, readRate.primaryKey.statisticId,"
         + " sum(readRate.readCount), sum(readRate.validObjectCount), min(readRate.primaryKey.captureTime), max(readRate.primaryKey.captureTime)) from DailySystemReadRate readRate"
         + " WHERE readRate.primaryKey.partitionKey IN :partitionKey"
         + " AND readRate.primaryKey.facilityId = :facilityId"
         + " AND readRate.primaryKey.systemId = :systemId"
         + " AND readRate.primaryKey.captureTime > :fromTime"
         + " AND readRate.primaryKey.captureTime <= :toTime"
         + " GROUP BY readRate.primaryKey.facilityId, readRate.primaryKey.systemId,"
         + " readRate.primaryKey.conditionId, readRate.primaryKey.conditionName, readRate.primaryKey.conditionLevel, readRate.primaryKey.statisticId")
   List<DailySystemReadRate>  getAggregatedDailySystemReadRateCount( @Param("partitionKey") List<Integer> partitionKeys,
         @Param("facilityId") String facilityId,
         @Param("systemId") String systemId,
         @Param("fromTime") Instant fromTime,
         @Param("toTime") Instant toTime
   );

   /**
    *This is used to get DailySystemReadRate day wise count for given system ids. The columns that
    * are not grouped are taken as their maximum, so one partition's conditions merge into one row.
    */
   @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
   @Query("select new DailySystemReadRate(max(readRate.primaryKey.facilityId), readRate.primaryKey.systemId,"
         + " max(readRate.primaryKey.conditionId), max(readRate.primaryKey.conditionName), max(readRate.primaryKey.conditionLevel), max(readRate.primaryKey.statisticId),"
         + " max(readRate.readCount), max(readRate.validObjectCount), min(readRate.primaryKey.captureTime), max(readRate.primaryKey.captureTime)) from DailySystemReadRate readRate"
         + " WHERE readRate.primaryKey.partitionKey IN :partitionKey"
         + " AND readRate.primaryKey.facilityId = :facilityId"
         + " AND readRate.primaryKey.systemId IN :systemIds"
         + " AND readRate.primaryKey.captureTime > :fromTime"
         + " AND readRate.primaryKey.captureTime <= :toTime"
         + " GROUP BY readRate.primaryKey.partitionKey, readRate.primaryKey.systemId")
   List<DailySystemReadRate>  getDailySystemReadRateDayWiseCount( @Param("partitionKey") List<Integer> partitionKeys,
         @Param("facilityId") String facilityId,
         @Param("systemIds") List<String> systemIds,
         @Param("fromTime") Instant fromTime,
         @Param("toTime") Instant toTime
   );
}
