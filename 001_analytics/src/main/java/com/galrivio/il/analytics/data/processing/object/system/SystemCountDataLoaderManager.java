/*
 * Builds the new reporting counts for a system configuration by merging the previous cycle's
 * counts with fresh counts from the count loader. Data carries the original and new interval data
 * plus original and new per-type data keyed by names such as SHIFT and REALTIME_SHIFT. For each
 * configured statistic, the interval entry is either copied from the original data or seeded from
 * a realtime count. That entry is then pushed into every per-type container, and the statistic is
 * removed from the original interval data so leftover conditions can be pruned. Histogram and
 * health-status data are then loaded from history on the first report, or carried over from the
 * original data.
 */
package com.galrivio.il.analytics.data.processing.object.system;

import com.galrivio.as.models.common.v1.enums.EvaluationConditionLevel;
import com.galrivio.il.analytics.cache.ICacheService;
import com.galrivio.il.analytics.cache.IDeviceGroupConfigurationMappingService;
import com.galrivio.il.analytics.dao.entity.IExclusiveReadRate;
import com.galrivio.il.analytics.data.ConditionCountData;
import com.galrivio.il.analytics.data.CountDataLoaderManager.Data;
import com.galrivio.il.analytics.data.IConditionCountData;
import com.galrivio.il.analytics.data.IConfigurationCountDataLoaderManager;
import com.galrivio.il.analytics.data.ICountData;
import com.galrivio.il.analytics.data.ICountDataLoader;
import com.galrivio.il.analytics.data.ISeverityData;
import com.galrivio.il.analytics.data.IStatisticCountData;
import com.galrivio.il.analytics.data.system.DeviceConditionCountData;
import com.galrivio.il.analytics.data.system.DeviceGroupConditionCountData;
import com.galrivio.il.analytics.data.system.IDeviceConditionCountData;
import com.galrivio.il.analytics.data.system.IDeviceGroupConditionCountData;
import com.galrivio.il.analytics.data.system.IHistogramDataLoader;
import com.galrivio.il.analytics.data.system.ISystemStatusDataLoader;
import com.galrivio.il.analytics.model.AAPBaseConfigurationDTO;
import com.galrivio.il.analytics.model.AAPDeviceDTO;
import com.galrivio.il.analytics.model.AAPDeviceGroupDTO;
import com.galrivio.il.analytics.model.AAPStatisticsDTO;
import com.galrivio.il.analytics.model.AAPSystemConfigDTO;
import com.galrivio.il.commons.model.global.config.FacilityConfigDTO;
import com.galrivio.il.commons.type.BarcodePositionType;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * The injected services are the only fields. The per-call caches are local maps, so nothing is
 * kept between calls apart from device types written back into the passed configuration's devices.
 */
