/*
 * Queries hourly read rates per system group, keyed here by Short facility and group ids, and
 * returns raw rows, pages of rows, or aggregates. Each aggregate is built in the query through a
 * constructor expression. It carries the latest captureTime in the window together with summed
 * readCount and validObjectCount, grouped by facility, group, condition name and condition level.
 * All filters first restrict by the caller's partition keys, then use the half-open window
 * captureTime > start and <= end. The three aggregate overloads differ only in how much of the
 * grouping key the caller fixes: a single condition, a single group across all conditions, or
 * every group in the facility. getMostRecentReadRate fulfils the base interface's contract by
 * reusing the paged row query.
 */
package com.galrivio.il.analytics.dao.hibernate.repository;

import com.jcabi.aspects.Loggable;
import com.galrivio.il.analytics.dao.entity.hibernate.HourlySystemGroupReadRate;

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
 * This interface represents repository for tenant Hibernate database and provides
 * methods to perform CRUD operations on HourlySystemGroupReadRate table.
 */
@Repository
public interface IHourlySystemGroupReadRateRepository extends IBaseSystemGroupReadRateRepository<HourlySystemGroupReadRate, Long> {

    /**
     * This method retrieves capture details of the group for specified hours and returns
     * details as list of HourlySystemGroupReadRate view objects.
     *
     * @param partitionKey  Partition key for getting group read rate from different partitions.
     * @param facilityId    id of the facility which has the group under it.
     * @param systemGroupId id of the group of devices.
     * @param condition     name of the object condition which is being tracked.
     * @param conditionLevel level of group condition which is being tracked
     * @param startTime     starting timestamp from which capture information is
     *                      required.
     * @param endTime       ending timestamp up to which capture information is
     *                      required.
     * @return list of {@link HourlySystemGroupReadRate} object.
     */
    @Loggable(value = Loggable.DEBUG, name = "profiler",
            skipResult = true, logThis = true, skipArgs = true)
    @Query("select readRate from HourlySystemGroupReadRate readRate "+
            "WHERE readRate.primaryKey.partitionKey IN :partitionKey "+
            "AND readRate.primaryKey.facilityId = :facilityId " +
            "AND readRate.primaryKey.systemGroupId = :systemGroupId " +
            "AND readRate.primaryKey.conditionName = :conditionName " +
            "AND readRate.primaryKey.conditionLevel = :conditionLevel " +
            "AND readRate.primaryKey.captureTime > :startTime AND readRate.primaryKey.captureTime <= :endTime")
    List<HourlySystemGroupReadRate> getHourlySystemGroupReadRate(@Param("partitionKey") List<Integer> partitionKey,
                                                                @Param("facilityId") Short facilityId,
                                                                @Param("systemGroupId") Short systemGroupId,
                                                                @Param("conditionName") String condition,
                                                                @Param("conditionLevel") String conditionLevel,
                                                                @Param("startTime") Instant startTime,
                                                                @Param("endTime") Instant endTime);

    /**
     * This method retrieves capture details of the group for specified hours and returns
     * details as Page of HourlySystemGroupReadRate view objects.
     *
     * @param partitionKey  Partition key for getting group read rate from different partitions.
     * @param facilityId    id of the facility which has the group under it.
     * @param systemGroupId id of the group of devices.
     * @param condition     name of the object condition which is being tracked.
     * @param conditionLevel level of group condition which is being tracked
     * @param startTime     starting timestamp from which capture information is
     *                      required.
     * @param endTime       ending timestamp up to which capture information is
     *                      required.
     * @param pageable      paging information for requested page.
     * @return page of {@link HourlySystemGroupReadRate} view object.
     */
    @Loggable(value = Loggable.DEBUG, name = "profiler",
            skipResult = true, logThis = true, skipArgs = true)
    @Query("select readRate from HourlySystemGroupReadRate readRate "+
            "WHERE readRate.primaryKey.partitionKey IN :partitionKey "+
            "AND readRate.primaryKey.facilityId = :facilityId " +
            "AND readRate.primaryKey.systemGroupId = :systemGroupId " +
            "AND readRate.primaryKey.conditionName = :conditionName " +
            "AND readRate.primaryKey.conditionLevel = :conditionLevel " +
            "AND readRate.primaryKey.captureTime > :startTime AND readRate.primaryKey.captureTime <= :endTime")
    Page<HourlySystemGroupReadRate> getHourlySystemGroupReadRate(@Param("partitionKey") List<Integer> partitionKey,
                                                                 @Param("facilityId") Short facilityId,
                                                                 @Param("systemGroupId") Short systemGroupId,
                                                                 @Param("conditionName") String condition,
                                                                 @Param("conditionLevel") String conditionLevel,
                                                                 @Param("startTime") Instant startTime,
                                                                 @Param("endTime") Instant endTime,
                                                                 Pageable pageable);

