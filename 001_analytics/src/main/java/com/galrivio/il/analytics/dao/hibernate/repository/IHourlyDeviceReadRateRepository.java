/*
 * Reads hourly per-device read-rate rows through Spring Data JPA, either as raw rows, as a page of
 * rows, or as constructor-built HourlySystemGroupReadRate-style aggregates holding summed
 * readCount, exclusiveReadCount and validObjectCount. Every query narrows first by the caller's
 * list of partition keys, then by facility and system, and optionally by device, condition and
 * statistic. Each query keeps the time window half-open: a row counts only when captureTime is
 * after the start and at or before the end, so adjacent windows never count the same hour twice.
 * The grouped count queries return one aggregate per condition, level, statistic and device
 * combination. Each @Loggable query logs its timing at DEBUG under "profiler" without its
 * arguments or result.
 */
package com.galrivio.il.analytics.dao.hibernate.repository;

import com.jcabi.aspects.Loggable;
import com.galrivio.il.analytics.dao.entity.hibernate.HourlyDeviceReadRate;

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
 * This interface represents repository for tenant Hibernate database and provides
 * methods to perform CRUD operations on HourlyDeviceReadRate table.
 *
 */

@Repository
public interface IHourlyDeviceReadRateRepository extends JpaRepository<HourlyDeviceReadRate, Long> {

    /**
     * This method calculates the total read count and returns aggregated device read rate
     * object.
     *
     * @param partitionKeys time partition keys based on selected time window.
     * @param facilityId    id of the facility which has systems under it.
     * @param systemId      id of the group of devices.
     * @param deviceId      id of the device for which capture details are requested.
     * @param deviceNumber  sequence number of device within the group.
     * @param conditionId   id of object condition which is being tracked.
     * @param condition     name of object condition.
     * @param conditionLevel level of object condition which is being tracked.
     * @param statisticId   id of statistic which is being tracked.
     * @param fromTime      starting timestamp from which capture information is
     *                      required.
     * @param toTime        ending timestamp up to which capture information is required.
     * @return {@link HourlyDeviceReadRate} object containing aggregated read
     * information.
     */
    @Loggable(value = Loggable.DEBUG, name = "profiler",
            skipResult = true, logThis = true, skipArgs = true)
    @Query("select new HourlyDeviceReadRate(readRate.primaryKey.facilityId, " +
            "readRate.primaryKey.systemId, readRate.primaryKey.deviceId, " +
            "readRate.primaryKey.deviceNumber, readRate.primaryKey.conditionId, " +
            "readRate.primaryKey.conditionName, " +
            "readRate.primaryKey.conditionLevel, " +
            "readRate.primaryKey.statisticId, sum(readRate.readCount), " +
            "sum(readRate.exclusiveReadCount), sum(readRate.validObjectCount)) " +
            "from HourlyDeviceReadRate readRate WHERE readRate.primaryKey.partitionKey IN :partitionKeys " +
            "AND readRate.primaryKey.facilityId = :facilityId " +
            "AND readRate.primaryKey.systemId = :systemId " +
            "AND readRate.primaryKey.conditionId = :conditionId " +
            "AND readRate.primaryKey.conditionName = :conditionName " +
            "AND readRate.primaryKey.conditionLevel = :conditionLevel " +
            "AND readRate.primaryKey.statisticId = :statisticId " +
            "AND readRate.primaryKey.deviceId = :deviceId " +
            "AND readRate.primaryKey.deviceNumber = :deviceNumber " +
            "AND readRate.primaryKey.captureTime > :fromTime AND readRate.primaryKey.captureTime <= :toTime ")
    HourlyDeviceReadRate getHourlyDeviceReadRateCount(@Param("partitionKeys") List<Integer> partitionKeys,
                                                     @Param("facilityId") String facilityId,
                                                     @Param("systemId") String systemId,
                                                     @Param("deviceId") String deviceId,
                                                     @Param("deviceNumber") Byte deviceNumber,
                                                     @Param("conditionId") Short conditionId,
                                                     @Param("conditionName") String condition,
                                                     @Param("conditionLevel") String conditionLevel,
                                                     @Param("statisticId") Short statisticId,
                                                     @Param("fromTime") Instant fromTime,
                                                     @Param("toTime") Instant toTime);

