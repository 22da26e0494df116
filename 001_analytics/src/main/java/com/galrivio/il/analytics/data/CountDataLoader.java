package com.galrivio.il.analytics.data;

import com.galrivio.as.models.common.v1.enums.EvaluationConditionLevel;
import com.galrivio.il.analytics.batch.IInterval;
import com.galrivio.il.analytics.cache.IDeviceGroupConfigurationMappingService;
import com.galrivio.il.analytics.dao.IDeviceGroupReadRateDao;
import com.galrivio.il.analytics.dao.IDeviceReadRateDao;
import com.galrivio.il.analytics.dao.ISystemGroupReadRateDao;
import com.galrivio.il.analytics.dao.ISystemReadRateDao;
import com.galrivio.il.analytics.dao.entity.IBaseReadRate;
import com.galrivio.il.analytics.dao.entity.IExclusiveReadRate;
import com.galrivio.il.analytics.model.AAPDeviceDTO;
import com.galrivio.il.analytics.model.AAPDeviceGroupDTO;
import com.galrivio.il.analytics.model.AAPStatisticsDTO;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.cache.KeyType;
import com.galrivio.il.commons.type.BarcodePositionType;

import java.util.EnumMap;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Loads historical (read from database) and realtime data into in memory shift data.
 */
@Component
public class CountDataLoader implements ICountDataLoader {
    /**
     * Logger
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(CountDataLoader.class);
    /**
     * System Read Rate DAO
     */
    @Autowired
    private ISystemReadRateDao systemReadRateDao;
    /**
     * System Group Read Rate DAO
     */
    @Autowired
    private ISystemGroupReadRateDao groupReadRateDao;
    /**
     * Device Read Rate DAO
     */
    @Autowired
    private IDeviceReadRateDao deviceReadRateDao;
    /**
     * Device Group Read Rate DAO
     */
    @Autowired
    private IDeviceGroupReadRateDao deviceGroupReadRateDao;
    /**
     * Service to map device group configurations to their ids
     */
    private IDeviceGroupConfigurationMappingService deviceGroupConfigurationMappingService;

