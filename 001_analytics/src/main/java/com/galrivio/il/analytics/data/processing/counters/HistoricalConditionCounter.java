/*
 * Serves historical condition read-rate counts for a system, a system group, a device group or a
 * single device, fetching each one from a read-rate DAO on first request and caching it in static
 * maps shared by every instance. Each public getter first loads the configuration through the
 * cache service, checks its concrete type and resolves the condition's level (and, for the
 * device-group and device getters, its name). It then looks up a per-condition map keyed by the
 * requested start and end interval. When a configuration is updated or deleted, the config-cache
 * callbacks drop the cached entries for that key, so later calls reload from the DAOs.
 */
package com.galrivio.il.analytics.data.processing.counters;

import com.jcabi.aspects.Loggable;
import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.as.models.common.v1.enums.EvaluationConditionLevel;
import com.galrivio.il.analytics.batch.IInterval;
import com.galrivio.il.analytics.batch.Interval;
import com.galrivio.il.analytics.batch.IntervalType;
import com.galrivio.il.analytics.cache.ICacheService;
import com.galrivio.il.analytics.cache.IConfigCache;
import com.galrivio.il.analytics.dao.IDeviceGroupReadRateDao;
import com.galrivio.il.analytics.dao.IDeviceReadRateDao;
import com.galrivio.il.analytics.dao.ISystemGroupReadRateDao;
import com.galrivio.il.analytics.dao.ISystemReadRateDao;
import com.galrivio.il.analytics.dao.entity.IExclusiveReadRate;
import com.galrivio.il.analytics.dao.entity.ISystemGroupReadRate;
import com.galrivio.il.analytics.dao.entity.ISystemReadRate;
import com.galrivio.il.analytics.model.AAPBaseConfigurationDTO;
import com.galrivio.il.analytics.model.AAPSystemConfigDTO;
import com.galrivio.il.analytics.model.AAPSystemGroupDTO;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.cache.KeyType;
import com.galrivio.il.commons.util.LRUCache;

import java.time.Instant;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * {@link HistoricalConditionCounter} implements the {@link IHistoricalConditionCounter} interface and provides method to retrieve condition related data
 * from persistence layer. Caches result on successful retrieval till next rule update or a cache eviction.
 * 
 */
@Component
public class HistoricalConditionCounter implements IHistoricalConditionCounter, IConfigCache {

    static final Logger LOGGER = LoggerFactory.getLogger(HistoricalConditionCounter.class);

    /**
     * Three-level caches: configuration cache key, then a condition key string, then the requested
     * interval, then the DAO result; being static, they are shared across all instances of this
     * component.
     */
    private static final Map<ICacheKey, Map<String, Map<IInterval, ISystemReadRate>>> SYSTEM_CONDITION_COUNTS = new ConcurrentHashMap<>();
    private static final Map<ICacheKey, Map<String, Map<IInterval, ISystemGroupReadRate>>> SYSTEM_GROUP_CONDITION_COUNTS = new ConcurrentHashMap<>();
    /**
     * Holds both device-group and device results; each is told apart by the condition key string
     * built in its getter.
     */
    private static final Map<ICacheKey, Map<String, Map<IInterval, IExclusiveReadRate>>> BARCODE_CONDITION_COUNTS = new ConcurrentHashMap<>();

    /**
     * Lazy injection lets Spring hand over a proxy that resolves the cache service on first use
     * instead of at construction time.
     */
    @Autowired
    @Lazy
    ICacheService cacheService;

    @Autowired
    ISystemReadRateDao systemReadRateDao;
    @Autowired
    IDeviceReadRateDao deviceReadRateDao;
    @Autowired
    IDeviceGroupReadRateDao deviceGroupReadRateDao;
    @Autowired
    private ISystemGroupReadRateDao groupReadRateDao;

    @Override
    public void updateConfig(ICacheKey cacheKey, AAPBaseConfigurationDTO configuration) {
        // An update needs no new data here; clearing the key is enough, because each getter
        // refills its maps lazily on the next request.
        deleteConfig(cacheKey);
    }

    @Override
    public void deleteConfig(ICacheKey key) {
        // Remove all entries if AAP is updated
        if (KeyType.SYSTEM.equals(key.getType())) {
            // The key's type picks which aggregate cache to clear; the device-group and device
            // cache is cleared for every key type.
            SYSTEM_CONDITION_COUNTS.remove(key);
        } else if (KeyType.GROUP.equals(key.getType())) {
            SYSTEM_GROUP_CONDITION_COUNTS.remove(key);
        }
        BARCODE_CONDITION_COUNTS.remove(key);
    }