@Component
public class SystemCountDataLoaderManager implements IConfigurationCountDataLoaderManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(SystemCountDataLoaderManager.class);

    /**
     * Lazy, so Spring injects a proxy that resolves the cache service on first use; it is only
     * needed when a device arrives without a resolved type.
     */
    @Autowired
    @Lazy
    private ICacheService cacheService;

    /**
     * Supplies realtime counts for statistics absent from the previous interval, and aggregates an
     * interval statistic into each per-type container.
     */
    @Autowired
    private ICountDataLoader countLoader;

    @Autowired
    private IHistogramDataLoader histogramLoader;

    @Autowired
    private ISystemStatusDataLoader systemStatusLoader;

    /**
     * Translates a device group's configuration into the id that the count loader's group query
     * expects.
     */
    @Autowired
    private IDeviceGroupConfigurationMappingService deviceGroupConfigurationMappingService;

    /**
     * Entry point; configurations that are not system configurations are ignored. A null valid
     * object count in the original REALTIME_SHIFT data marks the first report since start-up. That
     * switches histogram and health loading from carry-over to a historical load, and the lookup
     * expects REALTIME_SHIFT to be present in the original data.
     */
    @Override
    public void processConfiguration(AAPBaseConfigurationDTO configuration, Data data) {
        if (!(configuration instanceof AAPSystemConfigDTO)) {
            return;
        }

        AAPSystemConfigDTO system = (AAPSystemConfigDTO) configuration;
        Map<String, Long> conditionCounts = new HashMap<>();
        if (system.getObjectLevelStatistics() != null && !system.getObjectLevelStatistics().isEmpty()) {
            loadObjectLevelStatistics(system, data, system.getObjectLevelStatistics(), conditionCounts);
        }

        // Barcode-level statistics use their own count caches, so a condition name that appears at
        // both levels is queried once for each level.
        if (system.getBarcodeLevelStatistics() != null && !system.getBarcodeLevelStatistics().isEmpty()) {
            loadBarcodeLevelStatistics(system, data, system.getBarcodeLevelStatistics());
        }

        loadHistogramData(system, data, ((ICountData) data.getOrigData().get("REALTIME_SHIFT")).getValidObjectCount() == null);
        loadSystemHealthEvents(system, data, ((ICountData) data.getOrigData().get("REALTIME_SHIFT")).getValidObjectCount() == null);
    }

    /**
     * For each condition id, a fresh condition container is registered in the new interval data
     * and in every per-type container before any statistic is processed. This order matters
     * because processStatistic looks those containers up by name and adds statistics into them.
     * Statistics with an empty condition name are skipped entirely, including their system events.
     */
    private void loadObjectLevelStatistics(AAPSystemConfigDTO system, Data data, Map<String, Map<String, AAPStatisticsDTO>> objectLevelStatistics,
            Map<String, Long> conditionCounts) {
        for (Entry<String, Map<String, AAPStatisticsDTO>> conditionEntry : objectLevelStatistics.entrySet()) {
            String conditionId = conditionEntry.getKey();
            String conditionName = system.getConditionName(conditionId);
            EvaluationConditionLevel conditionLevel = system.getConditionLevel(conditionId);
            IConditionCountData intervalConditionData = new ConditionCountData(conditionId, conditionName, conditionLevel);
            intervalConditionData.setNoReadThreshold(system.getNoreadThreshold());
            data.getNewIntervalData().addConditionData(conditionName, intervalConditionData);
            data.getNewData().values().forEach(newData -> {
                IConditionCountData conditionData = new ConditionCountData(conditionId, conditionName, conditionLevel);
                conditionData.setNoReadThreshold(system.getNoreadThreshold());
                newData.addConditionData(conditionName, conditionData);
            });
            Map<String, AAPStatisticsDTO> statisticsMap = conditionEntry.getValue();
            for (AAPStatisticsDTO statistic : statisticsMap.values()) {
                if (!StringUtils.isEmpty(statistic.getConditionName())) {
                    processStatistic(data, statistic, conditionCounts);
                    // Called after processStatistic, so the new interval and shift containers
                    // passed here already hold this statistic.
                    systemStatusLoader.loadSystemEvents(data.getOrigIntervalData(), data.getOrigData().get("SHIFT"),
                            data.getOrigData().get("REALTIME_SHIFT"), data.getNewIntervalData(), data.getNewData().get("SHIFT"),
                            data.getNewData().get("REALTIME_SHIFT"), system, statistic);
                }
            }
            // processStatistic removes each handled statistic from the original interval condition
            // when the levels match. A condition found empty here therefore has nothing left over
            // and is dropped from the original system condition map.
            if (data.getOrigIntervalData().getConditionData(conditionName) != null && data.getOrigIntervalData()
                    .getConditionData(conditionName).getStatistics().isEmpty()) {
                data.getOrigIntervalData().getSystemConditionData().remove(conditionName);
            }
        }
    }

    /**
     * Builds the new interval entry for one system statistic, then the per-type entries, then
     * retires the original entry. If the original interval holds the same statistic id under the
     * same condition level, its counts and record flags are copied. Otherwise the condition's
     * realtime count is fetched once and cached in conditionCounts, so three new statistics on one
     * condition cost a single loader call. Such a statistic starts with zero exclusive and no-read
     * counts, the interval's valid object count and an empty histogram.
     */
    private void processStatistic(Data data, AAPStatisticsDTO statistic, Map<String, Long> conditionCounts) {
        // The name comes from the statistic, so every lookup below relies on it matching the name
        // under which the caller registered the condition container.
        String conditionName = statistic.getConditionName();
        String conditionLevel = statistic.getConditionLevel().name();
        if (data.getOrigIntervalData().getConditionData(conditionName) != null && data.getOrigIntervalData().getConditionData(conditionName)
                .getStatisticData(statistic.getStatisticId()) != null && statistic.getConditionLevel()
                .equals(data.getOrigIntervalData().getConditionData(conditionName).getConditionLevel())) {
            IStatisticCountData origStatisticData = data.getOrigIntervalData().getConditionData(conditionName)
                    .getStatisticData(statistic.getStatisticId());
            IConditionCountData newConditionData = data.getNewIntervalData().getConditionData(conditionName);
            Float expectedReadRate = statistic.getThreshold();
            processExistingStatistic(statistic, origStatisticData, newConditionData, expectedReadRate);
        } else {
            if (!conditionCounts.containsKey(conditionName)) {
                Long conditionCount = countLoader
                    .getRealtimeConditionCount(data.getNewIntervalData().getCacheKey(), conditionName, conditionLevel,
                            data.getNewIntervalData().getInterval());
                // A missing count is stored as 0, so later statistics of the same condition reuse
                // it instead of querying again.
                if (conditionCount == null) {
                    conditionCount = 0L;
                }
                conditionCounts.put(conditionName, conditionCount);
            }
            Long conditionCount = conditionCounts.get(conditionName);
            Long validObjectCount = data.getNewIntervalData().getValidObjectCount();
            data.getNewIntervalData().getConditionData(conditionName)
                .addStatistic(statistic.getStatisticId(), statistic.getName(), statistic.getThreshold(), conditionCount, 0, validObjectCount,
                        0, new EnumMap<>(BarcodePositionType.class));
        }

        // Must follow the interval step, because the per-type fallback reads the interval
        // statistic just added above.
        processStatistic(data, statistic, conditionName);

        // Removed only when the original condition has the statistic's level. An original
        // condition recorded under another level keeps its statistics and is then not pruned by
        // the caller.
        if (data.getOrigIntervalData().getConditionData(conditionName) != null && conditionLevel
                .equals(data.getOrigIntervalData().getConditionData(conditionName).getConditionLevel().name())) {
            data.getOrigIntervalData().getConditionData(conditionName).removeStatistic(statistic.getStatisticId());
        }
    }

    /**
     * Repeats the interval decision for each per-type container, such as SHIFT and REALTIME_SHIFT,
     * skipping any container whose interval is null. A matching original statistic of the same
     * level is copied; otherwise the container is filled by aggregating over the new interval
     * statistic. Only SHIFT also gets barcode histogram data. The original data is expected to
     * contain every key of the new data map.
     */
    private void processStatistic(Data data, AAPStatisticsDTO statistic, String conditionName) {
        data.getNewData().forEach((dataType, newData) -> {
            if (newData.getInterval() != null) {
                if (data.getOrigData().get(dataType).getConditionData(conditionName) != null && data.getOrigData().get(dataType)
                    .getConditionData(conditionName).getStatisticData(statistic.getStatisticId()) != null && data.getOrigData()
                            .get(dataType).getConditionData(conditionName).getConditionLevel().equals(statistic.getConditionLevel())) {
                    IStatisticCountData origStatisticData = data.getOrigData().get(dataType).getConditionData(conditionName)
                        .getStatisticData(statistic.getStatisticId());
                    IConditionCountData newConditionData = newData.getConditionData(conditionName);
                    Float expectedReadRate = statistic.getThreshold();
                    processExistingStatistic(statistic, origStatisticData, newConditionData, expectedReadRate);
                } else {
                    // The interval statistic exists here because it was added to the new interval
                    // data before this method was called.
                    IStatisticCountData statisticData = data.getNewIntervalData().getConditionData(conditionName).getStatisticData(statistic.getStatisticId());
                    countLoader.loadAggregatedIntervalData(newData, statisticData, statistic, data.getNewIntervalData().getInterval());
                    if ("SHIFT".equals(dataType)) {
                        histogramLoader.loadBarcodeHistogramData(newData, statistic);
                    }
                }
            }
        });
    }

    /**
     * Uses the same container setup as the object level, with two call-local caches: realtime
     * counts per condition for system statistics, and read-rate records shared by the device and
     * device-group steps. Unlike the object level, empty-condition pruning runs after each
     * statistic. System events and device and group processing also run even when the statistic's
     * condition name is empty.
     */
    private void loadBarcodeLevelStatistics(AAPSystemConfigDTO configuration, Data data,
            Map<String, Map<String, AAPStatisticsDTO>> barcodeLevelStatistics) {
        Map<String, Long> conditionCounts = new HashMap<>();
        Map<String, IExclusiveReadRate> readRateCounts = new HashMap<>();
        for (Entry<String, Map<String, AAPStatisticsDTO>> conditionEntry : barcodeLevelStatistics.entrySet()) {
            String conditionId = conditionEntry.getKey();
            String conditionName = configuration.getConditionName(conditionId);
            EvaluationConditionLevel conditionLevel = configuration.getConditionLevel(conditionId);
            IConditionCountData intervalConditionData = new ConditionCountData(conditionId, conditionName, conditionLevel);
            intervalConditionData.setNoReadThreshold(configuration.getNoreadThreshold());
            data.getNewIntervalData().addConditionData(conditionName, intervalConditionData);
            data.getNewData().values().forEach(newData -> {
                IConditionCountData newConditionData = new ConditionCountData(conditionId, conditionName, conditionLevel);
                newConditionData.setNoReadThreshold(configuration.getNoreadThreshold());
                newData.addConditionData(conditionName, newConditionData);
            });
            Map<String, AAPStatisticsDTO> statisticsMap = conditionEntry.getValue();
            for (AAPStatisticsDTO statistic : statisticsMap.values()) {
                if (!StringUtils.isEmpty(statistic.getConditionName())) {
                    processStatistic(data, statistic, conditionCounts);
                }

                // Checked inside the loop, so the condition is dropped as soon as its last
                // original statistic is removed; later statistics of that condition then take the
                // realtime-count path.
                if (data.getOrigIntervalData().getConditionData(conditionName) != null && data.getOrigIntervalData().getConditionData(conditionName)
                        .getStatistics().isEmpty()) {
                    data.getOrigIntervalData().getSystemConditionData().remove(conditionName);
                }

                systemStatusLoader.loadSystemEvents(data.getOrigIntervalData(), data.getOrigData().get("SHIFT"),
                        data.getOrigData().get("REALTIME_SHIFT"), data.getNewIntervalData(), data.getNewData().get("SHIFT"),
                        data.getNewData().get("REALTIME_SHIFT"), configuration, statistic);
                // Device and group steps share readRateCounts. Device entries are keyed by
                // condition name plus device number and group entries by condition name plus group
                // id; for example "Cond" and device 7 give "Cond7".
                loadDeviceStatisticData(configuration, data, statistic, readRateCounts);
                loadDeviceGroupStatisticData(configuration, data, statistic, readRateCounts);
            }
        }
    }

    /**
     * A system without devices has no device-level work; otherwise each device is handled
     * independently for this statistic.
     */
    private void loadDeviceStatisticData(AAPSystemConfigDTO system, Data data, AAPStatisticsDTO statistic, Map<String, IExclusiveReadRate> conditionCounts) {
        if (system.getDevices() == null || system.getDevices().isEmpty()) {
            return;
        }

        for (AAPDeviceDTO device : system.getDevices().values()) {
            processDeviceStatistc(system, device, data, statistic, conditionCounts);
        }
    }

    /**
     * Only devices whose type reads barcodes get device-level statistics. A device without a
     * resolved type has it looked up in the cached facility's device types and written back onto
     * the device, so later statistics for the same device skip the lookup. Device condition
     * containers are created with level BLC only when absent. A container built for an earlier
     * statistic of the same condition is therefore reused and keeps its statistics.
     */
    private void processDeviceStatistc(AAPSystemConfigDTO system, AAPDeviceDTO device, Data data, AAPStatisticsDTO statistic,
            Map<String, IExclusiveReadRate> conditionCounts) {
        if (device.getType() == null) {
            if (StringUtils.isEmpty(device.getDeviceType())) {
                // something has gone badly wrong if we dont have a device type
                LOGGER.error("Unknown device type for device {}", device);
                return;
            }
            FacilityConfigDTO facility = cacheService.getFacility();
            if (facility != null && facility.getDeviceTypes() != null && !facility.getDeviceTypes().isEmpty() && facility.getDeviceTypes()
                    .containsKey(device.getDeviceType())) {
                device.setType(facility.getDeviceTypes().get(device.getDeviceType()));
            }
        }
        if (device.getType() == null || device.getType().getReadsBarcode() == null || !device.getType().getReadsBarcode()) {
            return;
        }
        String conditionName = statistic.getConditionName();
        String conditionId = statistic.getConditionId();
        // A non-numeric device number makes parseInt throw NumberFormatException, which escapes
        // the device loop and the whole processConfiguration call.
        Integer deviceNumber = Integer.parseInt(device.getDeviceNumber());
        if (data.getNewIntervalData().getConditionData(deviceNumber, conditionName) == null) {
            IDeviceConditionCountData deviceConditionData = new DeviceConditionCountData(conditionId, conditionName, EvaluationConditionLevel.BLC,
                    device.getDeviceId(), deviceNumber, device.getDeviceName());
            deviceConditionData.setNoReadThreshold(device.getNoReadThreshold());
            data.getNewIntervalData().addConditionData(deviceNumber, conditionName, deviceConditionData);
        }
        data.getNewData().values().forEach(newData -> {
            if (newData.getConditionData(deviceNumber, conditionName) == null) {
                IDeviceConditionCountData deviceConditionData = new DeviceConditionCountData(conditionId, conditionName, EvaluationConditionLevel.BLC,
                        device.getDeviceId(), deviceNumber, device.getDeviceName());
                deviceConditionData.setNoReadThreshold(device.getNoReadThreshold());
                newData.addConditionData(deviceNumber, conditionName, deviceConditionData);
            }
        });
        // Device events are loaded only after this statistic exists in the new interval and
        // per-type device containers.
        processStatistic(data, statistic, device, conditionCounts);
        systemStatusLoader.loadDeviceEvents(data.getOrigIntervalData(), data.getOrigData().get("SHIFT"),
                data.getOrigData().get("REALTIME_SHIFT"), data.getNewIntervalData(), data.getNewData().get("SHIFT"),
                data.getNewData().get("REALTIME_SHIFT"), system, device, statistic);
    }

    /**
     * Device variant of the interval step. An original device statistic with the same id is copied
     * without any condition-level check, using the device's own expected read rate for this
     * condition and statistic rather than the statistic threshold. Otherwise the read and
     * exclusive read counts come from the count loader, cached per condition and device. A null
     * result is not cached, so it is queried again for the next statistic.
     */
    private void processStatistic(Data data, AAPStatisticsDTO statistic, AAPDeviceDTO device, Map<String, IExclusiveReadRate> conditionCounts) {
        String conditionName = statistic.getConditionName();
        String conditionLevel = statistic.getConditionLevel().name();
        Integer deviceNumber = Integer.parseInt(device.getDeviceNumber());
        if (data.getOrigIntervalData().getConditionData(deviceNumber, conditionName) != null && data.getOrigIntervalData()
                .getConditionData(deviceNumber, conditionName).getStatisticData(statistic.getStatisticId()) != null) {
            IStatisticCountData origStatisticData = data.getOrigIntervalData().getConditionData(deviceNumber, conditionName)
                    .getStatisticData(statistic.getStatisticId());
            IConditionCountData newConditionData = data.getNewIntervalData().getConditionData(deviceNumber, conditionName);
            Float expectedReadRate = device.getExpectedReadRate(statistic.getConditionId(), statistic.getStatisticId());
            processExistingStatistic(statistic, origStatisticData, newConditionData, expectedReadRate);
        } else {
            if (!conditionCounts.containsKey(conditionName + deviceNumber)) {
                IExclusiveReadRate deviceReadRate = countLoader
                    .getRealtimeConditionCount(data.getNewIntervalData().getCacheKey(), conditionName, conditionLevel, deviceNumber,
                            data.getNewIntervalData().getInterval());
                if (deviceReadRate != null) {
                    conditionCounts.put(conditionName + deviceNumber, deviceReadRate);
                }
            }
            IExclusiveReadRate deviceReadRate = conditionCounts.get(conditionName + deviceNumber);
            Long conditionCount = 0L;
            Integer exclusiveCount = 0;
            // Missing parts default to zero; for example, a read count of 40 with a null exclusive
            // count gives conditionCount 40 and exclusiveCount 0.
            if (deviceReadRate != null) {
                if (deviceReadRate.getReadCount() != null) {
                    conditionCount = deviceReadRate.getReadCount();
                }
                if (deviceReadRate.getExclusiveReadCount() != null) {
                    exclusiveCount = deviceReadRate.getExclusiveReadCount();
                }
            }
            data.getNewIntervalData().getConditionData(deviceNumber, conditionName)
                .addStatistic(statistic.getStatisticId(), statistic.getName(),
                        device.getExpectedReadRate(statistic.getConditionId(), statistic.getStatisticId()), conditionCount, exclusiveCount,
                        data.getNewIntervalData().getValidObjectCount(), 0, new EnumMap<>(BarcodePositionType.class));
        }

        // The per-type step needs the interval statistic added above. Afterwards the original
        // device statistic is removed regardless of its level.
        processStatistic(data, statistic, device, conditionName);

        if (data.getOrigIntervalData().getConditionData(deviceNumber, conditionName) != null) {
            data.getOrigIntervalData().getConditionData(deviceNumber, conditionName).removeStatistic(statistic.getStatisticId());
        }
    }

    /**
     * Per-type device step: for each container with a non-null interval, it copies a matching
     * original statistic or aggregates the new interval statistic for this device. No histogram
     * data is loaded at device level.
     */
    private void processStatistic(Data data, AAPStatisticsDTO statistic, AAPDeviceDTO device, String conditionName) {
        Integer deviceNumber = Integer.parseInt(device.getDeviceNumber());
        data.getNewData().forEach((dataType, newData) -> {
            if (newData.getInterval() != null) {
                if (data.getOrigData().get(dataType).getConditionData(deviceNumber, conditionName) != null && data.getOrigData().get(dataType)
                    .getConditionData(deviceNumber, conditionName).getStatisticData(statistic.getStatisticId()) != null) {
                    IStatisticCountData origStatisticData = data.getOrigData().get(dataType).getConditionData(deviceNumber, conditionName)
                        .getStatisticData(statistic.getStatisticId());
                    IConditionCountData newConditionData = newData.getConditionData(deviceNumber, conditionName);
                    Float expectedReadRate = device.getExpectedReadRate(statistic.getConditionId(), statistic.getStatisticId());
                    processExistingStatistic(statistic, origStatisticData, newConditionData, expectedReadRate);
                } else {
                    IStatisticCountData statisticData = data.getNewIntervalData().getConditionData(deviceNumber, conditionName)
                        .getStatisticData(statistic.getStatisticId());
                    countLoader.loadAggregatedIntervalData(newData, statisticData, statistic, device, data.getNewIntervalData().getInterval());
                }
            }
        });
    }

    /**
     * Group variant of the device step. Containers are keyed by group id, the group's
     * configuration and the condition name, and are created with level BLC only when absent. Every
     * group is processed, with no barcode-reading filter like the one applied to devices.
     */
    private void loadDeviceGroupStatisticData(AAPSystemConfigDTO system, Data data, AAPStatisticsDTO statistic,
            Map<String, IExclusiveReadRate> conditionCounts) {
        if (system.getDeviceGroups() == null || system.getDeviceGroups().isEmpty()) {
            return;
        }
        String conditionName = statistic.getConditionName();
        String conditionId = statistic.getConditionId();
        for (AAPDeviceGroupDTO deviceGroup : system.getDeviceGroups().values()) {
            String deviceGroupId = deviceGroup.getDeviceGroupId();
            if (data.getNewIntervalData().getConditionData(deviceGroupId, deviceGroup.getDeviceGroupConfiguration(), conditionName) == null) {
                IDeviceGroupConditionCountData deviceConditionData = new DeviceGroupConditionCountData(conditionId, conditionName,
                        EvaluationConditionLevel.BLC, deviceGroupId, deviceGroup.getDeviceGroupName(), deviceGroup.getDeviceGroupConfiguration());
                deviceConditionData.setNoReadThreshold(deviceGroup.getNoReadThreshold());
                data.getNewIntervalData().addConditionData(deviceGroupId, deviceGroup.getDeviceGroupConfiguration(), conditionName,
                        deviceConditionData);
            }
            data.getNewData().values().forEach(newData -> {
                if (newData.getConditionData(deviceGroupId, deviceGroup.getDeviceGroupConfiguration(), conditionName) == null) {
                    IDeviceGroupConditionCountData deviceConditionData = new DeviceGroupConditionCountData(conditionId, conditionName,
                            EvaluationConditionLevel.BLC, deviceGroupId, deviceGroup.getDeviceGroupName(), deviceGroup.getDeviceGroupConfiguration());
                    deviceConditionData.setNoReadThreshold(deviceGroup.getNoReadThreshold());
                    newData.addConditionData(deviceGroupId, deviceGroup.getDeviceGroupConfiguration(), conditionName, deviceConditionData);
                }
            });
            processStatistic(data, statistic, deviceGroup, conditionCounts);
            systemStatusLoader.loadDeviceGroupEvents(data.getOrigIntervalData(), data.getOrigData().get("SHIFT"),
                    data.getOrigData().get("REALTIME_SHIFT"), data.getNewIntervalData(), data.getNewData().get("SHIFT"),
                    data.getNewData().get("REALTIME_SHIFT"), system, deviceGroup, statistic);
        }
    }

    /**
     * Like the device variant, but the count query also needs the group configuration's id from
     * the mapping service. The cache key is the condition name plus the group id, without the
     * configuration, so later statistics of the same condition and group reuse one query result.
     */
    private void processStatistic(Data data, AAPStatisticsDTO statistic, AAPDeviceGroupDTO deviceGroup, Map<String, IExclusiveReadRate> conditionCounts) {
        String conditionName = statistic.getConditionName();
        String conditionLevel = statistic.getConditionLevel().name();
        String deviceGroupId = deviceGroup.getDeviceGroupId();

        if (data.getOrigIntervalData().getConditionData(deviceGroupId, deviceGroup.getDeviceGroupConfiguration(), conditionName) != null && data
            .getOrigIntervalData().getConditionData(deviceGroupId, deviceGroup.getDeviceGroupConfiguration(), conditionName)
            .getStatisticData(statistic.getStatisticId()) != null) {
            IStatisticCountData origStatisticData = data.getOrigIntervalData()
                .getConditionData(deviceGroupId, deviceGroup.getDeviceGroupConfiguration(), conditionName)
                .getStatisticData(statistic.getStatisticId());
            IConditionCountData newConditionData = data.getNewIntervalData()
                .getConditionData(deviceGroupId, deviceGroup.getDeviceGroupConfiguration(), conditionName);
            Float expectedReadRate = deviceGroup.getExpectedReadRate(statistic.getConditionId(), statistic.getStatisticId());
            processExistingStatistic(statistic, origStatisticData, newConditionData, expectedReadRate);
        } else {
            if (!conditionCounts.containsKey(conditionName + deviceGroupId)) {
                IExclusiveReadRate deviceGroupReadRate = countLoader
                    .getRealtimeConditionCount(data.getNewIntervalData().getCacheKey(), conditionName, conditionLevel, deviceGroupId,
                            deviceGroupConfigurationMappingService.getDeviceGroupConfigurationId(deviceGroup.getDeviceGroupConfiguration()),
                            data.getNewIntervalData().getInterval());
                if (deviceGroupReadRate != null) {
                    conditionCounts.put(conditionName + deviceGroupId, deviceGroupReadRate);
                }
            }
            IExclusiveReadRate deviceGroupReadRate = conditionCounts.get(conditionName + deviceGroupId);
            Long conditionCount = 0L;
            Integer exclusiveCount = 0;
            if (deviceGroupReadRate != null) {
                if (deviceGroupReadRate.getReadCount() != null) {
                    conditionCount = deviceGroupReadRate.getReadCount();
                }
                if (deviceGroupReadRate.getExclusiveReadCount() != null) {
                    exclusiveCount = deviceGroupReadRate.getExclusiveReadCount();
                }
            }
            data.getNewIntervalData().getConditionData(deviceGroupId, deviceGroup.getDeviceGroupConfiguration(), conditionName)
                .addStatistic(statistic.getStatisticId(), statistic.getName(),
                        deviceGroup.getExpectedReadRate(statistic.getConditionId(), statistic.getStatisticId()), conditionCount, exclusiveCount,
                        data.getNewIntervalData().getValidObjectCount(), 0, new EnumMap<>(BarcodePositionType.class));
        }

        processStatistic(data, statistic, deviceGroup, conditionName);

        if (data.getOrigIntervalData().getConditionData(deviceGroupId, deviceGroup.getDeviceGroupConfiguration(), conditionName) != null) {
            data.getOrigIntervalData().getConditionData(deviceGroupId, deviceGroup.getDeviceGroupConfiguration(), conditionName)
                .removeStatistic(statistic.getStatisticId());
        }
    }

    /**
     * Per-type group step: for each container with a non-null interval, it copies a matching
     * original group statistic or aggregates the new interval statistic for this group.
     */
    private void processStatistic(Data data, AAPStatisticsDTO statistic, AAPDeviceGroupDTO deviceGroup, String conditionName) {
        String deviceGroupId = deviceGroup.getDeviceGroupId();
        data.getNewData().forEach((dataType, newData) -> {
            if (newData.getInterval() != null) {
                if (data.getOrigData().get(dataType).getConditionData(deviceGroupId, deviceGroup.getDeviceGroupConfiguration(), conditionName)
                    != null && data.getOrigData().get(dataType)
                    .getConditionData(deviceGroupId, deviceGroup.getDeviceGroupConfiguration(), conditionName)
                    .getStatisticData(statistic.getStatisticId()) != null) {
                    IStatisticCountData origStatisticData = data.getOrigData().get(dataType)
                        .getConditionData(deviceGroupId, deviceGroup.getDeviceGroupConfiguration(), conditionName)
                        .getStatisticData(statistic.getStatisticId());
                    IConditionCountData newConditionData = newData
                        .getConditionData(deviceGroupId, deviceGroup.getDeviceGroupConfiguration(), conditionName);
                    Float expectedReadRate = deviceGroup.getExpectedReadRate(statistic.getConditionId(), statistic.getStatisticId());
                    processExistingStatistic(statistic, origStatisticData, newConditionData, expectedReadRate);
                } else {
                    IStatisticCountData statisticData = data.getNewIntervalData()
                        .getConditionData(deviceGroupId, deviceGroup.getDeviceGroupConfiguration(), conditionName)
                        .getStatisticData(statistic.getStatisticId());
                    countLoader.loadAggregatedIntervalData(newData, statisticData, statistic, deviceGroup, data.getNewIntervalData().getInterval());
                }
            }
        });
    }

    /**
     * Copies one original statistic into the new condition container. Condition, exclusive, valid
     * object and no-read counts and the histogram come from the original, while the expected read
     * rate comes from the current configuration, so a changed threshold takes effect in the
     * carried-over entry. The new or existing record flag is carried over; a statistic with
     * neither flag keeps whatever addStatistic set. newConditionData is expected to exist already.
     */
    private void processExistingStatistic(AAPStatisticsDTO statistic, IStatisticCountData origStatisticData, IConditionCountData newConditionData,
            Float expectedReadRate) {
        newConditionData.addStatistic(statistic.getStatisticId(), statistic.getName(), expectedReadRate, origStatisticData.getConditionCount(),
                origStatisticData.getExclusiveCount(), origStatisticData.getValidObjectCount(), origStatisticData.getNoReadCount(),
                origStatisticData.getHistogramData());
        if (origStatisticData.isNewRecord()) {
            newConditionData.getStatisticData(statistic.getStatisticId()).setAsNewRecord();
        } else if (origStatisticData.isExistingRecord()) {
            newConditionData.getStatisticData(statistic.getStatisticId()).setAsExistingRecord();
        }
    }

    /**
     * After the first report, the original SHIFT histogram entries are copied into the new SHIFT
     * container, replacing any entries with the same key.
     */
    private void loadHistogramData(AAPBaseConfigurationDTO configuration, Data data, boolean isStartUp) {
        if (!(configuration instanceof AAPSystemConfigDTO)) {
            return;
        }

        if ((isStartUp)) { // first report, load historical data
            histogramLoader.loadHistogramData((AAPSystemConfigDTO) configuration, data.getNewData().get("SHIFT"));
        } else {
            data.getNewData().get("SHIFT").getHistogramData().putAll(data.getOrigData().get("SHIFT").getHistogramData());
        }
    }

    /**
     * On the first report, health status is loaded for the new interval and both shift containers.
     * Otherwise each original severity in the interval, SHIFT and REALTIME_SHIFT data is added
     * onto the matching new severity; for example, a new count of 2 and an original count of 3
     * give 5. Original health events replace new ones with the same key.
     */
    private void loadSystemHealthEvents(AAPBaseConfigurationDTO configuration, Data data, boolean isStartUp) {
        if (!(configuration instanceof AAPSystemConfigDTO)) {
            return;
        }
        if (isStartUp) {
            systemStatusLoader.loadHealthStatus((AAPSystemConfigDTO) configuration, data.getNewIntervalData(), data.getNewData().get("SHIFT"),
                    data.getNewData().get("REALTIME_SHIFT"), isStartUp);
        } else {
            data.getOrigIntervalData().getSystemStatus().forEach((severity, severityData) -> {
                ISeverityData newSeverityData = data.getNewIntervalData().getStatus(severity);
                newSeverityData.setSeverityCount(newSeverityData.getSeverityCount() + severityData.getSeverityCount());
                newSeverityData.getHealthEventDataMap().putAll(severityData.getHealthEventDataMap());
            });
            data.getOrigData().get("SHIFT").getSystemStatus().forEach((severity, severityData) -> {
                ISeverityData newSeverityData = data.getNewData().get("SHIFT").getStatus(severity);
                newSeverityData.setSeverityCount(newSeverityData.getSeverityCount() + severityData.getSeverityCount());
                newSeverityData.getHealthEventDataMap().putAll(severityData.getHealthEventDataMap());
            });
            data.getOrigData().get("REALTIME_SHIFT").getSystemStatus().forEach((severity, severityData) -> {
                ISeverityData newSeverityData = data.getNewData().get("REALTIME_SHIFT").getStatus(severity);
                newSeverityData.setSeverityCount(newSeverityData.getSeverityCount() + severityData.getSeverityCount());
                newSeverityData.getHealthEventDataMap().putAll(severityData.getHealthEventDataMap());
            });
        }
    }
}
