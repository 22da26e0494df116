/*
 * Keeps, per system or system group cache key, an in-memory map from intervals to count data,
 * filled at startup and on configuration changes through the loader manager and trimmed to 15
 * entries. Readers such as getRealtimeShiftData and getIntervalData first resolve an interval key.
 * getData then creates the key's map if the configuration exists, and getCountData initializes a
 * missing entry from the previous interval's data. Deleting a configuration first hands the
 * current interval, hourly, shift and daily entries to the aggregation service, then drops the
 * key's map. A belt speed update on a system is written into its realtime shift data and then
 * recomputed for every group holding that system.
 */
package com.galrivio.il.analytics.data;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.as.models.common.v1.SpeedDTO;
import com.galrivio.il.analytics.batch.IInterval;
import com.galrivio.il.analytics.batch.IIntervalScheduler;
import com.galrivio.il.analytics.batch.IntervalType;
import com.galrivio.il.analytics.cache.ICacheService;
import com.galrivio.il.analytics.cache.IConfigCache;
import com.galrivio.il.analytics.cache.ISystemBeltSpeed;
import com.galrivio.il.analytics.model.AAPBaseConfigurationDTO;
import com.galrivio.il.analytics.model.AAPSystemConfigDTO;
import com.galrivio.il.analytics.model.AAPSystemGroupDTO;
import com.galrivio.il.analytics.service.IDataAggregationService;
import com.galrivio.il.commons.cache.CacheKeyUtil;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.cache.KeyType;
import com.galrivio.il.commons.util.LRUCache;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;
import org.springframework.util.ObjectUtils;

@Component
public class CountDataManager implements ICountDataManager, IConfigCache, ISystemBeltSpeed{

    @Autowired
    private IIntervalScheduler intervalScheduler;

    @Autowired
    @Lazy
    private ICacheService cacheService;

    @Autowired
    private ICountDataLoaderManager dataLoader;

    @Autowired
    private IDataAggregationService aggregationService;

    /**
     * Per cache key, the interval-to-count-data map; getData creates a key's map only after the
     * configuration lookup succeeds, and deleteConfig removes it.
     */
    private final Map<ICacheKey, Map<IInterval, ICountData>> systemCountDataMap = new ConcurrentHashMap<>();

    private static final Logger LOGGER = LoggerFactory.getLogger(CountDataManager.class);

    /**
     * Capacity given to each LRUCache, and also the bound that checkMapSize enforces after each
     * insert in initialize.
     */
    private final static int MAXIMUM_LRU_CACHE_SIZE = 15;

    /**
     * Selects how a group's belt speed is derived from its systems; FASTEST and SLOWEST must match
     * exactly because the switch compares case-sensitively, and any other value averages.
     */
    @Value("${group.beltSpeed.calculation.method:AVERAGE}")
    private String beltSpeedCalculationMethod;

    /**
     * String constants rather than an enum, so they can serve as case labels when switching on the
     * configured string.
     */
    private final class BeltSpeedMethod {
        public static final String AVERAGE = "AVERAGE";
        public static final String FASTEST = "FASTEST";
        public static final String SLOWEST = "SLOWEST";
    }

    /**
     * Runs once after injection, loading cached count data for each system and then each group the
     * cache service reports.
     */
    @PostConstruct
    public void init() {
        for(final AAPSystemConfigDTO system : cacheService.getAAPSystems()) {
            update(system);
        }
        for (final AAPSystemGroupDTO group : cacheService.getAAPSystemGroups()) {
            update(group);
        }
    }

    /**
     * Dispatches on the concrete DTO type; any other configuration type is ignored.
     */
    @Override
    public void updateConfig(final ICacheKey cacheKey, final AAPBaseConfigurationDTO configuration) {
        if (configuration instanceof AAPSystemConfigDTO) {
            update((AAPSystemConfigDTO)configuration);
        } else if (configuration instanceof AAPSystemGroupDTO) {
            update((AAPSystemGroupDTO)configuration);
        }
    }

    private void update(final AAPSystemConfigDTO systemConfig) {
        final ICacheKey key = CacheKeyUtil.createSystemCacheKey(systemConfig.getFacilityId(), systemConfig.getSystemId());;
        update(key);
    }

    private void update(final AAPSystemGroupDTO systemGroup) {
        final ICacheKey key = CacheKeyUtil.createGroupCacheKey(systemGroup.getFacilityId(), systemGroup.getSystemGroupId());
        update(key);
    }