    /**
     * Implements the base interface's most-recent lookup for group read rates, so callers holding
     * the base type get group rows without knowing this entity. The parameter order is partition
     * keys, facility, group, condition name, condition level, then the window. It must stay
     * aligned with the paged query it forwards to, since that query's parameters are passed
     * positionally.
     */
    @Override
    default Page<HourlySystemGroupReadRate> getMostRecentReadRate(@Param("partitionKey") List<Integer> partitionKey,
                                                  @Param("facilityId") Short facilityId,
                                                  @Param("systemGroupId") Short systemGroupId,
                                                  @Param("conditionName") String conditionName,
                                                  @Param("conditionLevel") String conditionLevel,
                                                  @Param("startTime") Instant startTime,
                                                  @Param("endTime") Instant endTime) {

        // Requests only the first page of size one, ordered newest captureTime first, so the
        // result holds the latest row for this group, condition and level in (startTime, endTime].
        // For example, with hourly rows at 08:00, 09:00 and 10:00 and a window of (07:00, 09:30],
        // the 10:00 row falls outside the end bound and the 09:00 row is returned. If nothing
        // matches, the page content is empty. Because the return type is Page, Spring Data also
        // runs a count query to fill in the page total.
        return this.getHourlySystemGroupReadRate(partitionKey, facilityId, systemGroupId, conditionName,
                conditionLevel, startTime, endTime,
                PageRequest.of(0, 1, Sort.Direction.DESC, "primaryKey.captureTime"));
    }

    /**
     * This method retrieves capture details of the group within specified time window and
     * returns it as aggregated group read rate object.
     *
     * @param partitionKey  Partition key for getting group read rate from different partitions.
     * @param facilityId    id of the facility which has group under it.
     * @param systemGroupId id of the group of devices.
     * @param conditionName name of the object condition which is being tracked.
     * @param conditionLevel level of group condition which is being tracked
     * @param fromTime      starting timestamp from which capture information is
     *                      required.
     * @param toTime        ending timestamp up to which capture information is
     *                      required.
     * @return {@link HourlySystemGroupReadRate} object containing aggregated read
     * information for the group.
     */
    @Loggable(value = Loggable.DEBUG, name = "profiler",
            skipResult = true, logThis = true, skipArgs = true)
    @Query("select new HourlySystemGroupReadRate(readRate.primaryKey.facilityId, " +
            "readRate.primaryKey.systemGroupId, readRate.primaryKey.conditionName, " +
            "readRate.primaryKey.conditionLevel, max(readRate.primaryKey.captureTime)," +
            "sum(readRate.readCount), sum(readRate.validObjectCount))" +
            " from HourlySystemGroupReadRate readRate " +
            "WHERE readRate.primaryKey.partitionKey IN :partitionKey " +
            "AND readRate.primaryKey.facilityId = :facilityId " +
            "AND readRate.primaryKey.systemGroupId = :systemGroupId " +
            "AND readRate.primaryKey.conditionName = :conditionName " +
            "AND readRate.primaryKey.conditionLevel = :conditionLevel " +
            "AND readRate.primaryKey.captureTime > :fromTime AND readRate.primaryKey.captureTime <= :toTime " +
            "GROUP BY readRate.primaryKey.facilityId, readRate.primaryKey.systemGroupId, " +
            "readRate.primaryKey.conditionName, readRate.primaryKey.conditionLevel")
    HourlySystemGroupReadRate getAggregatedHourlySystemGroupReadRateCount(@Param("partitionKey") List<Integer> partitionKey,
                                                                                    @Param("facilityId") Short facilityId,
                                                                                    @Param("systemGroupId") Short systemGroupId,
                                                                                    @Param("conditionName") String conditionName,
                                                                                    @Param("conditionLevel") String conditionLevel,
                                                                                    @Param("fromTime") Instant fromTime,
                                                                                    @Param("toTime") Instant toTime);

    /**
     * This method retrieves capture details of the group within specified time window and
     * returns it as list of group read rate objects aggregated per condition.
     *
     * @param partitionKey  Partition key for getting group read rate from different partitions.
     * @param facilityId    id of the facility which has group under it.
     * @param systemGroupId id of the group of devices.
     * @param fromTime      starting timestamp from which capture information is
     *                      required.
     * @param toTime        ending timestamp up to which capture information is
     *                      required.
     * @return list of {@link HourlySystemGroupReadRate} objects containing aggregated read
     * information for the group.
     */
    @Loggable(value = Loggable.DEBUG, name = "profiler",
            skipResult = true, logThis = true, skipArgs = true)
    @Query("select new HourlySystemGroupReadRate(readRate.primaryKey.facilityId, " +
            "readRate.primaryKey.systemGroupId, readRate.primaryKey.conditionName, " +
            "readRate.primaryKey.conditionLevel, max(readRate.primaryKey.captureTime), " +
            "sum(readRate.readCount), sum(readRate.validObjectCount)) " +
            "from HourlySystemGroupReadRate readRate " +
            "WHERE readRate.primaryKey.partitionKey IN :partitionKey " +
            "AND readRate.primaryKey.facilityId = :facilityId " +
            "AND readRate.primaryKey.systemGroupId = :systemGroupId " +
            "AND readRate.primaryKey.captureTime > :fromTime AND readRate.primaryKey.captureTime <= :toTime " +
            "GROUP BY readRate.primaryKey.facilityId, readRate.primaryKey.systemGroupId, " +
            "readRate.primaryKey.conditionName, readRate.primaryKey.conditionLevel ")
    List<HourlySystemGroupReadRate> getAggregatedHourlySystemGroupReadRateCount(@Param("partitionKey") List<Integer> partitionKey,
                                                                                   @Param("facilityId") Short facilityId,
                                                                                   @Param("systemGroupId") Short systemGroupId,
                                                                                   @Param("fromTime") Instant fromTime,
                                                                                   @Param("toTime") Instant toTime);