    private static final String UNCONFIGURED_CONDITION_MSG = "Condition Count Data for unconfigured Condition {} for {} {} of facility {} could not be retrieved";

    @Override
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true, limit = 300, unit = TimeUnit.MILLISECONDS)
    public ISystemReadRate getConditionSystemCount(ICacheKey cacheKey, String conditionName, String conditionId, String statisticId, Instant start,
            Instant end) throws ResourceNotFoundException {

        // The configuration decides both the allowed key type and the condition level passed on to
        // the DAO, so it is read on every call, even when the count is already cached.
        AAPBaseConfigurationDTO configuration = cacheService.getAAPConfiguration(cacheKey);

        // A missing configuration fails this check as well, because instanceof is false for null.
        if (!(configuration instanceof AAPSystemConfigDTO)) {
            throw new ResourceNotFoundException("Retrieved configuration is not of system type");
        }

        AAPSystemConfigDTO systemConfig = (AAPSystemConfigDTO) configuration;
        EvaluationConditionLevel conditionLevel = systemConfig.getConditionLevel(conditionId);

        // An unknown condition yields null instead of an exception, and nothing is cached for it.
        if (conditionLevel == null) {
            if (LOGGER.isDebugEnabled())
                LOGGER.debug(UNCONFIGURED_CONDITION_MSG, conditionId, StringUtils.capitalize(cacheKey.getType().name().toLowerCase()), cacheKey.getId(),
                        cacheKey.getFacilityId());
            return null;
        }

        // System counts are keyed by condition id alone, so different condition names sharing one
        // id share a cache entry.
        Map<IInterval, ISystemReadRate> conditionCounts = getConditionCountMap(cacheKey, conditionId);

        // Cache hits depend on Interval equality; a call with the same start, end and type OTHER
        // is meant to find the earlier entry.
        IInterval dataKey = new Interval(start, end, IntervalType.OTHER);

        // A stored null counts as a miss, so when the DAO returns null, every later call for that
        // interval queries the DAO again and returns null.
        if (!conditionCounts.containsKey(dataKey) || conditionCounts.get(dataKey) == null) {
            // No cache present, retrieve and cache it.
            ISystemReadRate count = systemReadRateDao.getDailySystemConditionCount(cacheKey.getFacilityId(), cacheKey.getId(), conditionName, conditionId,
                    conditionLevel.name(), statisticId, start, end);
            // Writes into the per-condition map created by getConditionCountMap; the size logged
            // next is that map's size, not the size of the whole cache.
            conditionCounts.put(dataKey, count);
            LOGGER.info("Historical Condition Count Cache for the {} {} in the facility {} for condition {} size is now {}",
                    StringUtils.capitalize(cacheKey.getType().name().toLowerCase()), cacheKey.getId(), cacheKey.getFacilityId(), conditionName,
                    conditionCounts.size());
        }
        return conditionCounts.get(dataKey);
    }

    /**
     * Same flow as the system getter, but it requires a group configuration, and statisticId is
     * not passed to the group DAO, so results are cached per condition id and interval only.
     */
    @Override
    public ISystemGroupReadRate getConditionSystemGroupGroupCount(ICacheKey cacheKey, String conditionName, String conditionId, String statisticId,
            Instant start, Instant end) throws ResourceNotFoundException {

        AAPBaseConfigurationDTO configuration = cacheService.getAAPConfiguration(cacheKey);

        if (!(configuration instanceof AAPSystemGroupDTO)) {
            throw new ResourceNotFoundException("Retrieved configuration is not of Group type");
        }

        AAPSystemGroupDTO groupConfig = (AAPSystemGroupDTO) configuration;
        EvaluationConditionLevel conditionLevel = groupConfig.getConditionLevel(conditionId);

        if (conditionLevel == null) {
            if (LOGGER.isDebugEnabled())
                LOGGER.debug(UNCONFIGURED_CONDITION_MSG, conditionId, StringUtils.capitalize(cacheKey.getType().name().toLowerCase()), cacheKey.getId(),
                        cacheKey.getFacilityId());
            return null;
        }

        // Group entries live in their own static map, so a system key and a group key never share
        // cached counts.
        Map<IInterval, ISystemGroupReadRate> conditionCounts = getSystemGroupConditionCountMap(cacheKey, conditionId);

        IInterval dataKey = new Interval(start, end, IntervalType.OTHER);

        if (!conditionCounts.containsKey(dataKey) || conditionCounts.get(dataKey) == null) {
            // No cache present, retrieve and cache it.
            ISystemGroupReadRate count = groupReadRateDao.getAggregatedDailyReadRate(cacheKey.getFacilityId(), cacheKey.getId(), conditionName,
                    conditionLevel.name(), start, end);
            conditionCounts.put(dataKey, count);
            LOGGER.info("Historical Condition Count Cache for the {} {} in the facility {} for condition {} size is now {}",
                    StringUtils.capitalize(cacheKey.getType().name().toLowerCase()), cacheKey.getId(), cacheKey.getFacilityId(), conditionName,
                    conditionCounts.size());
        }
        return conditionCounts.get(dataKey);
    }

    @Override
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true, limit = 300, unit = TimeUnit.MILLISECONDS)
    public IExclusiveReadRate getConditionDeviceGroupCounts(ICacheKey cacheKey, String conditionId, String deviceGroupId, String deviceGroupConfiguration,
            String statisticId, Instant start, Instant end) throws ResourceNotFoundException {

        // Unlike the system getter, this one reads the condition name from the configuration
        // instead of taking it as an argument; a null name or level both yield null.
        AAPBaseConfigurationDTO configuration = cacheService.getAAPConfiguration(cacheKey);

        if (!(configuration instanceof AAPSystemConfigDTO)) {
            throw new ResourceNotFoundException("Retrieved configuration is not of system type");
        }

        AAPSystemConfigDTO systemConfig = (AAPSystemConfigDTO) configuration;
        String conditionName = systemConfig.getConditionName(conditionId);
        EvaluationConditionLevel conditionLevel = systemConfig.getConditionLevel(conditionId);

        if (conditionName == null || conditionLevel == null) {
            if (LOGGER.isDebugEnabled())
                LOGGER.debug(UNCONFIGURED_CONDITION_MSG, conditionId, StringUtils.capitalize(cacheKey.getType().name().toLowerCase()), cacheKey.getId(),
                        cacheKey.getFacilityId());
            return null;
        }

        StringBuilder conditionKey = new StringBuilder();
        // The key joins the condition name, the marker, the device-group id and the configuration
        // with no separator between the last two, for example name "C", group "g1" and
        // configuration "x" give "C_DEVICEGROUP_g1x".
        conditionKey.append(conditionName).append("_DEVICEGROUP_").append(deviceGroupId).append(deviceGroupConfiguration);

        // Device-group and device entries share one map per cache key; only the key string built
        // above separates them.
        Map<IInterval, IExclusiveReadRate> conditionCounts = getBarcodeConditionCountMap(cacheKey, conditionKey.toString());

        IInterval dataKey = new Interval(start, end, IntervalType.OTHER);

        if (!conditionCounts.containsKey(dataKey) || conditionCounts.get(dataKey) == null) {
            // No cache present, retrieve and cache it.
            IExclusiveReadRate counts = deviceGroupReadRateDao.getAggregatedDailyReadRate(cacheKey.getFacilityId(), cacheKey.getId(), deviceGroupId,
                    deviceGroupConfiguration, conditionId, conditionName, conditionLevel.name(), statisticId, start, end);
            conditionCounts.put(dataKey, counts);
        }
        return conditionCounts.get(dataKey);
    }

    @Override
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true, limit = 300, unit = TimeUnit.MILLISECONDS)
    public IExclusiveReadRate getConditionDeviceCounts(ICacheKey cacheKey, String conditionId, String deviceId, String statisticId, Instant start,
            Instant end) throws ResourceNotFoundException {
        // Same checks as the device-group getter, plus a device lookup first: a device id unknown
        // to the configuration returns null before the condition is examined.
        AAPBaseConfigurationDTO configuration = cacheService.getAAPConfiguration(cacheKey);

        if (!(configuration instanceof AAPSystemConfigDTO)) {
            throw new ResourceNotFoundException("Retrieved configuration is not of system type");
        }

        AAPSystemConfigDTO systemConfig = (AAPSystemConfigDTO) configuration;
        String deviceNumber = systemConfig.getDeviceNumber(deviceId);
        if (deviceNumber == null) {
            return null;
        }
        String conditionName = systemConfig.getConditionName(conditionId);
        EvaluationConditionLevel conditionLevel = systemConfig.getConditionLevel(conditionId);

        if (conditionName == null || conditionLevel == null) {
            if (LOGGER.isDebugEnabled())
                LOGGER.debug(UNCONFIGURED_CONDITION_MSG, conditionId, StringUtils.capitalize(cacheKey.getType().name().toLowerCase()), cacheKey.getId(),
                        cacheKey.getFacilityId());
            return null;
        }

        StringBuilder conditionKey = new StringBuilder();
        // Device keys use the condition id, for example condition "c7" and device "d2" give
        // "c7_DEVICE_d2", whereas device-group keys use the condition name.
        conditionKey.append(conditionId).append("_DEVICE_").append(deviceId);

        Map<IInterval, IExclusiveReadRate> conditionCounts = getBarcodeConditionCountMap(cacheKey, conditionKey.toString());

        IInterval dataKey = new Interval(start, end, IntervalType.OTHER);

        // The device number from the configuration is parsed here, so a non-numeric value raises
        // NumberFormatException at the point of a cache miss, and nothing is stored for that
        // interval.
        if (!conditionCounts.containsKey(dataKey) || conditionCounts.get(dataKey) == null) {
            // No cache present, retrieve and cache it.
            IExclusiveReadRate counts = deviceReadRateDao.getAggregatedDailyReadRate(cacheKey.getFacilityId(), cacheKey.getId(), deviceId,
                    Integer.parseInt(deviceNumber), conditionId, conditionName, conditionLevel.name(), statisticId, start, end);
            conditionCounts.put(dataKey, counts);
        }
        return conditionCounts.get(dataKey);
    }

    /**
     * Returns the live interval map for one system key and condition, creating both levels on
     * first use, so callers write results straight into the shared cache.
     */
    final Map<IInterval, ISystemReadRate> getConditionCountMap(ICacheKey cacheKey, String conditionKey) {
        // The check and the put are separate steps; if two threads race, one inner map can replace
        // the other, and the first result may be lost.
        if (!SYSTEM_CONDITION_COUNTS.containsKey(cacheKey))
            SYSTEM_CONDITION_COUNTS.put(cacheKey, new ConcurrentHashMap<>());

        Map<String, Map<IInterval, ISystemReadRate>> systemCounts = SYSTEM_CONDITION_COUNTS.get(cacheKey);
        // Each condition gets a map from LRUCache.create(2), which bounds how many intervals are
        // held per condition.
        if (!systemCounts.containsKey(conditionKey))
            systemCounts.put(conditionKey, LRUCache.create(2));

        return systemCounts.get(conditionKey);
    }

    /**
     * Same two-level lazy creation as getConditionCountMap, applied to the group cache.
     */
    private Map<IInterval, ISystemGroupReadRate> getSystemGroupConditionCountMap(ICacheKey cacheKey, String conditionKey) {
        if (!SYSTEM_GROUP_CONDITION_COUNTS.containsKey(cacheKey))
            SYSTEM_GROUP_CONDITION_COUNTS.put(cacheKey, new ConcurrentHashMap<>());

        Map<String, Map<IInterval, ISystemGroupReadRate>> systemGroupCounts = SYSTEM_GROUP_CONDITION_COUNTS.get(cacheKey);
        if (!systemGroupCounts.containsKey(conditionKey))
            systemGroupCounts.put(conditionKey, LRUCache.create(2));

        return systemGroupCounts.get(conditionKey);
    }

    /**
     * Same lazy creation for device-group and device entries; here the per-key map is a plain
     * HashMap, while the other two caches use ConcurrentHashMap at this level.
     */
    final Map<IInterval, IExclusiveReadRate> getBarcodeConditionCountMap(ICacheKey cacheKey, String conditionKey) {
        if (!BARCODE_CONDITION_COUNTS.containsKey(cacheKey))
            BARCODE_CONDITION_COUNTS.put(cacheKey, new HashMap<>());

        Map<String, Map<IInterval, IExclusiveReadRate>> systemCounts = BARCODE_CONDITION_COUNTS.get(cacheKey);
        // As in the other caches, each condition key receives its own map from LRUCache.create(2).
        if (!systemCounts.containsKey(conditionKey))
            systemCounts.put(conditionKey, LRUCache.create(2));
        return systemCounts.get(conditionKey);
    }

}
