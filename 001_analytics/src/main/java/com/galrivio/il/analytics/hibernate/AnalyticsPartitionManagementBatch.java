/*
 * Sets up partitioning for the analytics tables. It takes a retention length from the cached
 * facility and lets the patch service move the two histogram tables into partitioned form. It then
 * resets the daily partition task for the day-level tables with that retention, and the hourly
 * task for the realtime tables with a fixed 72. The patch runs first, so the histogram tables,
 * which are also daily tables, are patched before their daily reset.
 */
package com.galrivio.il.analytics.hibernate;

import com.galrivio.il.analytics.cache.ICacheService;
import com.galrivio.il.commons.dao.hibernate.partition.PartitionUtils;
import com.galrivio.il.commons.util.CommonConstants;

import org.hibernate.TransactionException;
import org.hibernate.exception.JDBCConnectionException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.dao.DataAccessResourceFailureException;
import org.springframework.dao.QueryTimeoutException;
import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Component;
import org.springframework.transaction.CannotCreateTransactionException;

@Component
public class AnalyticsPartitionManagementBatch {

  private static final String[] DAILY_PARTITIONED_TABLES =
      {"interval_system_read_rate", "interval_device_read_rate", "interval_device_group_read_rate",
          "interval_system_group_read_rate", "hourly_system_read_rate", "hourly_device_read_rate",
          "hourly_device_group_read_rate", "hourly_system_group_read_rate",
          "daily_system_read_rate", "daily_device_read_rate", "daily_device_group_read_rate",
          "daily_system_group_read_rate", "shift_level_system_read_rate",
          "shift_level_device_read_rate", "shift_level_device_group_read_rate",
          "shift_level_system_health_events", "shift_history",
          "shift_level_system_performance_events", "shift_level_system_group_read_rate",
          "shift_level_barcode_histogram", "shift_level_object_histogram"};

  private static final String[] HOURLY_PARTITIONED_TABLES =
      {"realtime_system_read_rate", "realtime_device_read_rate", "realtime_device_group_read_rate",
          "realtime_system_performance_events", "realtime_system_health_events"};

  private static final String[] PATCH_INTO_PARTITION_TABLES =
      { "shift_level_barcode_histogram", "shift_level_object_histogram"};

  @Autowired
  private PartitionUtils partitionUtils;

  @Autowired
  @Lazy
  private ICacheService cache;

  @Autowired
  private AnalyticsPatchMigrationService patchMigrationService;

  /**
   * Allows up to 10 attempts with a 30 second pause between them, and only for the listed
   * exception types. After the last failed attempt the exception propagates out of init.
   */
  @Retryable(value = {CannotCreateTransactionException.class, JDBCConnectionException.class,
      TransactionException.class, DataAccessResourceFailureException.class,
      QueryTimeoutException.class}, maxAttempts = 10, backoff = @Backoff(delay = 30_000),
      label = "partition-db-init")
  public void init() {
    // Without a cached facility the shared default retention is used. The value is both the limit
    // on kept partition keys for the patch and the retention of the daily tables.
    int ttl = cache.getFacility() != null
        ? cache.getFacility().getAggregatedObjectDurationDays()
        : CommonConstants.SW_SETTING_DEFAULT_DATA_RETENTION;
    patchMigrationService.patchIntoPartitionTables(PATCH_INTO_PARTITION_TABLES, ttl);
    partitionUtils.resetTask(PartitionUtils.ParitionUnit.DAY, ttl, DAILY_PARTITIONED_TABLES);
    // The realtime tables get a fixed 72 with the HOUR unit, not the facility retention.
    partitionUtils.resetTask(PartitionUtils.ParitionUnit.HOUR, 72, HOURLY_PARTITIONED_TABLES);
  }

}