    /**
     * This method retrieves capture details of all the groups of the facility within specified
     * time window and returns them as list of aggregated group read rate objects.
     *
     * @param partitionKey  Partition key for getting group read rate from different partitions.
     * @param facilityId    id of the facility which has the group under it.
     * @param fromTime      starting timestamp from which capture information is
     *                      required.
     * @param toTime        ending timestamp up to which capture information is
     *                      required.
     * @return list of {@link HourlySystemGroupReadRate} object.
     */
    @Loggable(value = Loggable.DEBUG, name = "profiler",
            skipResult = true, logThis = true, skipArgs = true)
    @Query("select new HourlySystemGroupReadRate(readRate.primaryKey.facilityId, " +
            "readRate.primaryKey.systemGroupId, readRate.primaryKey.conditionName, " +
            "readRate.primaryKey.conditionLevel, max(readRate.primaryKey.captureTime), " +
            "sum(readRate.readCount), sum(readRate.validObjectCount)) " +
            "from HourlySystemGroupReadRate readRate WHERE readRate.primaryKey.partitionKey IN :partitionKey " +
            "AND readRate.primaryKey.facilityId = :facilityId AND readRate.primaryKey.captureTime > :fromTime " +
            "AND readRate.primaryKey.captureTime <= :toTime " +
            "GROUP BY readRate.primaryKey.facilityId, readRate.primaryKey.systemGroupId, " +
            "readRate.primaryKey.conditionName, readRate.primaryKey.conditionLevel ")
    List<HourlySystemGroupReadRate> getAggregatedHourlySystemGroupReadRateCount(@Param("partitionKey") List<Integer> partitionKey,
                                                                                   @Param("facilityId") Short facilityId,
                                                                                   @Param("fromTime") Instant fromTime,
                                                                                   @Param("toTime") Instant toTime);

    /**
     * This method retrieves capture details of the group for specified hours and returns
     * details as list of HourlySystemGroupReadRate view objects.
     *
     * @param partitionKey  Partition key for getting group read rate from different partitions.
     * @param facilityId    id of the facility which has the group under it.
     * @param systemGroupId id of the group of devices.
     * @param startTime     starting timestamp from which capture information is
     *                      required.
     * @param endTime       ending timestamp up to which capture information is
     *                      required.
     * @return list of {@link HourlySystemGroupReadRate} object.
     */
    @Loggable(value = Loggable.DEBUG, name = "profiler",
            skipResult = true, logThis = true, skipArgs = true)
    @Query("select readRate from HourlySystemGroupReadRate readRate "+
            "WHERE readRate.primaryKey.partitionKey IN :partitionKey "+
            "AND readRate.primaryKey.facilityId = :facilityId " +
            "AND readRate.primaryKey.systemGroupId = :systemGroupId " +
            "AND readRate.primaryKey.captureTime > :startTime AND readRate.primaryKey.captureTime <= :endTime")
    List<HourlySystemGroupReadRate> getHourlySystemGroupReadRate(@Param("partitionKey") List<Integer> partitionKey,
                                                                 @Param("facilityId") Short facilityId,
                                                                 @Param("systemGroupId") Short systemGroupId,
                                                                 @Param("startTime") Instant startTime,
                                                                 @Param("endTime") Instant endTime);

    /**
     * This method retrieves capture details of the group for specified hours and returns
     * details as list of HourlySystemGroupReadRate view objects.
     *
     * @param partitionKey  Partition key for getting group read rate from different partitions.
     * @param facilityId    id of the facility which has the group under it.
     * @param startTime     starting timestamp from which capture information is
     *                      required.
     * @param endTime       ending timestamp up to which capture information is
     *                      required.
     * @return list of {@link HourlySystemGroupReadRate} view object for each group.
     */
    @Loggable(value = Loggable.DEBUG, name = "profiler",
            skipResult = true, logThis = true, skipArgs = true)
    @Query("select readRate from HourlySystemGroupReadRate readRate "+
            "WHERE readRate.primaryKey.partitionKey IN :partitionKey "+
            "AND readRate.primaryKey.facilityId = :facilityId " +
            "AND readRate.primaryKey.captureTime > :startTime AND readRate.primaryKey.captureTime <= :endTime")
    List<HourlySystemGroupReadRate> getHourlySystemGroupReadRate(@Param("partitionKey") List<Integer> partitionKey,
                                                                 @Param("facilityId") Short facilityId,
                                                                 @Param("startTime") Instant startTime,
                                                                 @Param("endTime") Instant endTime);
}
