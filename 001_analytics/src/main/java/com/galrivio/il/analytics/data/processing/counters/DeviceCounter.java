/*
 * Keeps per-device condition counts and works out a moving-average read rate from them. Counts
 * live in ICountData buckets that the count manager keeps in a map per cache key, indexed by both
 * a realtime shift key and a regular interval key. Increments update both buckets for the same
 * instant, while each getter reads one bucket. Nearly every public entry point first asks the
 * cache service whether the condition is configured and returns null or does nothing if not. The
 * read rate adds the current shift's statistic counts to history counts from the condition cache
 * over the configured number of days.
 */
package com.galrivio.il.analytics.data.processing.counters;

import com.jcabi.aspects.Loggable;
import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.il.analytics.batch.IInterval;
import com.galrivio.il.analytics.dao.entity.IExclusiveReadRate;
import com.galrivio.il.analytics.data.ICountData;
import com.galrivio.il.analytics.data.IStatisticCountData;
import com.galrivio.il.analytics.data.system.IDeviceConditionCountData;
import com.galrivio.il.analytics.model.AAPBaseConfigurationDTO;
import com.galrivio.il.analytics.model.AAPDeviceDTO;
import com.galrivio.il.analytics.model.AAPSystemConfigDTO;
import com.galrivio.il.commons.cache.ICacheKey;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * Spring component; it gets its cache service, count manager and condition cache from
 * BaseConditionCounter, so it keeps no state of its own beyond the logger.
 */
@Component
public class DeviceCounter extends BaseConditionCounter implements IDeviceCounter {

    static final Logger LOGGER = LoggerFactory.getLogger(DeviceCounter.class);

    /* (non-Javadoc)
     * 
     * @see com.galrivio.il.analytics.data.processing.counters.IDeviceCounter#
     * getRealtimeShiftConditionCount(com.galrivio.il.commons.cache.ICacheKey, java.lang.Integer, java.lang.String,
     * java.time.Instant) */
    @Override
    @Loggable(value = Loggable.DEBUG, name = "profiler", logThis = true, skipArgs = true, skipResult = true,
            limit = 300, unit = TimeUnit.MILLISECONDS)
    public IDeviceConditionCountData getRealtimeShiftConditionCount(ICacheKey cacheKey, Integer deviceNumber,
            String conditionName, Instant now) throws ResourceNotFoundException {
        // An unconfigured condition is not an error here: the method returns null instead of
        // throwing, so callers must handle a null result.
        if (!getCacheService().isConfiguredCondition(cacheKey, conditionName)) {
            if (LOGGER.isDebugEnabled()) {
                // The key type's enum name is lower-cased and then capitalized for the message, so
                // a constant FOO prints as Foo. The isDebugEnabled guard above skips building this
                // text when debug is off.
                LOGGER.debug("Condition Count Data for unconfigured Condition {} for {} {} of facility {} could not be retrieved",
                        conditionName, StringUtils.capitalize(cacheKey.getType().name().toLowerCase()), cacheKey.getId(),
                        cacheKey.getFacilityId());
            }
            return null;
        }
        // Reads the bucket for the shift that contains now; it can be null, for example when no
        // data has been recorded for that shift yet.
        ICountData systemData = getCountManager().getRealtimeShiftData(cacheKey, now);
        if (systemData != null) {
            // This can still be null when the bucket has no entry for this device and condition
            // pair.
            return systemData.getConditionData(deviceNumber, conditionName);
        }
        return null;
    }