    /**
     * This method retrieves and returns non-aggregated list of device read rate objects.
     *
     * @param partitionKeys Partition keys for getting device read rates from different partitions.
     * @param facilityId    id of the facility which has systems under it.
     * @param systemId      id of the group of devices.
     * @param deviceId      id of the device for which read rate information is requested.
     * @param deviceNumber  sequence number of device within the group.
     * @param conditionId   id of object condition which is being tracked.
     * @param condition     name of object condition.
     * @param conditionLevel level of object condition which is being tracked.
     * @param statisticId   id of statistic which is being tracked.
     * @param startTime     starting timestamp from which capture information is requested.
     * @param endTime       ending timestamp up to which capture information is required.
     * @return {@link HourlyDeviceReadRate} object containing non-aggregated read rate.
     */
    @Loggable(value = Loggable.DEBUG, name = "profiler",
            skipResult = true, logThis = true, skipArgs = true)
    @Query("select readRate from HourlyDeviceReadRate readRate " +
            "WHERE readRate.primaryKey.partitionKey IN :partitionKeys "+
            "AND readRate.primaryKey.facilityId = :facilityId " +
            "AND readRate.primaryKey.systemId = :systemId " +
            "AND readRate.primaryKey.conditionId = :conditionId " +
            "AND readRate.primaryKey.conditionName = :conditionName " +
            "AND readRate.primaryKey.conditionLevel = :conditionLevel " +
            "AND readRate.primaryKey.statisticId = :statisticId " +
            "AND readRate.primaryKey.deviceId = :deviceId " +
            "AND readRate.primaryKey.deviceNumber = :deviceNumber " +
            "AND readRate.primaryKey.captureTime > :startTime AND readRate.primaryKey.captureTime <= :endTime ")
    List<HourlyDeviceReadRate> getHourlyDeviceReadRate(@Param("partitionKeys") List<Integer> partitionKeys,
                                                       @Param("facilityId") String facilityId,
                                                       @Param("systemId") String systemId,
                                                       @Param("deviceId") String deviceId,
                                                       @Param("deviceNumber") Byte deviceNumber,
                                                       @Param("conditionId") Short conditionId,
                                                       @Param("conditionName") String condition,
                                                       @Param("conditionLevel") String conditionLevel,
                                                       @Param("statisticId") Short statisticId,
                                                       @Param("startTime") Instant startTime,
                                                       @Param("endTime") Instant endTime);

    /**
     * This method retrieves and returns paginated list of device read rate objects.
     *
     * @param partitionKeys Partition keys for getting device read rates from different partitions.
     * @param facilityId    id of the facility which has systems under it.
     * @param systemId      id of the group of devices.
     * @param deviceId      id of the device for which read rate information is requested.
     * @param deviceNumber  sequence number of device within the group.
     * @param conditionId   id of object condition which is being tracked.
     * @param condition     name of object condition.
     * @param conditionLevel level of object condition which is being tracked.
     * @param statisticId   id of statistic which is being tracked.
     * @param startTime     starting timestamp from which capture information is requested.
     * @param endTime       ending timestamp up to which capture information is required.
     * @param pageRequest   paging information for requested page.
     * @return {@link HourlyDeviceReadRate} object containing page of device read rates.
     */
    @Loggable(value = Loggable.DEBUG, name = "profiler",
            skipResult = true, logThis = true, skipArgs = true)
    @Query("select readRate from HourlyDeviceReadRate readRate " +
            "WHERE readRate.primaryKey.partitionKey IN :partitionKeys "+
            "AND readRate.primaryKey.facilityId = :facilityId " +
            "AND readRate.primaryKey.systemId = :systemId " +
            "AND readRate.primaryKey.conditionId = :conditionId " +
            "AND readRate.primaryKey.conditionName = :conditionName " +
            "AND readRate.primaryKey.conditionLevel = :conditionLevel " +
            "AND readRate.primaryKey.statisticId = :statisticId " +
            "AND readRate.primaryKey.deviceId = :deviceId " +
            "AND readRate.primaryKey.deviceNumber = :deviceNumber " +
            "AND readRate.primaryKey.captureTime > :startTime AND readRate.primaryKey.captureTime <= :endTime ")
    Page<HourlyDeviceReadRate> getHourlyDeviceReadRate(@Param("partitionKeys")List<Integer> partitionKeys,
                                                      @Param("facilityId") String facilityId,
                                                      @Param("systemId") String systemId,
                                                      @Param("deviceId") String deviceId,
                                                      @Param("deviceNumber") Byte deviceNumber,
                                                      @Param("conditionId") Short conditionId,
                                                      @Param("conditionName") String condition,
                                                      @Param("conditionLevel") String conditionLevel,
                                                      @Param("statisticId") Short statisticId,
                                                      @Param("startTime") Instant startTime,
                                                      @Param("endTime") Instant endTime,
                                                      Pageable pageRequest);

