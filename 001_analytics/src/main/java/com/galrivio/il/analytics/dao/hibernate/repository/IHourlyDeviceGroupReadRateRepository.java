/*
 * Reads hourly read-rate rows broken down by device group and group configuration. Every query is
 * limited to the listed partition keys, one facility, one system and a capture-time window that
 * includes both of its ends. Some queries return raw rows. One sums read, exclusive-read and
 * valid-object counts into a single row for one exact condition, statistic and device group, and
 * two produce sums per condition, statistic and device-group combination. Summed results are built
 * with JPQL constructor expressions on HourlyDeviceGroupReadRate, so the select lists must keep
 * matching its constructors. getMostRecentReadRate reuses the paged list query to pick the newest
 * row.
 */
package com.galrivio.il.analytics.dao.hibernate.repository;

import com.galrivio.il.analytics.dao.entity.hibernate.HourlyDeviceGroupReadRate;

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
 * Spring Data supplies the implementation. Each method below is defined only by its query text,
 * named parameters and return type, and overloads are told apart by their parameter lists.
 */
@Repository
public interface IHourlyDeviceGroupReadRateRepository extends JpaRepository<HourlyDeviceGroupReadRate,Long> {


   /**
    * All nine key filters plus the window pin down one series, and without GROUP BY the three sums
    * collapse into a single row. The three-argument constructor receives them in the order read,
    * exclusive-read, valid-object, which differs from the order used by the grouped queries below.
    * If no row matches, the sums are null rather than zero. The window is closed at both ends:
    * with hourly rows at 10:00, 11:00 and 12:00 and a window from 10:00 to 12:00, all three rows
    * are summed.
    */
   @Query("select new HourlyDeviceGroupReadRate(sum(readRate.readCount), sum(readRate.exclusiveReadCount), sum(readRate.validObjectCount)) from HourlyDeviceGroupReadRate readRate"
         + " WHERE readRate.primaryKey.partitionKey IN :partitionKeys"
         + " AND readRate.primaryKey.facilityId = :facilityId"
         + " AND readRate.primaryKey.systemId = :systemId"
         + " AND readRate.primaryKey.conditionId = :conditionId"
         + " AND readRate.primaryKey.conditionName = :conditionName"
         + " AND readRate.primaryKey.conditionLevel = :conditionLevel"
         + " AND readRate.primaryKey.statisticId = :statisticId"
         + " AND readRate.primaryKey.deviceGroupId = :groupId"
         + " AND readRate.primaryKey.deviceGroupConfigurationId = :groupConfigurationId"
         + " AND readRate.primaryKey.captureTime >= :fromTime"
         + " AND readRate.primaryKey.captureTime <= :toTime")
   HourlyDeviceGroupReadRate  getHourlyAggreagatedReadCount( @Param("partitionKeys") List<Integer> partitionKeys,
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
    * Returns every raw hourly row of the one series, with no declared order. Rows in partitions
    * missing from the key list are skipped even when their capture time is inside the window.
    */
   @Query("select readRate from HourlyDeviceGroupReadRate readRate"
         + " WHERE readRate.primaryKey.partitionKey IN :partitionKeys"
         + " AND readRate.primaryKey.facilityId = :facilityId"
         + " AND readRate.primaryKey.systemId = :systemId"
         + " AND readRate.primaryKey.conditionId = :conditionId"
         + " AND readRate.primaryKey.conditionName = :conditionName"
         + " AND readRate.primaryKey.conditionLevel = :conditionLevel"
         + " AND readRate.primaryKey.statisticId = :statisticId"
         + " AND readRate.primaryKey.deviceGroupId = :groupId"
         + " AND readRate.primaryKey.deviceGroupConfigurationId = :groupConfigurationId"
         + " AND readRate.primaryKey.captureTime >= :fromTime"
         + " AND readRate.primaryKey.captureTime <= :toTime")
   List<HourlyDeviceGroupReadRate> getHourlyReadRateList( @Param("partitionKeys") List<Integer> partitionKeys,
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
    * Same filter with paging. The Pageable decides offset, size and sort, and the Page return type
    * makes Spring Data run an extra count query to get the total.
    */
   @Query("select readRate from HourlyDeviceGroupReadRate readRate"
         + " WHERE readRate.primaryKey.partitionKey IN :partitionKeys"
         + " AND readRate.primaryKey.facilityId = :facilityId"
         + " AND readRate.primaryKey.systemId = :systemId"
         + " AND readRate.primaryKey.conditionId = :conditionId"
         + " AND readRate.primaryKey.conditionName = :conditionName"
         + " AND readRate.primaryKey.conditionLevel = :conditionLevel"
         + " AND readRate.primaryKey.statisticId = :statisticId"
         + " AND readRate.primaryKey.deviceGroupId = :groupId"
         + " AND readRate.primaryKey.deviceGroupConfigurationId = :groupConfigurationId"
         + " AND readRate.primaryKey.captureTime >= :fromTime"
         + " AND readRate.primaryKey.captureTime <= :toTime")
   Page<HourlyDeviceGroupReadRate> getHourlyReadRateList( @Param("partitionKeys") List<Integer> partitionKeys,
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
    * Yields a page holding at most the single newest row of the series inside the window, or an
    * empty page when none matches. The parameters keep the paged overload's order, with the device
    * group and its configuration ahead of the condition fields.
    */
   default Page<HourlyDeviceGroupReadRate> getMostRecentReadRate( @Param("partitionKeys") List<Integer> partitionKeys,
                                                                  @Param("facilityId") String facilityId,
                                                                  @Param("systemId") String systemId,
                                                                  @Param("groupId") String deviceGroupId,
                                                                  @Param("groupConfigurationId") Short deviceGroupConfigurationId,
                                                                  @Param("conditionId") Short conditionId,
                                                                  @Param("conditionName") String conditionName,
                                                                  @Param("conditionLevel") String conditionLevel,
                                                                  @Param("statisticId") Short statisticId,
                                                                  @Param("fromTime") Instant fromTime,
                                                                  @Param("toTime") Instant toTime
   )
   {
      // Page 0 of size 1, sorted descending by the embedded capture time, keeps only the latest
      // row. The property path must match the entity's primaryKey field.
      PageRequest pageRequest = PageRequest.of(0, 1, Sort.Direction.DESC,
         "primaryKey.captureTime");
      // Arguments go by position into the twelve-parameter overload. Reordering either signature
      // would silently swap values of the same type, such as groupId and conditionName (both
      // String) or groupConfigurationId and conditionId (both Short).
      return getHourlyReadRateList(partitionKeys, facilityId, systemId, deviceGroupId,
         deviceGroupConfigurationId, conditionId, conditionName, conditionLevel,
         statisticId, fromTime, toTime, pageRequest);
   }

   /**
    * Fetches every hourly row of the system in the window, across all conditions, statistics and
    * device groups.
    */
   @Query("select readRate from HourlyDeviceGroupReadRate readRate"
         + " WHERE readRate.primaryKey.partitionKey IN :partitionKeys"
         + " AND readRate.primaryKey.facilityId = :facilityId"
         + " AND readRate.primaryKey.systemId = :systemId"
         + " AND readRate.primaryKey.captureTime >= :fromTime"
         + " AND readRate.primaryKey.captureTime <= :toTime")
   List<HourlyDeviceGroupReadRate> getHourlyReadRateList( @Param("partitionKeys") List<Integer> partitionKeys,
         @Param("facilityId") String facilityId,
         @Param("systemId") String systemId,
         @Param("fromTime") Instant fromTime,
         @Param("toTime") Instant toTime
   );

   /**
    * Same as the system-wide fetch but narrowed to one device group, covering all of its
    * configurations, conditions and statistics.
    */
   @Query("select readRate from HourlyDeviceGroupReadRate readRate"
           + " WHERE readRate.primaryKey.partitionKey IN :partitionKeys"
           + " AND readRate.primaryKey.facilityId = :facilityId"
           + " AND readRate.primaryKey.systemId = :systemId"
           + " AND readRate.primaryKey.deviceGroupId = :groupId"
           + " AND readRate.primaryKey.captureTime >= :fromTime"
           + " AND readRate.primaryKey.captureTime <= :toTime")
   List<HourlyDeviceGroupReadRate> getHourlyReadRateListByGroupId(
           @Param("partitionKeys") List<Integer> partitionKeys,
           @Param("facilityId") String facilityId,
           @Param("systemId") String systemId,
           @Param("groupId") String deviceGroupId,
           @Param("fromTime") Instant fromTime,
           @Param("toTime") Instant toTime
   );

   /**
    * Produces one row per combination of condition, statistic, device group and group
    * configuration named in the GROUP BY, with the three counts summed over the window. The
    * eleven-argument constructor receives the sums in the order read, valid-object,
    * exclusive-read. Facility and system are fixed by filters, so every grouped row shares them.
    * Example: one device group seen under two conditions for five hours each gives two rows, and
    * each row sums five hourly counts.
    */
   @Query("select new HourlyDeviceGroupReadRate(readRate.primaryKey.facilityId, readRate.primaryKey.systemId,"
         + " readRate.primaryKey.conditionId, readRate.primaryKey.conditionName, readRate.primaryKey.conditionLevel, readRate.primaryKey.statisticId,"
         + " readRate.primaryKey.deviceGroupId, readRate.primaryKey.deviceGroupConfigurationId,"
         + " sum(readRate.readCount),sum(readRate.validObjectCount),sum(readRate.exclusiveReadCount)) from HourlyDeviceGroupReadRate readRate"
         + " WHERE readRate.primaryKey.partitionKey IN :partitionKeys"
         + " AND readRate.primaryKey.facilityId = :facilityId"
         + " AND readRate.primaryKey.systemId = :systemId"
         + " AND readRate.primaryKey.captureTime >= :fromTime"
         + " AND readRate.primaryKey.captureTime <= :toTime"
         + " GROUP BY condition_id,condition_name, condition_level, statistic_id, device_group_id, device_group_configuration_id ")
   List<HourlyDeviceGroupReadRate>  getHourlyAggreagatedReadCount( @Param("partitionKeys") List<Integer> partitionKeys,
                                                          @Param("facilityId") String facilityId,
                                                          @Param("systemId") String systemId,
                                                          @Param("fromTime") Instant fromTime,
                                                          @Param("toTime") Instant toTime
   );

   /**
    * Grouped summation like the previous query, restricted to one device group, so its rows differ
    * only by configuration, condition and statistic. An empty window gives an empty list, whereas
    * the single-row aggregate above returns one row of null sums.
    */
   @Query("select new HourlyDeviceGroupReadRate(readRate.primaryKey.facilityId, readRate.primaryKey.systemId,"
           + " readRate.primaryKey.conditionId, readRate.primaryKey.conditionName, readRate.primaryKey.conditionLevel, readRate.primaryKey.statisticId,"
           + " readRate.primaryKey.deviceGroupId, readRate.primaryKey.deviceGroupConfigurationId,"
           + " sum(readRate.readCount),sum(readRate.validObjectCount), sum(readRate.exclusiveReadCount)) from HourlyDeviceGroupReadRate readRate"
           + " WHERE readRate.primaryKey.partitionKey IN :partitionKeys"
           + " AND readRate.primaryKey.facilityId = :facilityId"
           + " AND readRate.primaryKey.systemId = :systemId"
           + " AND readRate.primaryKey.deviceGroupId = :groupId"
           + " AND readRate.primaryKey.captureTime >= :fromTime"
           + " AND readRate.primaryKey.captureTime <= :toTime"
           + " GROUP BY condition_id,condition_name, condition_level, statistic_id, device_group_id, device_group_configuration_id ")
   List<HourlyDeviceGroupReadRate>  getHourlyAggreagatedReadCountByGroupId( @Param("partitionKeys") List<Integer> partitionKeys,
                                                                                              @Param("facilityId") String facilityId,
                                                                                              @Param("systemId") String systemId,
                                                                                              @Param("groupId") String groupId,
                                                                                              @Param("fromTime") Instant fromTime,
                                                                                              @Param("toTime") Instant toTime
   );
}