    /**
     * Set the service to map device group configurations to their ids
     */
    @Autowired
    public void setDeviceGroupConfigurationMappingService(final IDeviceGroupConfigurationMappingService deviceGroupConfigurationMappingService) {
        this.deviceGroupConfigurationMappingService = deviceGroupConfigurationMappingService;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadAggregatedIntervalData(final ICountData newShiftData, final IStatisticCountData intervalStatisticData, final AAPStatisticsDTO statistic, final IInterval currentInterval) {
        loadAggregatedStatisticConditionData(newShiftData, intervalStatisticData, statistic, currentInterval);
    }

    /**
     * Aggregate historical and realtime condition data and add it to the new shift counts.
     *
     * @param newShiftData
     *            New shift counts where the condition data will be added to
     * @param intervalStatisticData
     *            realtime counts for the current interval
     * @param statistic
     *            statistic (contains metadata for the current condition)
     * @param currentInterval
     *            current interval
     */
    private void loadAggregatedStatisticConditionData(final ICountData newShiftData, final IStatisticCountData intervalStatisticData, final AAPStatisticsDTO statistic, final IInterval currentInterval) {
        // Without a shift interval there is no start for the historical range, so nothing is added
        // and nothing is logged. The same holds when the statistic lacks an id, condition id or
        // condition name. Only a bad current interval is logged.
        if ((newShiftData != null) && (newShiftData.getInterval() != null)) {
            if ((statistic != null) && !StringUtils.isEmpty(statistic.getStatisticId()) && !StringUtils.isEmpty(statistic.getConditionId()) && !StringUtils.isEmpty(statistic.getConditionName())) {
                if ((currentInterval != null) && (currentInterval.getStart() != null) && (currentInterval.getEnd() != null)) {
                    // Both totals start at zero, so a missing history row, a null column or absent
                    // realtime data each add nothing instead of a null. For example, 120
                    // historical reads plus 15 in the current interval store 135.
                    Long conditionCount = 0L;
                    Long validObjectCount = 0L;
                    /*
                     * Get Aggregated count for existing data in this interval
                     */
                    final IInterval shift = newShiftData.getInterval();
                    // History is read only when the shift began before the current interval. A
                    // shift starting with the current interval takes its counts from realtime data
                    // alone.
                    if ((shift != null) && shift.getStart().isBefore(currentInterval.getStart())) {
                        IBaseReadRate readRate;
                        // Group keys go to the group DAO, which takes no condition or statistic
                        // id. Every other key type goes to the system DAO.
                        if (KeyType.GROUP.equals(newShiftData.getCacheKey().getType())) {
                            // The range ends one nanosecond before the current interval starts, so
                            // the current interval is not counted twice; its counts are added from
                            // intervalStatisticData below. For an interval starting at 08:00 in a
                            // shift from 06:00, history covers 06:00 to 07:59:59.999999999.
                            // getConditionLevel() must be set, as name() is called on it without a
                            // check.
                            readRate = groupReadRateDao.getIntervalAggregatedReadRate(newShiftData.getCacheKey().getFacilityId(), newShiftData.getCacheKey().getId(), statistic.getConditionName(),
                                    statistic.getConditionLevel().name(), shift.getStart(), currentInterval.getStart().minusNanos(1));
                        } else {
                            readRate = systemReadRateDao.getIntervalSystemConditionCount(newShiftData.getCacheKey().getFacilityId(), newShiftData.getCacheKey().getId(), statistic.getConditionName(),
                                    statistic.getConditionId(), statistic.getConditionLevel().name(), statistic.getStatisticId(), shift.getStart(), currentInterval.getStart().minusNanos(1));
                        }
                        if (readRate != null) {
                            if (readRate.getReadCount() != null) {
                                conditionCount = readRate.getReadCount();
                            }
                            if (readRate.getValidObjectCount() != null) {
                                validObjectCount = readRate.getValidObjectCount();
                            }
                        }
                    }
                    /*
                     * Add counts for this interval
                     */
                    if (intervalStatisticData != null) {
                        // Each realtime value is added only when present, so a null field leaves
                        // the historical total unchanged.
                        if (intervalStatisticData.getConditionCount() != null) {
                            conditionCount = conditionCount + intervalStatisticData.getConditionCount();
                        }
                        if (intervalStatisticData.getValidObjectCount() != null) {
                            validObjectCount = validObjectCount + intervalStatisticData.getValidObjectCount();
                        }
                    }
                    /*
                     * Add the aggregated data record to the rolling interval data
                     */
                    newShiftData.getConditionData(statistic.getConditionName()).addStatistic(statistic.getStatisticId(), statistic.getName(), statistic.getThreshold(), conditionCount, 0, validObjectCount, 0,
                            new EnumMap<>(BarcodePositionType.class));
                } else {
                    // Reached only when the current interval or its start or end is null. The
                    // shift record is then left untouched.
                    LOGGER.error("Could not retrieve the current interval from the interval scheduler");
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadAggregatedIntervalData(final ICountData newShiftData, final IStatisticCountData intervalStatisticData, final AAPStatisticsDTO statistic, final AAPDeviceDTO device, final IInterval currentInterval) {
        loadAggregatedStatisticConditionData(newShiftData, intervalStatisticData, statistic, device, currentInterval);
    }

    /**
     * Aggregate historical and realtime condition data and add it to the new shift counts.
     *
     * @param newShiftData
     *            New shift counts where the condition data will be added to
     * @param intervalStatisticData
     *            realtime counts for the current interval
     * @param statistic
     *            statistic (contains metadata for the current condition)
     * @param device
     *            current device
     * @param currentInterval
     *            current interval
     */
    private void loadAggregatedStatisticConditionData(final ICountData newShiftData, final IStatisticCountData intervalStatisticData, final AAPStatisticsDTO statistic, final AAPDeviceDTO device,
            final IInterval currentInterval) {
        // The shift interval is not checked here. A null shift only skips the history query below,
        // and the realtime counts are still stored.
        if (newShiftData == null) {
            return;
        }
        if ((statistic != null) && !StringUtils.isEmpty(statistic.getStatisticId()) && !StringUtils.isEmpty(statistic.getConditionId()) && !StringUtils.isEmpty(statistic.getConditionName())) {
            // Device id and number both go into the history query, and the number also selects the
            // per-device record.
            if ((device != null) && !StringUtils.isEmpty(device.getDeviceId()) && !StringUtils.isEmpty(device.getDeviceNumber())) {
                if ((currentInterval != null) && (currentInterval.getStart() != null) && (currentInterval.getEnd() != null)) {
                    Integer deviceNumber;
                    // Only emptiness is checked above, so a non-numeric device number throws
                    // NumberFormatException here.
                    deviceNumber = Integer.parseInt(device.getDeviceNumber());
                    // Unlike the system and group variant, the record's threshold is the device's
                    // expected read rate for this condition and statistic, not
                    // statistic.getThreshold(). Exclusive counts are summed the same way as the
                    // other totals.
                    Long conditionCount = 0L;
                    Integer exclusiveCount = 0;
                    Long validObjectCount = 0L;
                    /*
                     * Get Aggregated count for existing data in this interval
                     */
                    final IInterval shift = newShiftData.getInterval();
                    if ((shift != null) && shift.getStart().isBefore(currentInterval.getStart())) {
                        // Same range as the system query: from shift start up to one nanosecond
                        // before the current interval.
                        final IExclusiveReadRate readRate = deviceReadRateDao.getAggregatedIntervalReadRate(newShiftData.getCacheKey().getFacilityId(), newShiftData.getCacheKey().getId(), device.getDeviceId(),
                                deviceNumber, statistic.getConditionId(), statistic.getConditionName(), statistic.getConditionLevel().name(), statistic.getStatisticId(), shift.getStart(), currentInterval.getStart()
                                        .minusNanos(1));
                        if (readRate != null) {
                            if (readRate.getReadCount() != null) {
                                conditionCount = readRate.getReadCount();
                            }
                            if (readRate.getExclusiveReadCount() != null) {
                                exclusiveCount = readRate.getExclusiveReadCount();
                            }
                            if (readRate.getValidObjectCount() != null) {
                                validObjectCount = readRate.getValidObjectCount();
                            }
                        }
                    }
                    /*
                     * Add counts for this interval
                     */
                    if (intervalStatisticData != null) {
                        if (intervalStatisticData.getConditionCount() != null) {
                            conditionCount = conditionCount + intervalStatisticData.getConditionCount();
                        }
                        if (intervalStatisticData.getExclusiveCount() != null) {
                            exclusiveCount = exclusiveCount + intervalStatisticData.getExclusiveCount();
                        }
                        if (intervalStatisticData.getValidObjectCount() != null) {
                            validObjectCount = validObjectCount + intervalStatisticData.getValidObjectCount();
                        }
                    }
                    /*
                     * Add the aggregated data record to the rolling interval data
                     */
                    newShiftData.getConditionData(deviceNumber, statistic.getConditionName()).addStatistic(statistic.getStatisticId(), statistic.getName(),
                            device.getExpectedReadRate(statistic.getConditionId(), statistic.getStatisticId()), conditionCount, exclusiveCount, validObjectCount, 0, new EnumMap<>(
                                    BarcodePositionType.class));
                } else {
                    LOGGER.error("Could not retrieve the current interval from the interval scheduler");
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadAggregatedIntervalData(final ICountData newShiftData, final IStatisticCountData intervalStatisticData, final AAPStatisticsDTO statistic, final AAPDeviceGroupDTO deviceGroup,
            final IInterval currentInterval) {
        loadAggregatedStatisticConditionData(newShiftData, intervalStatisticData, statistic, deviceGroup, currentInterval);
    }

    /**
     * Aggregate historical and realtime condition data and add it to the new shift counts.
     * 
     * @param newShiftData
     *            New shift counts where the condition data will be added to
     * @param intervalStatisticData
     *            realtime counts for the current interval
     * @param statistic
     *            statistic (contains metadata for the current condition)
     * @param deviceGroup
     *            current device group
     * @param currentInterval
     *            current interval
     */
    private void loadAggregatedStatisticConditionData(final ICountData newShiftData, final IStatisticCountData intervalStatisticData, final AAPStatisticsDTO statistic, final AAPDeviceGroupDTO deviceGroup,
            final IInterval currentInterval) {
        if (newShiftData == null) {
            return;
        }
        if ((statistic != null) && !StringUtils.isEmpty(statistic.getStatisticId()) && !StringUtils.isEmpty(statistic.getConditionId()) && !StringUtils.isEmpty(statistic.getConditionName())) {
            // The configuration string is mapped to an id for the history query and is also used
            // as it stands to pick the condition record, so it must be non-empty.
            if ((deviceGroup != null) && !StringUtils.isEmpty(deviceGroup.getDeviceGroupId()) && !StringUtils.isEmpty(deviceGroup.getDeviceGroupConfiguration())) {
                if ((currentInterval != null) && (currentInterval.getStart() != null) && (currentInterval.getEnd() != null)) {
                    Long conditionCount = 0L;
                    Integer exclusiveCount = 0;
                    Long validObjectCount = 0L;
                    /*
                     * Get Aggregated count for existing data in this interval
                     */
                    final IInterval shift = newShiftData.getInterval();
                    if ((shift != null) && shift.getStart().isBefore(currentInterval.getStart())) {
                        // The DAO receives the mapped configuration id, while getConditionData
                        // below receives the raw configuration string.
                        final IExclusiveReadRate readRate = deviceGroupReadRateDao.getIntervalAggregatedReadRate(newShiftData.getCacheKey().getFacilityId(), newShiftData.getCacheKey().getId(),
                                deviceGroup.getDeviceGroupId(), deviceGroupConfigurationMappingService.getDeviceGroupConfigurationId(deviceGroup.getDeviceGroupConfiguration()), statistic.getConditionId(),
                                statistic.getConditionName(), statistic.getConditionLevel().name(), statistic.getStatisticId(), shift.getStart(), currentInterval.getStart().minusNanos(1));
                        if (readRate != null) {
                            if (readRate.getReadCount() != null) {
                                conditionCount = readRate.getReadCount();
                            }
                            if (readRate.getExclusiveReadCount() != null) {
                                exclusiveCount = readRate.getExclusiveReadCount();
                            }
                            if (readRate.getValidObjectCount() != null) {
                                validObjectCount = readRate.getValidObjectCount();
                            }
                        }
                    }
                    /*
                     * Add counts for this interval
                     */
                    if (intervalStatisticData != null) {
                        if (intervalStatisticData.getConditionCount() != null) {
                            conditionCount = conditionCount + intervalStatisticData.getConditionCount();
                        }
                        if (intervalStatisticData.getExclusiveCount() != null) {
                            exclusiveCount = exclusiveCount + intervalStatisticData.getExclusiveCount();
                        }
                        if (intervalStatisticData.getValidObjectCount() != null) {
                            validObjectCount = validObjectCount + intervalStatisticData.getValidObjectCount();
                        }
                    }
                    /*
                     * Add the aggregated data record to the rolling interval data
                     */
                    newShiftData.getConditionData(deviceGroup.getDeviceGroupId(), deviceGroup.getDeviceGroupConfiguration(), statistic.getConditionName()).addStatistic(statistic.getStatisticId(),
                            statistic.getName(), deviceGroup.getExpectedReadRate(statistic.getConditionId(), statistic.getStatisticId()), conditionCount, exclusiveCount, validObjectCount, 0,
                            new EnumMap<>(BarcodePositionType.class));
                } else {
                    LOGGER.error("Could not retrieve the current interval from the interval scheduler");
                }
            }
        }
    }

    /**
     * Get realtime condition count
     * 
     * @param key
     *            metadata for the site (system / device group id)
     * @param conditionName
     *            name of the condition
     * @param conditionLevel
     *            level of the condition
     * @param interval
     *            time span
     * @return realtime condition count
     */
    @Override
    public Long getRealtimeConditionCount(final ICacheKey key, final String conditionName, final String conditionLevel, final IInterval interval) {
        Long conditionCount = 0L;
        // Only system keys are queried. Any other key type, group keys included, yields 0.
        if (KeyType.SYSTEM.equals(key.getType())) {
            conditionCount = systemReadRateDao.getRealtimeSystemReadRateCount(key.getFacilityId(), key.getId(), conditionName, conditionLevel, interval.getStart(), interval.getEnd());
        }
        // A null from the DAO is reported as 0, so callers always get a number. key and interval
        // must be non-null, as both are dereferenced.
        if (conditionCount == null) {
            conditionCount = 0L;
        }
        return conditionCount;
    }

    /**
     * Get realtime condition count
     * 
     * @param key
     *            metadata for the site (system / device group id)
     * @param conditionName
     *            name of the condition
     * @param conditionLevel
     *            level of the condition
     * @param deviceNumber
     *            number of the device
     * @param interval
     *            time span
     * @return realtime condition count
     */
    @Override
    public IExclusiveReadRate getRealtimeConditionCount(final ICacheKey key, final String conditionName, final String conditionLevel, final Integer deviceNumber, final IInterval interval) {
        // The DAO result is returned as is, without the null-to-zero mapping of the Long overload.
        return deviceReadRateDao.getRealtimeReadCounts(key.getFacilityId(), key.getId(), deviceNumber, conditionName, conditionLevel, interval.getStart(), interval.getEnd());
    }

    /**
     * Get realtime condition count
     * 
     * @param key
     *            metadata for the site (system / device group id)
     * @param conditionName
     *            name of the condition
     * @param conditionLevel
     *            level of the condition
     * @param deviceGroupId
     *            id of the device group
     * @param deviceGroupConfiguration
     *            configuration of the device group
     * @param interval
     *            time span
     * @return realtime condition count
     */
    @Override
    public IExclusiveReadRate getRealtimeConditionCount(final ICacheKey key, final String conditionName, final String conditionLevel, final String deviceGroupId, final String deviceGroupConfiguration,
            final IInterval interval) {
        return deviceGroupReadRateDao.getRealtimeDeviceGroupReadCounts(key.getFacilityId(), key.getId(), deviceGroupId, deviceGroupConfiguration, conditionName, conditionLevel, interval.getStart(),
                interval.getEnd());
    }

    /**
     * Load realtime valid object count
     * 
     * @param key
     *            metadata for the site (system / device group id)
     * @param interval
     *            current interval
     */
    @Override
    public Long getRealtimeValidObjectCount(final ICacheKey key, final IInterval interval) {
        // This goes through the Long overload, so a non-system key returns 0.
        return getRealtimeConditionCount(key, "SICKAP_ValidObject", EvaluationConditionLevel.OLC.name(), interval);
    }

    /**
     * Load realtime invalid object count
     * 
     * @param key
     *            metadata for the site (system / device group id)
     * @param interval
     *            current interval
     */
    @Override
    public Long getRealtimeInValidObjectCount(final ICacheKey key, final IInterval interval) {
        // Same system-only behaviour as the valid count: non-system keys return 0.
        return getRealtimeConditionCount(key, "SICKAP_InValidObject", EvaluationConditionLevel.OLC.name(), interval);
    }

    /**
     * Load aggregated historic valid object count for the shift and the current interval
     * 
     * @param key
     *            metadata for the site (system / device group id)
     * @param currentInterval
     *            current interval
     * @param shift
     *            shift interval
     */
    @Override
    public Long getAggregatedIntervalValidObjectCount(final ICacheKey key, final IInterval currentInterval, final IInterval shift) {
        /*
         * Get Aggregated count for existing data in this interval
         */
        if ((shift != null) && (currentInterval != null) && shift.getStart().isBefore(currentInterval.getStart())) {
            IBaseReadRate readRate;
            // Group keys use the group DAO and all others the system DAO, as in the condition
            // variant above.
            if (KeyType.GROUP.equals(key.getType())) {
                readRate = groupReadRateDao.getIntervalAggregatedReadRate(key.getFacilityId(), key.getId(), "SICKAP_ValidObject", EvaluationConditionLevel.OLC.name(), shift.getStart(), currentInterval.getStart()
                        .minusNanos(1));
            } else {
                // The fixed "-1" strings fill the condition id and statistic id parameters, as
                // there is no AAPStatisticsDTO here to supply them.
                readRate = systemReadRateDao.getIntervalSystemConditionCount(key.getFacilityId(), key.getId(), "SICKAP_ValidObject", "-1", EvaluationConditionLevel.OLC.name(), "-1", shift.getStart(),
                        currentInterval.getStart().minusNanos(1));
            }
            // Only the read count is returned; the row's valid object count is not used.
            if ((readRate != null) && (readRate.getReadCount() != null)) {
                return readRate.getReadCount();
            }
        }
        // Zero covers a missing shift or interval, a shift not starting before the current
        // interval, and an empty or null result.
        return 0L;
    }

    /**
     * Load aggregated historic invalid object count for the shift and the current interval
     * 
     * @param key
     *            metadata for the site (system / device group id)
     * @param currentInterval
     *            current interval
     * @param shift
     *            shift interval
     */
    @Override
    public Long getAggregatedIntervalInValidObjectCount(final ICacheKey key, final IInterval currentInterval, final IInterval shift) {
        /*
         * Get Aggregated count for existing data in this interval
         */
        if ((shift != null) && (currentInterval != null) && shift.getStart().isBefore(currentInterval.getStart())) {
            IBaseReadRate readRate;
            // Group keys use the group DAO and all others the system DAO. The fixed "-2"
            // strings fill the condition id and statistic id parameters.
            if (KeyType.GROUP.equals(key.getType())) {
                readRate = groupReadRateDao.getIntervalAggregatedReadRate(key.getFacilityId(), key.getId(), "SICKAP_InValidObject", EvaluationConditionLevel.OLC.name(), shift.getStart(), currentInterval
                        .getStart().minusNanos(1));
            } else {
                readRate = systemReadRateDao.getIntervalSystemConditionCount(key.getFacilityId(), key.getId(), "SICKAP_InValidObject", "-2", EvaluationConditionLevel.OLC.name(), "-2",
                        shift.getStart(), currentInterval.getStart().minusNanos(1));
            }
            if ((readRate != null) && (readRate.getReadCount() != null)) {
                return readRate.getReadCount();
            }
        }
        // Zero covers the same cases as the valid count: no shift or interval, no earlier history,
        // or no read count.
        return 0L;
    }
}