    /**
     * This method retrieves most recent capture details of a particular device.
     *
     * @param partitionKeys time partition keys based on selected time window.
     * @param facilityId    id of the facility which has the device.
     * @param systemId      id of the group of devices.
     * @param deviceId      id of the device for which capture details are requested.
     * @param deviceNumber  sequence number of device within the group.
     * @param conditionId   id of object condition which is being tracked.
     * @param conditionName name of object condition.
     * @param conditionLevel  level of object condition which is being tracked.
     * @param statisticId  id of statistic which is being tracked.
     * @param startTime     starting timestamp from which capture information is
     *                      required.
     * @param endTime       ending timestamp up to which capture information is required.
     * @return {@link HourlyDeviceReadRate} object containing capture details of the device.
     */
    default Page<HourlyDeviceReadRate> getMostRecentReadRate(@Param("partitionKeys") List<Integer> partitionKeys,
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

        // Delegates to the paged single-device query with page 0, size 1, sorted by captureTime
        // descending, so the page content holds at most the latest row inside (startTime,
        // endTime]. For example, with rows at 10:00, 11:00 and 12:00 and a window of (10:00,
        // 12:00], the 10:00 row fails the strict start test, 12:00 sorts first and is returned,
        // and the page total is 2. If no row matches, the page is empty rather than null. The sort
        // string must name the entity's key path exactly, because Spring Data resolves it when the
        // query runs, not at compile time.
        return this.getHourlyDeviceReadRate(partitionKeys, facilityId, systemId, deviceId,
                deviceNumber, conditionId, conditionName, conditionLevel, statisticId, startTime, endTime,
                PageRequest.of(0, 1, Sort.Direction.DESC, "primaryKey.captureTime"));
    }

    /**
     * This method retrieves not aggregated capture details of the devices under a
     * group and returns details as list.
     *
     * @param partitionKeys time partition keys based on selected time window.
     * @param facilityId    id of the facility which has devices under it.
     * @param systemId      id of the group of devices.
     * @param startTime     starting timestamp from which capture information is
     *                      required.
     * @param endTime       ending timestamp up to which capture information is required.
     * @return list of {@link HourlyDeviceReadRate} object.
     *
     */
    @Loggable(value = Loggable.DEBUG, name = "profiler",
            skipResult = true, logThis = true, skipArgs = true)
    @Query("select readRate from HourlyDeviceReadRate readRate " +
            "WHERE readRate.primaryKey.partitionKey IN :partitionKeys "+
             "AND readRate.primaryKey.facilityId = :facilityId " +
             "AND readRate.primaryKey.systemId = :systemId " +
             "AND readRate.primaryKey.captureTime > :startTime " +
             "AND readRate.primaryKey.captureTime <= :endTime ")
    List<HourlyDeviceReadRate> getHourlyDeviceReadRate(@Param("partitionKeys") List<Integer> partitionKeys,
                                                       @Param("facilityId") String facilityId,
                                                       @Param("systemId") String systemId,
                                                       @Param("startTime") Instant startTime,
                                                       @Param("endTime") Instant endTime);

    /**
     * This method retrieves not aggregated capture details of the device and returns details as list.
     *
     * @param partitionKeys time partition keys based on selected time window.
     * @param facilityId    id of the facility which has devices under it.
     * @param systemId      id of the group of devices.
     * @param deviceId      id of the device whose capture details are required.
     * @param startTime     starting timestamp from which capture information is
     *                      required.
     * @param endTime       ending timestamp up to which capture information is required.
     * @return list of {@link HourlyDeviceReadRate} object.
     */
    @Loggable(value = Loggable.DEBUG, name = "profiler",
            skipResult = true, logThis = true, skipArgs = true)
    @Query("select readRate from HourlyDeviceReadRate readRate " +
            "WHERE readRate.primaryKey.partitionKey IN :partitionKeys "+
            "AND readRate.primaryKey.facilityId = :facilityId " +
            "AND readRate.primaryKey.systemId = :systemId " +
            "AND readRate.primaryKey.deviceId = :deviceId " +
            "AND readRate.primaryKey.captureTime > :startTime " +
            "AND readRate.primaryKey.captureTime <= :endTime ")
    List<HourlyDeviceReadRate> getHourlyDeviceReadRateByDeviceId(@Param("partitionKeys") List<Integer> partitionKeys,
                                                                 @Param("facilityId") String facilityId,
                                                                 @Param("systemId") String systemId,
                                                                 @Param("deviceId") String deviceId,
                                                                 @Param("startTime") Instant startTime,
                                                                 @Param("endTime") Instant endTime);

