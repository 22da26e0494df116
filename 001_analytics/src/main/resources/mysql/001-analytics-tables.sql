-- Tables of the analytics program, as the entities in com.galrivio.il.analytics.dao.entity.hibernate map them, and the
-- log table of AnalyticsPatchMigrationService. Run by AapHibernateConfiguration (ldaSchemaInitializer) at every start,
-- so each statement must be repeatable. Times are epoch milliseconds (InstantToEpochMilliConvertor).
-- partition_key is the daily (yyyyddd) or hourly (yyyydddhh) key and is part of the primary key of every partitioned
-- table: the partition batch (PartitionManagementDao) turns each of them into a LIST COLUMNS (partition_key) table with
-- its first partition and adds the later ones.

CREATE TABLE IF NOT EXISTS migration_logs_4_6_1 (
  table_name VARCHAR(64) NOT NULL,
  status VARCHAR(255) NOT NULL,
  created_time DATETIME,
  PRIMARY KEY (table_name, status)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS current_day_shifts (
  id BIGINT NOT NULL AUTO_INCREMENT,
  facility_id VARCHAR(60),
  config_id VARCHAR(60),
  config_type VARCHAR(6),
  current_day_shifts LONGTEXT,
  PRIMARY KEY (id),
  UNIQUE KEY uk_current_day_shifts (facility_id, config_id, config_type)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS device_group_mapper (
  id SMALLINT NOT NULL AUTO_INCREMENT,
  device_group_configuration VARCHAR(255),
  PRIMARY KEY (id),
  UNIQUE KEY uk_device_group_configuration (device_group_configuration)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- System read rates (SystemReadRateKey, ShiftLevelSystemReadRateKey)

CREATE TABLE IF NOT EXISTS interval_system_read_rate (
  facility_id VARCHAR(60) NOT NULL,
  system_id VARCHAR(60) NOT NULL,
  condition_id SMALLINT NOT NULL,
  condition_name VARCHAR(64) NOT NULL,
  condition_level VARCHAR(3) NOT NULL,
  statistic_id SMALLINT NOT NULL,
  capture_time BIGINT NOT NULL,
  partition_key INT NOT NULL,
  read_count BIGINT,
  valid_object_count BIGINT,
  moving_average_read_rate FLOAT,
  properties LONGTEXT,
  last_update_time BIGINT,
  PRIMARY KEY (facility_id, system_id, condition_id, condition_name, condition_level, statistic_id, capture_time, partition_key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS hourly_system_read_rate (
  facility_id VARCHAR(60) NOT NULL,
  system_id VARCHAR(60) NOT NULL,
  condition_id SMALLINT NOT NULL,
  condition_name VARCHAR(64) NOT NULL,
  condition_level VARCHAR(3) NOT NULL,
  statistic_id SMALLINT NOT NULL,
  capture_time BIGINT NOT NULL,
  partition_key INT NOT NULL,
  read_count BIGINT,
  valid_object_count BIGINT,
  moving_average_read_rate FLOAT,
  properties LONGTEXT,
  last_update_time BIGINT,
  PRIMARY KEY (facility_id, system_id, condition_id, condition_name, condition_level, statistic_id, capture_time, partition_key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS daily_system_read_rate (
  facility_id VARCHAR(60) NOT NULL,
  system_id VARCHAR(60) NOT NULL,
  condition_id SMALLINT NOT NULL,
  condition_name VARCHAR(64) NOT NULL,
  condition_level VARCHAR(3) NOT NULL,
  statistic_id SMALLINT NOT NULL,
  capture_time BIGINT NOT NULL,
  partition_key INT NOT NULL,
  read_count BIGINT,
  valid_object_count BIGINT,
  moving_average_read_rate FLOAT,
  properties LONGTEXT,
  last_update_time BIGINT,
  PRIMARY KEY (facility_id, system_id, condition_id, condition_name, condition_level, statistic_id, capture_time, partition_key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS shift_level_system_read_rate (
  facility_id VARCHAR(60) NOT NULL,
  system_id VARCHAR(60) NOT NULL,
  condition_id SMALLINT NOT NULL,
  condition_name VARCHAR(64) NOT NULL,
  condition_level VARCHAR(3) NOT NULL,
  statistic_id SMALLINT NOT NULL,
  shift_start_time BIGINT NOT NULL,
  partition_key INT NOT NULL,
  shift_end_time BIGINT,
  read_count BIGINT,
  valid_object_count BIGINT,
  moving_average_read_rate FLOAT,
  properties LONGTEXT,
  last_update_time BIGINT,
  PRIMARY KEY (facility_id, system_id, condition_id, condition_name, condition_level, statistic_id, shift_start_time, partition_key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- Device read rates (DeviceReadRateKey, ShiftLevelDeviceReadRateKey)

CREATE TABLE IF NOT EXISTS interval_device_read_rate (
  facility_id VARCHAR(60) NOT NULL,
  system_id VARCHAR(60) NOT NULL,
  condition_id SMALLINT NOT NULL,
  condition_name VARCHAR(64) NOT NULL,
  condition_level VARCHAR(3) NOT NULL,
  statistic_id SMALLINT NOT NULL,
  device_id VARCHAR(60) NOT NULL,
  device_number TINYINT NOT NULL,
  capture_time BIGINT NOT NULL,
  partition_key INT NOT NULL,
  read_count BIGINT,
  valid_object_count BIGINT,
  moving_average_read_rate FLOAT,
  exclusive_read_count INT,
  properties LONGTEXT,
  last_update_time BIGINT,
  PRIMARY KEY (facility_id, system_id, condition_id, condition_name, condition_level, statistic_id, device_id, device_number, capture_time, partition_key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS hourly_device_read_rate (
  facility_id VARCHAR(60) NOT NULL,
  system_id VARCHAR(60) NOT NULL,
  condition_id SMALLINT NOT NULL,
  condition_name VARCHAR(64) NOT NULL,
  condition_level VARCHAR(3) NOT NULL,
  statistic_id SMALLINT NOT NULL,
  device_id VARCHAR(60) NOT NULL,
  device_number TINYINT NOT NULL,
  capture_time BIGINT NOT NULL,
  partition_key INT NOT NULL,
  read_count BIGINT,
  valid_object_count BIGINT,
  moving_average_read_rate FLOAT,
  exclusive_read_count INT,
  properties LONGTEXT,
  last_update_time BIGINT,
  PRIMARY KEY (facility_id, system_id, condition_id, condition_name, condition_level, statistic_id, device_id, device_number, capture_time, partition_key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS daily_device_read_rate (
  facility_id VARCHAR(60) NOT NULL,
  system_id VARCHAR(60) NOT NULL,
  condition_id SMALLINT NOT NULL,
  condition_name VARCHAR(64) NOT NULL,
  condition_level VARCHAR(3) NOT NULL,
  statistic_id SMALLINT NOT NULL,
  device_id VARCHAR(60) NOT NULL,
  device_number TINYINT NOT NULL,
  capture_time BIGINT NOT NULL,
  partition_key INT NOT NULL,
  read_count BIGINT,
  valid_object_count BIGINT,
  moving_average_read_rate FLOAT,
  exclusive_read_count INT,
  properties LONGTEXT,
  last_update_time BIGINT,
  PRIMARY KEY (facility_id, system_id, condition_id, condition_name, condition_level, statistic_id, device_id, device_number, capture_time, partition_key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS shift_level_device_read_rate (
  facility_id VARCHAR(60) NOT NULL,
  system_id VARCHAR(60) NOT NULL,
  condition_id SMALLINT NOT NULL,
  condition_name VARCHAR(64) NOT NULL,
  condition_level VARCHAR(3) NOT NULL,
  statistic_id SMALLINT NOT NULL,
  device_id VARCHAR(60) NOT NULL,
  device_number TINYINT NOT NULL,
  shift_start_time BIGINT NOT NULL,
  partition_key INT NOT NULL,
  shift_end_time BIGINT,
  read_count BIGINT,
  valid_object_count BIGINT,
  moving_average_read_rate FLOAT,
  exclusive_read_count INT,
  properties LONGTEXT,
  last_update_time BIGINT,
  PRIMARY KEY (facility_id, system_id, condition_id, condition_name, condition_level, statistic_id, device_id, device_number, shift_start_time, partition_key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- Device group read rates (DeviceGroupReadRateKey, ShiftLevelDeviceGroupReadRateKey)

CREATE TABLE IF NOT EXISTS interval_device_group_read_rate (
  facility_id VARCHAR(60) NOT NULL,
  system_id VARCHAR(60) NOT NULL,
  condition_id SMALLINT NOT NULL,
  condition_name VARCHAR(64) NOT NULL,
  condition_level VARCHAR(3) NOT NULL,
  statistic_id SMALLINT NOT NULL,
  device_group_id VARCHAR(60) NOT NULL,
  device_group_configuration_id SMALLINT NOT NULL,
  capture_time BIGINT NOT NULL,
  partition_key INT NOT NULL,
  read_count BIGINT,
  valid_object_count BIGINT,
  moving_average_read_rate FLOAT,
  exclusive_read_count INT,
  properties LONGTEXT,
  last_update_time BIGINT,
  PRIMARY KEY (facility_id, system_id, condition_id, condition_name, condition_level, statistic_id, device_group_id, device_group_configuration_id, capture_time, partition_key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS hourly_device_group_read_rate (
  facility_id VARCHAR(60) NOT NULL,
  system_id VARCHAR(60) NOT NULL,
  condition_id SMALLINT NOT NULL,
  condition_name VARCHAR(64) NOT NULL,
  condition_level VARCHAR(3) NOT NULL,
  statistic_id SMALLINT NOT NULL,
  device_group_id VARCHAR(60) NOT NULL,
  device_group_configuration_id SMALLINT NOT NULL,
  capture_time BIGINT NOT NULL,
  partition_key INT NOT NULL,
  read_count BIGINT,
  valid_object_count BIGINT,
  moving_average_read_rate FLOAT,
  exclusive_read_count INT,
  properties LONGTEXT,
  last_update_time BIGINT,
  PRIMARY KEY (facility_id, system_id, condition_id, condition_name, condition_level, statistic_id, device_group_id, device_group_configuration_id, capture_time, partition_key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS daily_device_group_read_rate (
  facility_id VARCHAR(60) NOT NULL,
  system_id VARCHAR(60) NOT NULL,
  condition_id SMALLINT NOT NULL,
  condition_name VARCHAR(64) NOT NULL,
  condition_level VARCHAR(3) NOT NULL,
  statistic_id SMALLINT NOT NULL,
  device_group_id VARCHAR(60) NOT NULL,
  device_group_configuration_id SMALLINT NOT NULL,
  capture_time BIGINT NOT NULL,
  partition_key INT NOT NULL,
  read_count BIGINT,
  valid_object_count BIGINT,
  moving_average_read_rate FLOAT,
  exclusive_read_count INT,
  properties LONGTEXT,
  last_update_time BIGINT,
  PRIMARY KEY (facility_id, system_id, condition_id, condition_name, condition_level, statistic_id, device_group_id, device_group_configuration_id, capture_time, partition_key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS shift_level_device_group_read_rate (
  facility_id VARCHAR(60) NOT NULL,
  system_id VARCHAR(60) NOT NULL,
  condition_id SMALLINT NOT NULL,
  condition_name VARCHAR(64) NOT NULL,
  condition_level VARCHAR(3) NOT NULL,
  statistic_id SMALLINT NOT NULL,
  device_group_id VARCHAR(60) NOT NULL,
  device_group_configuration_id SMALLINT NOT NULL,
  shift_start_time BIGINT NOT NULL,
  partition_key INT NOT NULL,
  shift_end_time BIGINT,
  read_count BIGINT,
  valid_object_count BIGINT,
  moving_average_read_rate FLOAT,
  exclusive_read_count INT,
  properties LONGTEXT,
  last_update_time BIGINT,
  PRIMARY KEY (facility_id, system_id, condition_id, condition_name, condition_level, statistic_id, device_group_id, device_group_configuration_id, shift_start_time, partition_key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- System group read rates (SystemGroupReadRateKey)

CREATE TABLE IF NOT EXISTS interval_system_group_read_rate (
  facility_id SMALLINT NOT NULL,
  system_group_id SMALLINT NOT NULL,
  condition_name VARCHAR(64) NOT NULL,
  condition_level VARCHAR(3) NOT NULL,
  capture_time BIGINT NOT NULL,
  partition_key INT NOT NULL,
  read_count BIGINT,
  valid_object_count BIGINT,
  moving_average_read_rate FLOAT,
  deviation FLOAT,
  properties LONGTEXT,
  last_update_time BIGINT,
  PRIMARY KEY (facility_id, system_group_id, condition_name, condition_level, capture_time, partition_key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS hourly_system_group_read_rate (
  facility_id SMALLINT NOT NULL,
  system_group_id SMALLINT NOT NULL,
  condition_name VARCHAR(64) NOT NULL,
  condition_level VARCHAR(3) NOT NULL,
  capture_time BIGINT NOT NULL,
  partition_key INT NOT NULL,
  read_count BIGINT,
  valid_object_count BIGINT,
  moving_average_read_rate FLOAT,
  deviation FLOAT,
  properties LONGTEXT,
  last_update_time BIGINT,
  PRIMARY KEY (facility_id, system_group_id, condition_name, condition_level, capture_time, partition_key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS daily_system_group_read_rate (
  facility_id SMALLINT NOT NULL,
  system_group_id SMALLINT NOT NULL,
  condition_name VARCHAR(64) NOT NULL,
  condition_level VARCHAR(3) NOT NULL,
  capture_time BIGINT NOT NULL,
  partition_key INT NOT NULL,
  read_count BIGINT,
  valid_object_count BIGINT,
  moving_average_read_rate FLOAT,
  deviation FLOAT,
  properties LONGTEXT,
  last_update_time BIGINT,
  PRIMARY KEY (facility_id, system_group_id, condition_name, condition_level, capture_time, partition_key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS shift_level_system_group_read_rate (
  facility_id SMALLINT NOT NULL,
  system_group_id SMALLINT NOT NULL,
  condition_name VARCHAR(64) NOT NULL,
  condition_level VARCHAR(3) NOT NULL,
  shift_start_time BIGINT NOT NULL,
  partition_key INT NOT NULL,
  shift_end_time BIGINT,
  read_count BIGINT,
  valid_object_count BIGINT,
  moving_average_read_rate FLOAT,
  deviation FLOAT,
  properties LONGTEXT,
  last_update_time BIGINT,
  PRIMARY KEY (facility_id, system_group_id, condition_name, condition_level, shift_start_time, partition_key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- Real-time read rates, one row per scanned object and condition (hourly partitions)

CREATE TABLE IF NOT EXISTS realtime_system_read_rate (
  facility_id VARCHAR(60) NOT NULL,
  system_id VARCHAR(60) NOT NULL,
  condition_name VARCHAR(60) NOT NULL,
  condition_level VARCHAR(3) NOT NULL,
  object_scan_time BIGINT NOT NULL,
  seqnb INT NOT NULL,
  partition_key INT NOT NULL,
  PRIMARY KEY (facility_id, system_id, condition_name, condition_level, object_scan_time, seqnb, partition_key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS realtime_device_group_read_rate (
  facility_id VARCHAR(60) NOT NULL,
  system_id VARCHAR(60) NOT NULL,
  device_group_id VARCHAR(60) NOT NULL,
  device_group_configuration_id SMALLINT NOT NULL,
  condition_name VARCHAR(60) NOT NULL,
  condition_level VARCHAR(3) NOT NULL,
  object_scan_time BIGINT NOT NULL,
  seqnb INT NOT NULL,
  partition_key INT NOT NULL,
  exclusive_read INT,
  PRIMARY KEY (facility_id, system_id, device_group_id, device_group_configuration_id, condition_name,
    condition_level, object_scan_time, seqnb, partition_key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- Real-time device read rates (RealtimeDeviceReadRateKey)

CREATE TABLE IF NOT EXISTS realtime_device_read_rate (
  facility_id VARCHAR(60) NOT NULL,
  system_id VARCHAR(60) NOT NULL,
  device_number TINYINT NOT NULL,
  condition_name VARCHAR(60) NOT NULL,
  condition_level VARCHAR(3) NOT NULL,
  object_scan_time BIGINT NOT NULL,
  seqnb INT NOT NULL,
  partition_key INT NOT NULL,
  exclusive_read INT,
  PRIMARY KEY (facility_id, system_id, device_number, condition_name, condition_level, object_scan_time, seqnb, partition_key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- Health and performance events (SystemHealthEventsKey, SystemPerformanceEventsKey, ShiftLevelSystemHealthEventKey,
-- ShiftLevelSystemPerformanceEventKey); the real-time ones are keyed by the event's UUID text

CREATE TABLE IF NOT EXISTS realtime_system_health_events (
  facility_id VARCHAR(60) NOT NULL,
  system_id VARCHAR(60) NOT NULL,
  id VARCHAR(36) NOT NULL,
  partition_key INT NOT NULL,
  severity VARCHAR(255),
  device_number VARCHAR(255),
  error_id VARCHAR(255),
  error_description VARCHAR(255),
  first_occurrence_time BIGINT,
  last_occurrence_time BIGINT,
  total_occurrence_msc_read BIGINT,
  event_acquired_time BIGINT,
  PRIMARY KEY (facility_id, system_id, id, partition_key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS realtime_system_performance_events (
  facility_id VARCHAR(60) NOT NULL,
  system_id VARCHAR(60) NOT NULL,
  id VARCHAR(36) NOT NULL,
  partition_key INT NOT NULL,
  event_id VARCHAR(5),
  type VARCHAR(20),
  type_id SMALLINT,
  type_value VARCHAR(64),
  condition_id SMALLINT,
  condition_name VARCHAR(64),
  condition_level VARCHAR(3),
  statistic_id SMALLINT,
  capture_time BIGINT,
  properties LONGTEXT,
  PRIMARY KEY (facility_id, system_id, id, partition_key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS shift_level_system_health_events (
  facility_id VARCHAR(60) NOT NULL,
  system_id VARCHAR(60) NOT NULL,
  shift_start_time BIGINT NOT NULL,
  severity VARCHAR(20) NOT NULL,
  device_number VARCHAR(60) NOT NULL,
  error_id VARCHAR(60) NOT NULL,
  partition_key INT NOT NULL,
  shift_end_time BIGINT,
  error_description VARCHAR(255),
  first_occurrence_time BIGINT,
  first_occurrence_acquired_time BIGINT,
  last_occurrence_time BIGINT,
  last_occurrence_acquired_time BIGINT,
  last_updated_time BIGINT,
  total_count BIGINT,
  total_count_msc_read BIGINT,
  shift_level_count BIGINT,
  PRIMARY KEY (facility_id, system_id, shift_start_time, severity, device_number, error_id, partition_key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS shift_level_system_performance_events (
  facility_id VARCHAR(60) NOT NULL,
  system_id VARCHAR(60) NOT NULL,
  shift_start_time BIGINT NOT NULL,
  type VARCHAR(20) NOT NULL,
  type_id SMALLINT NOT NULL,
  type_value VARCHAR(64) NOT NULL,
  event_id VARCHAR(5) NOT NULL,
  condition_id SMALLINT NOT NULL,
  condition_name VARCHAR(64) NOT NULL,
  condition_level VARCHAR(3) NOT NULL,
  statistic_id SMALLINT NOT NULL,
  partition_key INT NOT NULL,
  shift_end_time BIGINT,
  severity VARCHAR(255),
  first_occurrence_time BIGINT,
  last_occurrence_time BIGINT,
  last_updated_time BIGINT,
  total_count BIGINT,
  shift_level_count BIGINT,
  properties LONGTEXT,
  PRIMARY KEY (facility_id, system_id, shift_start_time, type, type_id, type_value, event_id, condition_id, condition_name,
    condition_level, statistic_id, partition_key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- Shift history (ShiftHistoryKey)

CREATE TABLE IF NOT EXISTS shift_history (
  facility_id VARCHAR(60) NOT NULL,
  config_id VARCHAR(60) NOT NULL,
  config_type VARCHAR(8) NOT NULL,
  shift_start_time BIGINT NOT NULL,
  partition_key INT NOT NULL,
  shift_end_time BIGINT,
  shift_name VARCHAR(255),
  properties TEXT,
  PRIMARY KEY (facility_id, config_id, config_type, shift_start_time, partition_key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

-- Shift level histograms (BarcodeHistogramKey, ObjectHistogramKey)

CREATE TABLE IF NOT EXISTS shift_level_barcode_histogram (
  facility_id VARCHAR(60) NOT NULL,
  system_id VARCHAR(60) NOT NULL,
  condition_id SMALLINT NOT NULL,
  condition_name VARCHAR(64) NOT NULL,
  condition_level VARCHAR(3) NOT NULL,
  statistic_id SMALLINT NOT NULL,
  unit VARCHAR(25) NOT NULL,
  positionType VARCHAR(8) NOT NULL,
  shift_start_time BIGINT NOT NULL,
  partition_key INT NOT NULL,
  shift_end_time BIGINT,
  stat_barcode_count INT,
  total_barcode_count INT,
  min_value FLOAT,
  max_value FLOAT,
  total_code_count FLOAT,
  buckets LONGTEXT,
  properties TEXT,
  last_update_time BIGINT,
  PRIMARY KEY (facility_id, system_id, condition_id, condition_name, condition_level, statistic_id, unit,
    positionType, shift_start_time, partition_key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;

CREATE TABLE IF NOT EXISTS shift_level_object_histogram (
  facility_id VARCHAR(60) NOT NULL,
  system_id VARCHAR(60) NOT NULL,
  unit VARCHAR(25) NOT NULL,
  positionType VARCHAR(8) NOT NULL,
  shift_start_time BIGINT NOT NULL,
  partition_key INT NOT NULL,
  shift_end_time BIGINT,
  total_object_count INT,
  total_positive_object_count INT,
  min_value FLOAT,
  max_value FLOAT,
  total_code_count FLOAT,
  buckets LONGTEXT,
  last_update_time BIGINT,
  PRIMARY KEY (facility_id, system_id, unit, positionType, shift_start_time, partition_key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8;