    /**
     * getData both checks that the key is configured and creates the key's empty map on first use,
     * so the loader always receives a live map and unconfigured keys are skipped. One instant is
     * captured and passed on so all interval calculations agree.
     */
    private void update(final ICacheKey key) {
        final Instant now = Instant.now();
        final Map<IInterval, ICountData> systemData = getData(key);
        if (systemData != null) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Updating/Loading cached data for {} {} in facility {}",
                        key.getType().name().toLowerCase(), key.getId(), key.getFacilityId()
                );
            }
            dataLoader.loadCountData(key, systemData, now);
        }
    }

    /**
     * Only keys that have a map are saved and removed; saving comes first so the current counts
     * are stored before they are dropped.
     */
    @Override
    public void deleteConfig(final ICacheKey cacheKey) {
        if (systemCountDataMap.containsKey(cacheKey)) {
            saveData(cacheKey);
            systemCountDataMap.remove(cacheKey);
        }
    }

    /**
     * Reads through getData, so nothing is stored if the configuration lookup already fails. All
     * four lookups use the same instant, and any of them may be null when that interval has no
     * entry yet.
     */
    private void saveData(final ICacheKey key) {
        final Map<IInterval, ICountData> systemData = getData(key);
        if(systemData !=null && !systemData.isEmpty()) {
            Instant now = Instant.now();
            ICountData intervalData = systemData.get(getIntervalKey(now));
            ICountData hourlyData = systemData.get(getHourlyKey(now));
            ICountData shiftData = systemData.get(getShiftKey(key, now));
            ICountData dailyData = systemData.get(getDailyKey(now));
            aggregationService.store(intervalData, hourlyData, shiftData, dailyData);
        }
    }

    /**
     * Lazily creates the realtime shift entry via getCountData; returns null when no shift key
     * exists for the time or the key is not configured.
     */
    @Override
    public ICountData getRealtimeShiftData(final ICacheKey key, final Instant now) {
        final IInterval shiftKey = getRealtimeShiftKey(key, now);
        if (shiftKey != null) {
            final Map<IInterval, ICountData> systemData = getData(key);
            return getCountData(key, shiftKey, systemData);
        }

        if (LOGGER.isWarnEnabled()) {
            LOGGER.warn("Failed to retrieve realtime shift key for the {} {} in the facility {} for the time {}. Could not retrieve cached data",
                    StringUtils.capitalize(key.getType().name().toLowerCase()), key.getId(), key.getFacilityId(), now);
        }
        return null;
    }

    /**
     * Read-only variant: it skips the configuration check and neither creates the key's map nor
     * initializes a missing shift entry, returning null instead.
     */
    @Override
    public ICountData getIfExistsRealtimeShiftData(final ICacheKey key, final Instant now) {
        final IInterval shiftKey = getRealtimeShiftKey(key, now);
        if (shiftKey != null) {
            final Map<IInterval, ICountData> systemData = systemCountDataMap.get(key);
            return systemData != null ? systemData.get(shiftKey) : null;
        }
        if (LOGGER.isWarnEnabled()) {
            LOGGER.warn("Failed to retrieve realtime shift key for the {} {} in the facility {} for the time {}. Could not retrieve cached data",
                    StringUtils.capitalize(key.getType().name().toLowerCase()), key.getId(), key.getFacilityId(), now);
        }
        return null;
    }

    /**
     * The interval comes from the scheduler directly rather than the loader's getIntervalKey; a
     * missing entry is initialized as in getRealtimeShiftData.
     */
    @Override
    public ICountData getIntervalData(final ICacheKey key, final Instant now) {
        final IInterval interval = intervalScheduler.getInterval(now);
        if (interval != null) {
            final Map<IInterval, ICountData> systemData = getData(key);
            return getCountData(key, interval, systemData);
        }
        if (LOGGER.isWarnEnabled()) {
            LOGGER.warn("Failed to retrieve the interval for the {} {} in the facility {} for the time {}. Could not retrieve cached data",
                    StringUtils.capitalize(key.getType().name().toLowerCase()), key.getId(), key.getFacilityId(), now);
        }
        return null;
    }

    /**
     * Returns null for unconfigured keys, so callers must handle null; otherwise returns the key's
     * map, creating an empty LRUCache of capacity 15 the first time.
     */
    @Override
    public Map<IInterval, ICountData> getData(final ICacheKey key) {
        try {
            // Called only for the exception it throws when the key has no configuration; the
            // returned value is discarded.
            cacheService.getAAPConfiguration(key);
        }catch (ResourceNotFoundException e) {
            if (LOGGER.isWarnEnabled()) {
                LOGGER.warn("{} {} for facility {} is not configured",
                        StringUtils.capitalize(key.getType().name().toLowerCase()), key.getId(), key.getFacilityId());
                LOGGER.debug(e.getMessage(), e);
            }
            return null;
        }
        if (!systemCountDataMap.containsKey(key)) {
            systemCountDataMap.put(key, LRUCache.<IInterval, ICountData>create(MAXIMUM_LRU_CACHE_SIZE));
        }
        return systemCountDataMap.get(key);
    }

    /**
     * Initialization can fail and leave the entry absent, so the final get may still return null.
     */
    private ICountData getCountData(final ICacheKey key, final IInterval interval, final Map<IInterval, ICountData> systemData) {
        if (systemData == null) {
            return null;
        }
        if (!systemData.containsKey(interval)) {
            initialize(key, interval, systemData);
        }
        return systemData.get(interval);
    }

    @Override
    public IInterval getIntervalKey(final Instant now) {
        return dataLoader.getIntervalKey(now);
    }

    @Override
    public IInterval getHourlyKey(final Instant now) {
        return dataLoader.getHourlyKey(now);
    }

    @Override
    public IInterval getDailyKey(final Instant now) {
        return dataLoader.getDailyKey(now);
    }

    @Override
    public IInterval getShiftKey(final ICacheKey key, final Instant now) {
        return dataLoader.getShiftKey(key, now);
    }

    @Override
    public IInterval getRealtimeShiftKey(final ICacheKey key, final Instant now) {
        return dataLoader.getRealtimeShiftKey(key, now);
    }

    /**
     * The system's own value is set first. The new speed then feeds each affected group's
     * recomputation. A group whose lookup throws is logged and skipped while the others continue.
     */
    @Override
    public void updateBeltSpeed(final ICacheKey cacheKey, final Float beltSpeed, final String beltSpeedUnit) throws ResourceNotFoundException {
        final ICountData systemData = getRealtimeShiftData(cacheKey, Instant.now());
        if (systemData != null) {
            systemData.updateBeltSpeed(beltSpeed, beltSpeedUnit);

            // Group fan-out applies only to system keys the cache service lists as group members;
            // the recursive call made for a group key fans out again only if that key's type is
            // SYSTEM.
            if(cacheKey.getType().equals(KeyType.SYSTEM) && cacheService.isSystemBelongsToGroup(cacheKey.getFacilityId(), cacheKey.getId())){
                final Set<String> groupIds = cacheService.getSystemGroupId(cacheKey.getFacilityId(), cacheKey.getId());
                if(!ObjectUtils.isEmpty(groupIds)) {
                    // Groups are recomputed in a parallel stream, so the order in which groups are
                    // updated is not fixed.
                    groupIds.parallelStream().forEach(groupId -> {
                        ICacheKey groupKey = CacheKeyUtil.createGroupCacheKey(cacheKey.getFacilityId(), groupId);
                        try {
                            updateSystemGroupSpeedCache(groupKey, beltSpeedUnit);
                        } catch (ResourceNotFoundException e) {
                            LOGGER.error("Group Belt speed cannot updated: Group not found with id {}", groupId);
                        }
                    });
                }
            }
        }
    }
    /**
     * Null when the key has no realtime shift data; reading can also create the shift entry as a
     * side effect of getRealtimeShiftData.
     */
    @Override
    public SpeedDTO getBeltSpeed(final ICacheKey cacheKey) throws ResourceNotFoundException {
        final ICountData systemData = getRealtimeShiftData(cacheKey, Instant.now());
        if (systemData != null) {
            return systemData.getBeltSpeed();
        }
        return null;
    }

    /**
     * Seeds the new entry from the data cached for the scheduler's previous interval, or from null
     * if none is cached. SHIFT_REALTIME keys are initialized with the realtime flag set. A null
     * result leaves the map unchanged; otherwise the entry is stamped with its interval, stored,
     * and the map is trimmed to the size limit.
     */
    @Override
    public void initialize(final ICacheKey key, final IInterval intervalKey, final Map<IInterval, ICountData> systemData) {
        final IInterval previousInterval = intervalScheduler.getPreviousInterval(intervalKey);
        ICountData previousIntervalData = null;
        if (previousInterval != null) {
            previousIntervalData = systemData.get(previousInterval);
        }
        final ICountData data = IntervalType.SHIFT_REALTIME.equals(intervalKey.getType()) ?
                dataLoader.initializeCountData(key, previousIntervalData, true) : dataLoader.initializeCountData(key, previousIntervalData, false);
        if (data == null) {
            if (LOGGER.isErrorEnabled()) {
                LOGGER.error("the data of {} {} facility {} cannot be initialized.",
                        StringUtils.capitalize(key.getType().name().toLowerCase()), key.getId(), key.getFacilityId());
            }
            return;
        }
        data.setInterval(intervalKey);
        systemData.put(intervalKey, data);
        checkMapSize(key, intervalKey, systemData);
    }

    /**
     * At or below 15 entries it only logs the size; above that it delegates trimming to
     * removeEldest.
     */
    private static void checkMapSize(final ICacheKey key, final IInterval intervalKey, final Map<IInterval, ICountData> systemData) {
        final int systemDataSize = systemData.size();
        if (systemDataSize <= MAXIMUM_LRU_CACHE_SIZE) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Data size for {} {} in facility {} is now {}",
                        StringUtils.capitalize(key.getType().name().toLowerCase()), key.getId(), key.getFacilityId(), systemDataSize);
            }
        } else {
            removeEldest(key, intervalKey, systemData);
        }
    }

    /**
     * Removes entries from the front of the map's iteration order; with 16 entries, i starts at
     * 15, one entry is removed, the size drops to 15 and the loop ends.
     */
    private static void removeEldest(final ICacheKey key, final IInterval intervalKey, final Map<IInterval, ICountData> systemData) {
        if (LOGGER.isErrorEnabled()) {
            LOGGER.error("Data size is {}, trying to add interval key: {}, the data key set is: {}",
                    systemData.size(), intervalKey, systemData.keySet());
        }

        final Iterator<Map.Entry<IInterval, ICountData>> iterator = systemData.entrySet().iterator();
        for (int i = MAXIMUM_LRU_CACHE_SIZE; i < systemData.size(); i++) {
            final Map.Entry<IInterval, ICountData> eldestEntry = iterator.next();
            if (eldestEntry != null) {
                LOGGER.info("About to remove eldest entry {} from LURCache", eldestEntry);
                try {
                    // A failed removal is logged and the loop moves on to the next entry.
                    iterator.remove();
                } catch (Exception e) {
                    LOGGER.warn(e.getMessage(), e);
                }
            }
        }

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("removed extra entry from data map of {} id {} facility id {}, now the data size is {}. The data key set is: {}",
                    StringUtils.capitalize(key.getType().name().toLowerCase()), key.getId(), key.getFacilityId(), systemData.size(), systemData.keySet());
        }
    }

    /**
     * Collects the current belt speeds of the group's systems, skipping systems without data and
     * speeds of zero or less, then derives one value. Example: speeds 2.0, 0.0, 3.0 and 4.0 leave
     * [2, 3, 4], so FASTEST gives 4, SLOWEST gives 2 and the average is 9 / 3 = 3. With no usable
     * speeds, every method yields 0.
     */
    private void updateSystemGroupSpeedCache(final ICacheKey cacheKey, final String beltSpeedUnit) throws ResourceNotFoundException {
        final Set<ICacheKey> systemKeys = cacheService.getSystemCacheKeysOfGroup(cacheKey);
        final List<Float> systemsBeltSpeed = new ArrayList<>();
        Float groupBeltSpeed = (float) 0;
        for(ICacheKey systemKey : systemKeys){
           if(getBeltSpeed(systemKey) != null){
               Float beltSpeed = getBeltSpeed(systemKey).getSpeed();
              if(beltSpeed > 0){
                  systemsBeltSpeed.add(beltSpeed);
              }
            }
        }

        // Sorting ascending lets FASTEST take the last element and SLOWEST the first; averaging
        // needs no order.
        if (!BeltSpeedMethod.AVERAGE.equalsIgnoreCase(beltSpeedCalculationMethod)) {
            Collections.sort(systemsBeltSpeed);
        }

        switch (beltSpeedCalculationMethod) {
            case BeltSpeedMethod.FASTEST:
                groupBeltSpeed = systemsBeltSpeed.isEmpty() ? groupBeltSpeed : systemsBeltSpeed.get(systemsBeltSpeed.size()-1);
                break;
            case BeltSpeedMethod.SLOWEST:
                groupBeltSpeed = systemsBeltSpeed.isEmpty() ? groupBeltSpeed : systemsBeltSpeed.get(0);
                break;
            case BeltSpeedMethod.AVERAGE:
            default:
                for(Float speed : systemsBeltSpeed){
                    groupBeltSpeed = groupBeltSpeed + speed;
                }
                // Guards the division so an empty list keeps 0 instead of producing NaN from 0 /
                // 0.
                groupBeltSpeed = systemsBeltSpeed.isEmpty() ? groupBeltSpeed : groupBeltSpeed / systemsBeltSpeed.size();
                break;
        }
        // Writes the result into the group's own realtime shift data through the same method used
        // for systems.
        updateBeltSpeed(cacheKey, groupBeltSpeed, beltSpeedUnit);
    }

}