    /**
     * This method calculates the total read count for each device under the group and
     * returns them as list of aggregated device read rate object.
     *
     * @param partitionKeys time partition keys based on selected time window.
     * @param facilityId    id of the facility which has devices under it.
     * @param systemId      id of the group of devices.
     * @param fromTime      starting timestamp from which capture information is
     *                      required.
     * @param toTime        ending timestamp up to which capture information is required.
     * @return {@link HourlyDeviceReadRate} object containing aggregated read information
     * for each device in the group.
     */
    @Loggable(value = Loggable.DEBUG, name = "profiler",
            skipResult = true, logThis = true, skipArgs = true)
    @Query("select new HourlyDeviceReadRate(readRate.primaryKey.facilityId, " +
            "readRate.primaryKey.systemId, readRate.primaryKey.deviceId, " +
            "readRate.primaryKey.deviceNumber, readRate.primaryKey.conditionId, " +
            "readRate.primaryKey.conditionName, " +
            "readRate.primaryKey.conditionLevel, " +
            "readRate.primaryKey.statisticId, sum(readRate.readCount), " +
            "sum(readRate.exclusiveReadCount), sum(readRate.validObjectCount)) " +
            "from HourlyDeviceReadRate readRate WHERE readRate.primaryKey.partitionKey IN :partitionKeys " +
            "AND readRate.primaryKey.facilityId = :facilityId AND readRate.primaryKey.systemId = :systemId " +
            "AND readRate.primaryKey.captureTime > :fromTime AND readRate.primaryKey.captureTime <= :toTime " +
            "GROUP BY condition_id,condition_name, condition_level, statistic_id, device_id, device_number ")
    List<HourlyDeviceReadRate> getHourlyDeviceReadRateCount(@Param("partitionKeys") List<Integer> partitionKeys,
                                                                      @Param("facilityId") String facilityId,
                                                                      @Param("systemId") String systemId,
                                                                      @Param("fromTime") Instant fromTime,
                                                                      @Param("toTime") Instant toTime);

    /**
     * This method calculates the total read count for selected device under the group and
     * returns it as aggregated device read rate object.
     *
     * @param partitionKeys time partition keys based on selected time window.
     * @param facilityId    id of the facility which has devices under it.
     * @param systemId      id of the group of devices.
     * @param deviceId      id of device whose read rate is requested.
     * @param fromTime      starting timestamp from which capture information is
     *                      required.
     * @param toTime        ending timestamp up to which capture information is required.
     * @return {@link HourlyDeviceReadRate} object containing aggregated read information
     * for device.
     */
    @Loggable(value = Loggable.DEBUG, name = "profiler",
            skipResult = true, logThis = true, skipArgs = true)
    @Query("select new HourlyDeviceReadRate(readRate.primaryKey.facilityId, " +
            "readRate.primaryKey.systemId, readRate.primaryKey.deviceId, " +
            "readRate.primaryKey.deviceNumber, readRate.primaryKey.conditionId, " +
            "readRate.primaryKey.conditionName, " +
            "readRate.primaryKey.conditionLevel, " +
            "readRate.primaryKey.statisticId, sum(readRate.readCount), " +
            "sum(readRate.exclusiveReadCount), sum(readRate.validObjectCount)) " +
            "from HourlyDeviceReadRate readRate WHERE readRate.primaryKey.partitionKey IN :partitionKeys " +
            "AND readRate.primaryKey.facilityId = :facilityId AND readRate.primaryKey.systemId = :systemId " +
            "AND readRate.primaryKey.deviceId = :deviceId AND " +
            "readRate.primaryKey.captureTime > :fromTime AND readRate.primaryKey.captureTime <= :toTime " +
            "GROUP BY condition_id,condition_name, condition_level, statistic_id, device_id, device_number ")
    List<HourlyDeviceReadRate> getHourlyDeviceReadRateCountByDeviceId(@Param("partitionKeys") List<Integer> partitionKeys,
                                                                     @Param("facilityId") String facilityId,
                                                                     @Param("systemId") String systemId,
                                                                     @Param("deviceId") String deviceId,
                                                                     @Param("fromTime") Instant fromTime,
                                                                     @Param("toTime") Instant toTime);
}
