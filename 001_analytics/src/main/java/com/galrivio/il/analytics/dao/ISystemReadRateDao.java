/*
 * Declares storage and queries for system read rates. Realtime rows enter through
 * insertRealtimeData. Aggregated rows go through the insert, update and store methods, with a
 * ReadRateType that names their granularity. The getters read rows back for a facility and system
 * between a start and an end Instant. Interval, hourly, shift and daily each have a filtered list
 * query and a single aggregated or count query. The four-argument overloads are defaults that
 * return an empty list unless an implementation overrides them.
 */
package com.galrivio.il.analytics.dao;

import com.galrivio.il.analytics.dao.entity.IBaseReadRate;
import com.galrivio.il.analytics.dao.entity.IRealtimeSystemReadRate;
import com.galrivio.il.analytics.dao.entity.ISystemReadRate;
import com.galrivio.il.analytics.dao.entity.hibernate.DailySystemReadRate;

import java.time.Instant;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public interface ISystemReadRateDao {
  void insertRealtimeData(Set<IRealtimeSystemReadRate> systemReadRateSet, int tupleCount);
  /**
   * Shares its signature with updateReadRates and storeReadRates; any difference between the three
   * lies in the implementation.
   */
  void insertReadRates(Set<IBaseReadRate> systemReadRateSet, ReadRateType readRateType,
      int tupleCount);
  void updateReadRates(Set<IBaseReadRate> systemReadRateSet, ReadRateType readRateType,
      int tupleCount);
  void storeReadRates(Set<IBaseReadRate> systemReadRateSet, ReadRateType readRateType,
      int tupleCount);

  /*
   * Queries for getting the total read count of a system between 2 given time stamps.
   */
  Long getRealtimeSystemReadRateCount(String facilityId, String systemId, String conditionId,
      String conditionLevel, Instant startTime, Instant endTime);

  /*
   * Queries used for getting the Interval Read rate.
   */
  ISystemReadRate getIntervalSystemConditionCount(String facilityId,
      String systemId, String typeId, String conditionLevel, String customerDeviceId,
      String conditionId, Instant startTime, Instant endTime);

  /**
   * Takes no type, level or condition filter and returns a single Long for the window.
   */
  Long getIntervalValidPackageCount(String facilityId, String systemId, Instant startTime,
      Instant endTime);

  <E extends ISystemReadRate> List<E> getIntervalSystemReadRates(String facilityId, String systemId,
      String typeId, String conditionLevel, String customerDeviceId, String conditionId,
      Instant startTime, Instant endTime);

  /*
   * Queries used for getting the Hourly Read rate.
   */
  <E extends ISystemReadRate> List<E> getHourlySystemReadRates(String facilityId, String systemId,
      Instant startTime, Instant endTime, String typeId, String conditionLevel,
      String customerDeviceId, String conditionId);

  /**
   * getHourlySystemReadRates above takes the Instants right after systemId, while this and the
   * other filtered queries take them last; passing arguments in the wrong order fails to compile
   * because the types differ.
   */
  ISystemReadRate getAggregatedHourlySystemReadRate(String facilityId, String systemId,
      String typeId, String conditionLevel, String customerDeviceId, String condtionId,
      Instant startTime, Instant endTime);

  /*
   * Queries used for getting the Shift Level Read rate.
   */
  <E extends ISystemReadRate> List<E> getShiftLevelSystemReadRates(String facilityId, String systemId,
      String typeId, String conditionLevel, String customerDeviceId, String conditionId,
      Instant startTime, Instant endTime);

  ISystemReadRate getAggregatedShiftLevelSystemReadRate(String facilityId, String systemId,
      String typeId, String conditionLevel, String customerDeviceId, String condtionId,
      Instant startTime, Instant endTime);

  /*
   * Queries for getting Daily Read rate.
   */
  ISystemReadRate getDailySystemConditionCount(String facilityId, String systemId,
      String typeId, String conditionLabelConfiguration, String typeOfPerfMeasurement,
      String conditionId, Instant startTime, Instant endTime);
  <E extends ISystemReadRate> List<E> getDailySystemReadRates(String facilityId, String systemId,
      String typeId, String conditionLabelConfiguration, String typeOfPerfMeasurement,
      String conditionId, Instant startTime, Instant endTime);

  ISystemReadRate getAggregatedDailySystemReadRate(String facilityId, String systemId,
      String typeId, String conditionLabelConfiguration, String typeOfPerfMeasurement,
      String condtionId, Instant startTime, Instant endTime);

  /**
   * Takes a list of system ids rather than one, and returns the concrete DailySystemReadRate
   * entity instead of the interface.
   */
  List<DailySystemReadRate> getDailySystemReadRateDaywise(final String facilityId, List<String> systemId, final Instant fromDay, final Instant toDay);


  /**
   * These defaults return Collections.emptyList(), which rejects add and remove, so a caller that
   * needs a mutable list must copy the result.
   */
  default <E extends ISystemReadRate> List<E> getAggregatedDailySystemReadRate(String facilityId, String systemId,
      Instant startTime, Instant endTime) { return Collections.emptyList();}
  default <E extends ISystemReadRate> List<E> getDailySystemReadRates(String facilityId, String systemId,
      Instant startTime, Instant endTime) {
    return Collections.emptyList();
  }
  default <E extends ISystemReadRate> List<E> getIntervalSystemReadRates(String facilityId,
      String systemId, Instant startTime, Instant endTime)  { return Collections.emptyList();}

  /**
   * Shares its name with the filtered query above but returns a list rather than one
   * ISystemReadRate; the argument count picks the overload, as it does for the aggregated hourly
   * and shift pairs below.
   */
  default List<ISystemReadRate> getIntervalSystemConditionCount(String facilityId,
      String systemId, Instant startTime, Instant endTime)  { return Collections.emptyList();}

  default <E extends ISystemReadRate> List<E> getHourlySystemReadRates(String facilityId, String systemId,
      Instant startTime, Instant endTime) {
    return Collections.emptyList();
  }

  default List<ISystemReadRate> getAggregatedHourlySystemReadRate(String facilityId,
      String systemId, Instant startTime, Instant endTime) {
    return Collections.emptyList();
  }

  default List<ISystemReadRate> getAggregatedShiftLevelSystemReadRate(String facilityId,
      String systemId, Instant startTime, Instant endTime) {
    return Collections.emptyList();
  }

  default <E extends ISystemReadRate> List<E> getShiftLevelSystemReadRates(String facilityId, String systemId, Instant startTime, Instant endTime)
  {
    return Collections.emptyList();
  }
}
