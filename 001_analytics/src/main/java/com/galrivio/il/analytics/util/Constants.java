/*
 * Holds shared constants for the analytics service: event and data-type names, thread and retry
 * limits, Spring bean names, stat-level labels and time spans. Every field is public static final,
 * and the private constructor leaves the class usable only through its static members.
 */
package com.galrivio.il.analytics.util;

import com.galrivio.ap.globalformat.model.DistanceUnit;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Constant class for Analytics Service.
 */
public class Constants {

  public static final String EMPTY_STR = "";
  /**
   * Three days in seconds: 3 × 24 × 60 × 60 = 259,200.
   */
  public static final int DEFAULT_TTL_REAL_TIME_TABLE_IN_SECONDS = 3 * 24 * 60 * 60;
  public static final int MAX_DEVICE_NUMBER = 64;
  public static final String OBJECT_DATA_TYPE = "OBJECT_DATA_TYPE";
  public static final String HEARTBEAT_DATA_TYPE = "HEARTBEAT_DATA_TYPE";
  public static final int MAX_CONNECTION_RETRY_INTERVAL = 5;

  public static final String CONNECTION_CLOSED_EVENT = "connection_closed";
  public static final String SUBSCRIBE_EVENT = "subscribe";
  public static final String UNSUBSCRIBE_EVENT = "unsubscribe";
  public static final String CONDITION = "condition";
  public static final int INVALID_PACKAGE_OI_INT = -100;
  public static final String CONDITIONS_DELIMITER = ",";
  public static final int MAX_DAILY_SHIFT_NUMBER = 3;
  public static final int MOVING_AVERAGE_HOUR_DURATION = 120;
  public static final int COUNTER_TIMEOUT_LIMIT = 2000;
  public static final String UNDERSCORE_STR = "_";
  public static final int PERSISTENCY_THREAD_NUMBER = 3;
  public static final int PROCESS_THREAD_NUMBER = 4;
  public static final int ANALYTICS_MAXIMUM_THREAD_POOL_SIZE = 100;
  public static final String OBJECT_DURATION_WARNING =
      "object_duration_days set to negative value or zero, Not saving statistics";
  public static final String HASH = "#";
  /**
   * Holds millimeter, inch and centimeter; the unmodifiable wrapper makes add or remove calls
   * throw UnsupportedOperationException, so callers share one fixed list.
   */
  public static final List<DistanceUnit> SUPPORTED_HISTOGRAM_UNITS = Collections
      .unmodifiableList(
          Arrays.asList(DistanceUnit.DISTANCE_MILLIMETER, DistanceUnit.DISTANCE_INCH,
              DistanceUnit.DISTANCE_CENTIMETER));


  // beans names constants
  public static final String INTERVAL_SYSTEM_STATISTICS_SERVICE =
      "intervalSystemStatisticsService";
  /**
   * Each bean-name value is the constant's name in lower camel case; a lookup by one of these
   * strings matches only a bean registered under exactly that name.
   */
  public static final String DAILY_SYSTEM_STATISTICS_SERVICE =
      "dailySystemStatisticsService";
  public static final String SHIFT_SYSTEM_STATISTICS_SERVICE =
      "shiftSystemStatisticsService";
  public static final String HOURLY_SYSTEM_STATISTICS_SERVICE =
      "hourlySystemStatisticsService";
  public static final String INTERVAL_DEVICE_STATISTICS_SERVICE =
      "intervalDeviceStatisticsService";
  public static final String DAILY_DEVICE_STATISTICS_SERVICE =
      "dailyDeviceStatisticsService";
  public static final String SHIFT_DEVICE_STATISTICS_SERVICE =
      "shiftDeviceStatisticsService";
  public static final String HOURLY_DEVICE_STATISTICS_SERVICE =
      "hourlyDeviceStatisticsService";
  public static final String DAILY_DEVICE_GROUP_STATISTICS_SERVICE =
      "dailyDeviceGroupStatisticsService";
  public static final String SHIFT_DEVICE_GROUP_STATISTICS_SERVICE =
      "shiftDeviceGroupStatisticsService";
  public static final String HOURLY_DEVICE_GROUP_STATISTICS_SERVICE =
      "hourlyDeviceGroupStatisticsService";
  public static final String INTERVAL_DEVICE_GROUP_STATISTICS_SERVICE =
      "intervalDeviceGroupStatisticsService";
  public static final String INTERVAL_SYSTEM_GROUP_READRATE_SERVICE =
      "intervalSystemGroupReadrateService";
  public static final String DAILY_SYSTEM_GROUP_READRATE_SERVICE =
      "dailySystemGroupReadrateService";
  public static final String SHIFT_SYSTEM_GROUP_READRATE_SERVICE =
      "shiftSystemGroupReadrateService";
  public static final String HOURLY_SYSTEM_GROUP_READRATE_SERVICE =
      "hourlySystemGroupReadrateService";

  /**
   * StatisticsConvertor.createStatLevel sets this label, with StatLevelEnum.MATCHCODE, when a
   * condition's level is the BLC name.
   */
  public static final String STAT_LEVEL_MATCH_CODE = "match code";

  /**
   * Label used by createStatLevel for any other condition level, paired with StatLevelEnum.NONE.
   */
  public static final String STAT_LEVEL_NONE = "none";
  public static final String GAP_PREFIX = "GAP_";
  /**
   * Computed in int before widening to long: 24 × 60 × 60 × 1000 − 1 = 86,399,999 ms, one
   * millisecond short of a day; the product 86,400,000 fits in an int, so no overflow.
   */
  public static final long DAY_IN_MILLIS = 24 * 60 * 60 * 1000 - 1;

  // Private constructor to prevent instantiation of this class
  private Constants() {}
}