    /* (non-Javadoc)
     * 
     * @see com.galrivio.il.analytics.data.processing.counters.IDeviceCounter#
     * getIntervalConditionCount(com.galrivio.il.commons.cache.ICacheKey, java.lang.Integer, java.lang.String,
     * java.time.Instant) */
    @Override
    @Loggable(value = Loggable.DEBUG, name = "profiler", logThis = true, skipArgs = true, skipResult = true,
            limit = 300, unit = TimeUnit.MILLISECONDS)
    public IDeviceConditionCountData getIntervalConditionCount(ICacheKey cacheKey, Integer deviceNumber,
            String conditionName, Instant now) throws ResourceNotFoundException {
        if (!getCacheService().isConfiguredCondition(cacheKey, conditionName)) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Condition Count Data for unconfigured Condition {} for {} {} of facility {} could not be retrieved",
                        conditionName, StringUtils.capitalize(cacheKey.getType().name().toLowerCase()), cacheKey.getId(),
                        cacheKey.getFacilityId());
            }
            return null;
        }
        // Same flow as the shift getter, but it reads the regular interval bucket that contains
        // now.
        ICountData systemData = getCountManager().getIntervalData(cacheKey, now);
        if (systemData != null) {
            return systemData.getConditionData(deviceNumber, conditionName);
        }
        return null;
    }

    /* (non-Javadoc)
     * 
     * @see com.galrivio.il.analytics.data.processing.counters.IDeviceCounter#
     * incrementConditionCount(com.galrivio.il.commons.cache.ICacheKey, java.lang.Integer, java.lang.String,
     * java.time.Instant, boolean) */
    @Override
    public void incrementConditionCount(ICacheKey cacheKey, Integer deviceNumber, String conditionName, Instant now,
            boolean isExclusive) throws ResourceNotFoundException {
        if (!getCacheService().isConfiguredCondition(cacheKey, conditionName)) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Unconfigured Condition {} for {} {} of facility {} could not be processed",
                        conditionName, StringUtils.capitalize(cacheKey.getType().name().toLowerCase()), cacheKey.getId(),
                        cacheKey.getFacilityId());
            }
            return;
        }
        // The map is fetched once and both keys are worked out from the same instant, so the shift
        // bucket and the interval bucket stay in step for this event.
        Map<IInterval, ICountData> systemData = getCountManager().getData(cacheKey);
        IInterval intervalKey = getCountManager().getIntervalKey(now);
        IInterval shiftKey = getCountManager().getRealtimeShiftKey(cacheKey, now);
        // initData gets the map and both keys before the lookups below. The helper accepts a null
        // bucket, so a key that is still missing afterwards is skipped quietly rather than
        // failing.
        initData(cacheKey, systemData, intervalKey, shiftKey);
        // One event is counted twice, once toward the shift total and once toward the interval
        // total. The isExclusive flag is passed on unchanged to the condition data.
        incrementCount(cacheKey, conditionName, deviceNumber, isExclusive, systemData.get(shiftKey));
        incrementCount(cacheKey, conditionName, deviceNumber, isExclusive, systemData.get(intervalKey));
    }

    /**
     * Shared increment step. A null bucket is ignored with no log, while a bucket with no entry
     * for this device and condition is logged at debug level and skipped.
     */
    private void incrementCount(ICacheKey cacheKey, String conditionName, Integer deviceNumber, boolean isExclusive,
            ICountData data) {
        if (data != null) {
            IDeviceConditionCountData conditionData = data.getConditionData(deviceNumber, conditionName);
            if (conditionData != null) {
                conditionData.incrementCount(isExclusive);
            } else if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Condition {} for device {} in {} {} of facility {} could not be processed", conditionName,
                        deviceNumber, StringUtils.capitalize(cacheKey.getType().name().toLowerCase()), cacheKey.getId(),
                        cacheKey.getFacilityId());
            }
        }
    }

    @Override
    public void incrementNoReadCount(ICacheKey cacheKey, Integer deviceNumber, String conditionName, Instant now)
            throws ResourceNotFoundException {
        if (!getCacheService().isConfiguredCondition(cacheKey, conditionName)) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Unconfigured Condition {} for {} {} of facility {} could not be processed", conditionName,
                        StringUtils.capitalize(cacheKey.getType().name().toLowerCase()), cacheKey.getId(),
                        cacheKey.getFacilityId());
            }
            return;
        }
        // Same two-bucket update as incrementConditionCount, but it records a no-read for the
        // device instead of a condition hit.
        Map<IInterval, ICountData> systemData = getCountManager().getData(cacheKey);
        IInterval shiftKey = getCountManager().getRealtimeShiftKey(cacheKey, now);
        IInterval intervalKey = getCountManager().getIntervalKey(now);

        initData(cacheKey, systemData, intervalKey, shiftKey);
        incrementNoReadCount(cacheKey, conditionName, deviceNumber, systemData.get(shiftKey));
        incrementNoReadCount(cacheKey, conditionName, deviceNumber, systemData.get(intervalKey));
    }

    /**
     * No-read version of the increment helper, with the same rules for a null bucket or a missing
     * condition entry.
     */
    private void incrementNoReadCount(ICacheKey cacheKey, String conditionName, Integer deviceNumber, ICountData data) {
        if (data != null) {
            IDeviceConditionCountData conditionData = data.getConditionData(deviceNumber, conditionName);
            if (conditionData != null) {
                conditionData.incrementNoReadCount();
            } else if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Condition {} for device {} in {} {} of facility {} could not be processed", conditionName,
                        deviceNumber, StringUtils.capitalize(cacheKey.getType().name().toLowerCase()), cacheKey.getId(),
                        cacheKey.getFacilityId());
            }
        }
    }

    /**
     * Core rate calculation shared by both public overloads: (current condition count + history
     * read count) / (current valid objects + history valid objects). It returns null when there is
     * no configuration or no moving-average length.
     */
    final Float calculateMovingAverageReadRate(ICacheKey cacheKey, String deviceId, String conditionId,
            String statisticId, Instant now, Long objectCount, Long conditionCount) throws ResourceNotFoundException {
        // Rate of the current counts combined with the stored counts of the last n days
        AAPBaseConfigurationDTO configuration = getCacheService().getAAPConfiguration(cacheKey);
        if (configuration != null && configuration.getMovingAverageLength() != null) {
            Integer movingAverageLength = configuration.getMovingAverageLength();
            // Hour truncation below is done in UTC, so the window edges do not shift with the
            // server's time zone.
            ZonedDateTime currentTime = now.atZone(ZoneId.of("UTC"));
            // The history window ends at the start of the current shift. If there is none, it ends
            // at the top of the current UTC hour, so 14:37:12.5 becomes 14:00:00.
            Instant currentHourTime = getShiftStartTime(cacheKey, now);
            if (currentHourTime == null) {
                currentHourTime = currentTime.withNano(0).withSecond(0).withMinute(0).toInstant();
            }
            // The window starts the configured number of days back, at the top of that hour. With
            // a length of 7 and now at 14:37 UTC, it starts at 14:00 seven days earlier.
            Instant movingAverageStart =
                    currentTime.minusDays(movingAverageLength).withNano(0).withSecond(0).withMinute(0).toInstant();
            IExclusiveReadRate count = getConditionCache().getConditionDeviceCounts(cacheKey, conditionId, deviceId,
                    statisticId, movingAverageStart, currentHourTime);
            // If the history lookup returns null, or either of its fields is null, that value
            // counts as zero, so the rate then rests on the current counts alone.
            Long historyConditionCount = 0L, historyObjectCount = 0L;
            if (count != null) {
                if (count.getReadCount() != null) {
                    historyConditionCount = count.getReadCount();
                }
                if (count.getValidObjectCount() != null) {
                    historyObjectCount = count.getValidObjectCount();
                }
            }
            // Guard against zero total objects: float division of 0 by 0 would give NaN, so 0 is
            // returned instead.
            if (objectCount + historyObjectCount == 0) {
                return 0f;
            }
            // Both sides are cast to float before dividing to avoid integer division. Example:
            // current 5 of 20 plus history 45 of 180 gives 50 / 200 = 0.25.
            return (float) (conditionCount + historyConditionCount) / (float) (objectCount + historyObjectCount);
        }
        return null;
    }

    /* (non-Javadoc)
     * 
     * @see com.galrivio.il.analytics.data.processing.counters.IDeviceCounter#
     * getRealtimeShiftConditionData(com.galrivio.il.commons.cache.ICacheKey, java.time.Instant) */
    @Override
    @Loggable(value = Loggable.DEBUG, name = "profiler", logThis = true, skipArgs = true, skipResult = true,
            limit = 300, unit = TimeUnit.MILLISECONDS)
    public Map<Integer, Map<String, IDeviceConditionCountData>> getRealtimeShiftConditionData(ICacheKey cacheKey,
            Instant now) throws ResourceNotFoundException {
        // Unlike the single-condition getters, a missing bucket returns an empty map here instead
        // of null, so callers can iterate the result directly.
        ICountData systemData = getCountManager().getRealtimeShiftData(cacheKey, now);
        if (systemData != null) {
            return systemData.getDeviceConditionData();
        } else {
            return Collections.emptyMap();
        }
    }

    /* (non-Javadoc)
     * 
     * @see com.galrivio.il.analytics.data.processing.counters.IDeviceCounter#
     * getIntervalConditionData(com.galrivio.il.commons.cache.ICacheKey, java.time.Instant) */
    @Override
    public Map<Integer, Map<String, IDeviceConditionCountData>> getIntervalConditionData(ICacheKey cacheKey, Instant now)
            throws ResourceNotFoundException {
        // Interval counterpart of getRealtimeShiftConditionData, with the same empty-map result
        // when no bucket exists.
        ICountData systemData = getCountManager().getIntervalData(cacheKey, now);
        if (systemData != null) {
            return systemData.getDeviceConditionData();
        } else {
            return Collections.emptyMap();
        }
    }

    /* (non-Javadoc)
     * 
     * @see com.galrivio.il.analytics.data.processing.counters.IDeviceCounter#
     * calculateMovingAverageReadRate(com.galrivio.il.commons.cache.ICacheKey, java.lang.String, java.lang.String,
     * java.lang.String, java.lang.String, java.time.Instant) */
    @Loggable(value = Loggable.DEBUG, name = "profiler", logThis = true, skipArgs = true, skipResult = true,
            limit = 300, unit = TimeUnit.MILLISECONDS)
    @Override
    public Float calculateMovingAverageReadRate(ICacheKey cacheKey, String deviceId, String conditionName,
            String conditionId, String statisticId, Instant now) throws ResourceNotFoundException {
        if (!getCacheService().isConfiguredCondition(cacheKey, conditionName)) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Could not calculate MARR for unconfigured condition {} for {} {} of facility {}",
                        conditionName, StringUtils.capitalize(cacheKey.getType().name().toLowerCase()), cacheKey.getId(),
                        cacheKey.getFacilityId());
            }
            return null;
        }
        // Only a system configuration can map a device id to a device number. Any other
        // configuration type, including null, falls through to the exception at the end.
        AAPBaseConfigurationDTO configuration = getCacheService().getAAPConfiguration(cacheKey);
        if (configuration instanceof AAPSystemConfigDTO) {
            AAPSystemConfigDTO systemConfig = (AAPSystemConfigDTO) configuration;
            AAPDeviceDTO device = systemConfig.getDevice(deviceId);
            // The device number is stored as a string and parsed here to match the Integer keys
            // used in the count buckets.
            Integer deviceNumber = Integer.parseInt(device.getDeviceNumber());
            // The current counts come only from the realtime shift bucket, not from the interval
            // bucket. This call checks again that the condition is configured.
            IDeviceConditionCountData conditionCount =
                    getRealtimeShiftConditionCount(cacheKey, deviceNumber, conditionName, now);
            Long objectCount = 0L;
            Long currentConditionCount = 0L;
            // If there is no condition data or no data for this statistic, both current counts
            // stay zero, and the result comes only from history.
            if (conditionCount != null && conditionCount.getStatisticData(statisticId) != null) {
                IStatisticCountData statisticData = conditionCount.getStatisticData(statisticId);
                if (statisticData.getConditionCount() != null) {
                    currentConditionCount = statisticData.getConditionCount();
                }
                if (statisticData.getValidObjectCount() != null) {
                    objectCount = statisticData.getValidObjectCount();
                }
            }
            // Arguments go in the order the core overload expects: the condition id is used for
            // the history lookup, and the object count comes before the condition count.
            return calculateMovingAverageReadRate(cacheKey, deviceId, conditionId, statisticId, now, objectCount,
                    currentConditionCount);
        }
        // Reached only when the configuration is not a system configuration. Unlike the
        // unconfigured-condition case, this is reported with an exception.
        throw new ResourceNotFoundException("Retrieved configuration is not of system type");
    }

    /* (non-Javadoc)
     * 
     * @see com.galrivio.il.analytics.data.processing.counters.IDeviceCounter#
     * calculateMovingAverageReadRate(com.galrivio.il.commons.cache.ICacheKey, java.lang.String, java.lang.String,
     * java.lang.String, com.galrivio.il.analytics.data.IStatisticCountData, java.time.Instant) */
    @Loggable(value = Loggable.DEBUG, name = "profiler", logThis = true, skipArgs = true, skipResult = true,
            limit = 300, unit = TimeUnit.MILLISECONDS)
    @Override
    public Float calculateMovingAverageReadRate(ICacheKey cacheKey, String deviceId, String conditionName,
            String conditionId, IStatisticCountData statisticData, Instant now) throws ResourceNotFoundException {
        // A null statistic is rejected before the configuration check, so it returns null without
        // a cache lookup.
        if (statisticData == null) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Could not calculate MARR for null statistic for {} {} of facility {}",
                        StringUtils.capitalize(cacheKey.getType().name().toLowerCase()), cacheKey.getId(),
                        cacheKey.getFacilityId());
            }
            return null;
        }
        if (!getCacheService().isConfiguredCondition(cacheKey, conditionName)) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Could not calculate MARR for unconfigured condition {} for {} {} of facility {}",
                        conditionName, StringUtils.capitalize(cacheKey.getType().name().toLowerCase()), cacheKey.getId(),
                        cacheKey.getFacilityId());
            }
            return null;
        }
        AAPBaseConfigurationDTO configuration = getCacheService().getAAPConfiguration(cacheKey);
        // This overload needs no device number because the statistic data is passed in. For that
        // reason it works with any configuration type, not just system configurations.
        if (configuration != null && configuration.getMovingAverageLength() != null) {
            Long objectCount = 0L;
            Long currentConditionCount = 0L;
            if (statisticData.getConditionCount() != null) {
                currentConditionCount = statisticData.getConditionCount();
            }
            if (statisticData.getValidObjectCount() != null) {
                objectCount = statisticData.getValidObjectCount();
            }
            // The statistic id comes from the passed data itself. The configuration is read again
            // inside the core overload, which repeats the check made above.
            return calculateMovingAverageReadRate(cacheKey, deviceId, conditionId, statisticData.getStatisticId(), now,
                    objectCount, currentConditionCount);
        }
        return null;
    }
}
