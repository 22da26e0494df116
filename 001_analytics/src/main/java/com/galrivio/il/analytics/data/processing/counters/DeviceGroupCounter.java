/*
 * Counts, for each device group and condition, how often a condition occurred and how often no
 * read happened, and reads those counts back to compute a moving average read rate. Each count
 * lands in two buckets from the count manager: the realtime shift that contains the given instant
 * and the interval that contains it. Most entry points first ask the cache service whether the
 * condition is configured for the cache key, and return null or do nothing if it is not. The
 * moving average read rate adds the current counts for one statistic to historic counts from the
 * condition cache, then divides condition count by valid object count. The historic counts cover a
 * configured number of days before the current shift.
 */
package com.galrivio.il.analytics.data.processing.counters;

import com.jcabi.aspects.Loggable;
import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.il.analytics.batch.IInterval;
import com.galrivio.il.analytics.dao.entity.IExclusiveReadRate;
import com.galrivio.il.analytics.data.ICountData;
import com.galrivio.il.analytics.data.IStatisticCountData;
import com.galrivio.il.analytics.data.system.IDeviceGroupConditionCountData;
import com.galrivio.il.analytics.model.AAPBaseConfigurationDTO;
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

@Component
public class DeviceGroupCounter extends BaseConditionCounter implements
        IDeviceGroupCounter {

    /**
     * Every message below is guarded by isDebugEnabled, so the capitalize and lowercase argument
     * building only runs at debug level.
     */
    final static Logger LOGGER = LoggerFactory.getLogger(DeviceGroupCounter.class);

    /**
     * Returns null if the condition is not configured for the key or the count manager has no
     * shift data for now. Otherwise it returns whatever getConditionData gives, which can also be
     * null. The Loggable annotation profiles the call on the "profiler" logger with a 300
     * millisecond limit, leaving out arguments and result.
     */
    @Override
    @Loggable(value = 1, name = "profiler", skipResult = true, logThis = true, skipArgs = true, limit = 300, unit = TimeUnit.MILLISECONDS)
    public IDeviceGroupConditionCountData getRealtimeShiftConditionCount(ICacheKey cacheKey, String deviceGroupId, String deviceGroupConfiguration, String conditionName, Instant now) throws ResourceNotFoundException {


        if (!getCacheService().isConfiguredCondition(cacheKey, conditionName)) {

            if (LOGGER.isDebugEnabled()) {

                // The key type's enum name is lowercased and then capitalized for the message, so
                // a constant named ABC prints as Abc.
                LOGGER.debug("Condition Count Data for unconfigured Condition {} for {} {} of facility {} could not be retrieved", conditionName, StringUtils.capitalize(cacheKey.getType().name().toLowerCase()), cacheKey.getId(), cacheKey.getFacilityId());

            }

            return null;

        }

        IDeviceGroupConditionCountData deviceGroupConditionCount = null;

        // Only the bucket of the realtime shift containing now is read here. Earlier shifts are
        // not looked at.
        ICountData systemData = getCountManager().getRealtimeShiftData(cacheKey, now);

        if (systemData != null) {

            deviceGroupConditionCount = systemData.getConditionData(deviceGroupId, deviceGroupConfiguration, conditionName);

        }

        return deviceGroupConditionCount;

    }

    /**
     * Same contract as the realtime shift lookup, but reads the bucket of the interval that
     * contains now.
     */
    @Override
    @Loggable(value = 1, name = "profiler", skipResult = true, logThis = true, skipArgs = true, limit = 300, unit = TimeUnit.MILLISECONDS)
    public IDeviceGroupConditionCountData getIntervalConditionCount(ICacheKey cacheKey, String deviceGroupId, String deviceGroupConfiguration, String conditionName, Instant now) throws ResourceNotFoundException {

        if (!getCacheService().isConfiguredCondition(cacheKey, conditionName)) {

            if (LOGGER.isDebugEnabled()) {

                LOGGER.debug("Condition Count Data for unconfigured Condition {} for {} {} of facility {} could not be retrieved", conditionName, StringUtils.capitalize(cacheKey.getType().name().toLowerCase()), cacheKey.getId(), cacheKey.getFacilityId());

            }

            return null;

        }

        IDeviceGroupConditionCountData deviceGroupConditionCount = null;

        ICountData systemData = getCountManager().getIntervalData(cacheKey, now);

        if (systemData != null) {

            deviceGroupConditionCount = systemData.getConditionData(deviceGroupId, deviceGroupConfiguration, conditionName);

        }

        return deviceGroupConditionCount;

    }

    /**
     * Records one occurrence in both the shift bucket and the interval bucket, passing the same
     * isExclusive flag to each. An unconfigured condition is logged at debug and nothing is
     * counted.
     */
    @Override
    @Loggable(value = 1, name = "profiler", skipResult = true, logThis = true, skipArgs = true, limit = 300, unit = TimeUnit.MILLISECONDS)
    public void incrementConditionCount(ICacheKey cacheKey, String deviceGroupId, String deviceGroupConfiguration, String conditionName, Instant now, boolean isExclusive) throws ResourceNotFoundException {


        if (!getCacheService().isConfiguredCondition(cacheKey, conditionName)) {

            if (LOGGER.isDebugEnabled()) {

                LOGGER.debug("Unconfigured Condition {} for {} {} of facility {} could not be processed", conditionName, StringUtils.capitalize(cacheKey.getType().name().toLowerCase()), cacheKey.getId(), cacheKey.getFacilityId());

            }

            return;

        }

        //get map
        Map<IInterval, ICountData> systemData = getCountManager().getData(cacheKey);



        // The shift key depends on the cache key as well as the time, while the interval key
        // depends only on the time.
        IInterval shiftInterval = getCountManager().getRealtimeShiftKey(cacheKey, now);

        IInterval interval = getCountManager().getIntervalKey(now);

        // initData receives both keys before either bucket is fetched from the map, so whatever it
        // prepares for them is in place before the two increments.
        initData(cacheKey, systemData, interval, shiftInterval);

        // If the map holds no bucket for a key, get returns null and the helper skips it. The
        // other bucket is still incremented.
        incrementCount(cacheKey, conditionName, deviceGroupId, deviceGroupConfiguration, isExclusive, systemData.get(shiftInterval));

        incrementCount(cacheKey, conditionName, deviceGroupId, deviceGroupConfiguration, isExclusive, systemData.get(interval));

    }

    /**
     * Increments the matching condition entry in a single bucket. A null bucket is skipped
     * silently. A bucket without an entry for this device group, configuration and condition is
     * only logged at debug, and no entry is created.
     */
    final void incrementCount(ICacheKey cacheKey, String conditionName, String deviceGroupId, String deviceGroupConfiguration, boolean isExclusive, ICountData data) {

        if (data != null) {

            IDeviceGroupConditionCountData deviceGroupConditionData = data.getConditionData(deviceGroupId, deviceGroupConfiguration, conditionName);

            if (deviceGroupConditionData != null) {

                deviceGroupConditionData.incrementCount(isExclusive);

            } else {

                if (LOGGER.isDebugEnabled()) {

                    LOGGER.debug("Condition {} for device group {} in {} {} of facility {} could not be processed", conditionName, deviceGroupId, StringUtils.capitalize(cacheKey.getType().name().toLowerCase()), cacheKey.getId(), cacheKey.getFacilityId());

                }

            }

        }

    }

    /**
     * Same flow as incrementConditionCount, but bumps the no-read counter instead. Unlike the
     * other public methods, this one carries no profiling annotation.
     */
    @Override
    public void incrementNoReadCount(ICacheKey cacheKey, String deviceGroupId, String deviceGroupConfiguration, String conditionName, Instant now) throws ResourceNotFoundException {


        if (!getCacheService().isConfiguredCondition(cacheKey, conditionName)) {

            if (LOGGER.isDebugEnabled()) {

                LOGGER.debug("Unconfigured Condition {} for {} {} of facility {} could not be processed", conditionName, StringUtils.capitalize(cacheKey.getType().name().toLowerCase()), cacheKey.getId(), cacheKey.getFacilityId());

            }

            return;

        }

        //get map
        Map<IInterval, ICountData> systemData = getCountManager().getData(cacheKey);



        IInterval shiftInterval = getCountManager().getRealtimeShiftKey(cacheKey, now);

        IInterval interval = getCountManager().getIntervalKey(now);

        initData(cacheKey, systemData, interval, shiftInterval);

        incrementNoReadCount(cacheKey, conditionName, deviceGroupId, deviceGroupConfiguration, systemData.get(shiftInterval));

        incrementNoReadCount(cacheKey, conditionName, deviceGroupId, deviceGroupConfiguration, systemData.get(interval));

    }

    /**
     * Single-bucket counterpart of incrementCount for no-read counts, with the same null handling.
     */
    private void incrementNoReadCount(ICacheKey cacheKey, String conditionName, String deviceGroupId, String deviceGroupConfiguration, ICountData data) {

        if (data != null) {

            IDeviceGroupConditionCountData deviceGroupConditionData = data.getConditionData(deviceGroupId, deviceGroupConfiguration, conditionName);

            if (deviceGroupConditionData != null) {

                deviceGroupConditionData.incrementNoReadCount();

            } else {

                if (LOGGER.isDebugEnabled()) {

                    LOGGER.debug("Condition {} for device group {} in {} {} of facility {} could not be processed", conditionName, deviceGroupId, StringUtils.capitalize(cacheKey.getType().name().toLowerCase()), cacheKey.getId(), cacheKey.getFacilityId());

                }

            }

        }

    }

    /**
     * Computes (conditionCount + historic condition count) / (objectCount + historic valid object
     * count). The arguments arrive with objectCount before conditionCount. Returns null without
     * configuration or a moving average length. Example: current 5 of 100 plus historic 15 of 300
     * gives 20 / 400 = 0.05.
     */
    final Float calculateMovingAverageReadRate(ICacheKey cacheKey, String deviceGroupId, String deviceGroupConfiguration, String conditionId, String statisticId, Instant now, Long objectCount, Long conditionCount) throws ResourceNotFoundException {

        AAPBaseConfigurationDTO facilityConfiguration = getCacheService().getAAPConfiguration(cacheKey);

        if (facilityConfiguration == null || facilityConfiguration.getMovingAverageLength() == null) {

            return null;

        }

        Integer movingAverageLength = facilityConfiguration.getMovingAverageLength();

        // Truncation to the hour below is done in UTC, so the hour boundaries are UTC hours.
        ZonedDateTime currentTime = now.atZone(ZoneId.of("UTC"));

        // The historic range ends at the current shift's start. The current counts passed in are
        // added on top of the historic ones.
        Instant currentHourTime = getShiftStartTime(cacheKey, now);

        if (currentHourTime == null) {

            // Without a shift start, the range ends at the top of the current UTC hour, e.g.
            // 14:00:00 for 14:37:12.
            currentHourTime = currentTime.withNano(0).withSecond(0).withMinute(0).toInstant();

        }


        // The range starts movingAverageLength days before now, truncated to the hour. Example:
        // 14:37:12 with a length of 7 gives 14:00:00 seven days earlier.
        Instant movingAverageShiftStartTime = currentTime.minusDays(movingAverageLength).withNano(0).withSecond(0).withMinute(0).toInstant();

        IExclusiveReadRate readRate = getConditionCache().getConditionDeviceGroupCounts(cacheKey, conditionId, deviceGroupId, deviceGroupConfiguration, statisticId, movingAverageShiftStartTime, currentHourTime);

        // A missing read rate or a null field counts as zero, so the result can rest on the
        // current counts alone.
        Long historicConditionCount = 0L;
        Long historicObjectCount = 0L;

        if (readRate != null) {

            if (readRate.getReadCount() != null) {

                historicConditionCount = readRate.getReadCount();

            }

            if (readRate.getValidObjectCount() != null) {

                historicObjectCount = readRate.getValidObjectCount();

            }

        }

        // A zero total returns 0 instead of dividing by zero. Float division would give NaN for
        // 0/0.
        if (objectCount + historicObjectCount == 0) {

            return 0F;

        }

        // Both sums are cast to float first, so the quotient is fractional rather than truncated
        // like long division.
        return (float) (conditionCount + historicConditionCount) / (float) (objectCount + historicObjectCount);

    }

    /**
     * Returns all condition entries of the current shift bucket, keyed first by one string and
     * then by another, as given by getDeviceGroupConditionData. If there is no shift data, it
     * returns an immutable empty map instead of null. No configured-condition check is made here.
     */
    @Override
    @Loggable(value = 1, name = "profiler", skipResult = true, logThis = true, skipArgs = true, limit = 300, unit = TimeUnit.MILLISECONDS)
    public Map<String, Map<String, IDeviceGroupConditionCountData>> getRealtimeShiftConditionData(ICacheKey cacheKey, Instant now) throws ResourceNotFoundException {

        Map<String, Map<String, IDeviceGroupConditionCountData>> deviceGroupConditionData = null;

        ICountData systemData = getCountManager().getRealtimeShiftData(cacheKey, now);

        if (systemData != null) {

            deviceGroupConditionData = systemData.getDeviceGroupConditionData();

        } else {

            deviceGroupConditionData = Collections.emptyMap();

        }

        return deviceGroupConditionData;
    }

    /**
     * Interval counterpart of the shift method above, with the same empty-map fallback and no
     * profiling annotation.
     */
    @Override
    public Map<String, Map<String, IDeviceGroupConditionCountData>> getIntervalConditionData(ICacheKey cacheKey, Instant now) throws ResourceNotFoundException {


        Map<String, Map<String, IDeviceGroupConditionCountData>> deviceGroupConditionData = null;

        ICountData systemData = getCountManager().getIntervalData(cacheKey, now);

        if (systemData != null) {

            deviceGroupConditionData = systemData.getDeviceGroupConditionData();

        } else {

            deviceGroupConditionData = Collections.emptyMap();

        }

        return deviceGroupConditionData;

    }

    /**
     * Reads the current shift entry for the condition, takes one statistic's condition and valid
     * object counts from it, and hands them to the shared rate calculation. It returns null for an
     * unconfigured condition or a missing moving average length.
     */
    @Override
    @Loggable(value = 1, name = "profiler", skipResult = true, logThis = true, skipArgs = true, limit = 300, unit = TimeUnit.MILLISECONDS)
    public Float calculateMovingAverageReadRate(ICacheKey cacheKey, String deviceGroupId, String deviceGroupConfiguration, String conditionId, String conditionName, String statisticId, Instant now) throws ResourceNotFoundException {

        if (!getCacheService().isConfiguredCondition(cacheKey, conditionName)) {

            if (LOGGER.isDebugEnabled()) {

                LOGGER.debug("Could not calculate MARR for unconfigured condition {} for {} {} of facility {}", conditionName, StringUtils.capitalize(cacheKey.getType().name().toLowerCase()), cacheKey.getId(), cacheKey.getFacilityId());

            }

            return null;

        }

        AAPBaseConfigurationDTO facilityConfiguration = getCacheService().getAAPConfiguration(cacheKey);

        if (facilityConfiguration == null || facilityConfiguration.getMovingAverageLength() == null) {

            return null;

        }

        // The current entry is looked up with the configuration the cache service holds for the
        // device group. The historic lookup further down uses the deviceGroupConfiguration
        // argument instead.
        IDeviceGroupConditionCountData currentCount = getRealtimeShiftConditionCount(cacheKey, deviceGroupId, getCacheService().getDeviceGroup(cacheKey, deviceGroupId).getDeviceGroupConfiguration(), conditionName, now);

        Long conditionCount = 0L;
        Long validObjects = 0L;

        // If there is no current entry or no data for this statistic, both counts stay zero and
        // the rate comes from history alone.
        if (currentCount != null && currentCount.getStatisticData(statisticId) != null) {

            IStatisticCountData statisticCountData = currentCount.getStatisticData(statisticId);

            if (statisticCountData.getConditionCount() != null) {

                conditionCount = statisticCountData.getConditionCount();

            }

            if (statisticCountData.getValidObjectCount() != null) {

                validObjects = statisticCountData.getValidObjectCount();

            }

        }

        // validObjects goes in the objectCount slot and conditionCount last, matching the helper's
        // parameter order.
        return calculateMovingAverageReadRate(cacheKey, deviceGroupId, deviceGroupConfiguration, conditionId, statisticId, now, validObjects, conditionCount);

    }

    /**
     * Same rate as above, but with counts taken from a statistic the caller already holds, so no
     * current shift lookup happens. A null statistic returns null before the configured-condition
     * check.
     */
    @Override
    @Loggable(value = 1, name = "profiler", skipResult = true, logThis = true, skipArgs = true, limit = 300, unit = TimeUnit.MILLISECONDS)
    public Float calculateMovingAverageReadRate(ICacheKey cacheKey, String deviceGroupId, String deviceGroupConfiguration, String conditionId, String conditionName, IStatisticCountData statisticData, Instant now) throws ResourceNotFoundException {

        if (statisticData == null) {

            if (LOGGER.isDebugEnabled()) {

                LOGGER.debug("Could not calculate MARR for null statistic for {} {} of facility {}", StringUtils.capitalize(cacheKey.getType().name().toLowerCase()), cacheKey.getId(), cacheKey.getFacilityId());

            }

            return null;

        }

        if (!getCacheService().isConfiguredCondition(cacheKey, conditionName)) {

            if (LOGGER.isDebugEnabled()) {

                LOGGER.debug("Could not calculate MARR for unconfigured condition {} for {} {} of facility {}", conditionName, StringUtils.capitalize(cacheKey.getType().name().toLowerCase()), cacheKey.getId(), cacheKey.getFacilityId());

            }

            return null;

        }

        AAPBaseConfigurationDTO facilityConfiguration = getCacheService().getAAPConfiguration(cacheKey);

        if (facilityConfiguration == null || facilityConfiguration.getMovingAverageLength() == null) {

            return null;

        }

        Long conditionCount = 0L;
        Long validObjects = 0L;

        if (statisticData.getConditionCount() != null) {

            conditionCount = statisticData.getConditionCount();

        }

        if (statisticData.getValidObjectCount() != null) {

            validObjects = statisticData.getValidObjectCount();

        }

        // The statistic's own id selects the historic counts, and null counts on it were replaced
        // by zero above.
        return calculateMovingAverageReadRate(cacheKey, deviceGroupId, deviceGroupConfiguration, conditionId, statisticData.getStatisticId(), now, validObjects, conditionCount);

    }

}
