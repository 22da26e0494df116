/*
 * Builds the per-system count data for the current scheduler interval, hour, day, shift and
 * realtime shift, keyed by interval in a map the caller owns and passes in. loadCountData first
 * fetches the system configuration, then derives the five interval keys for the given instant. For
 * each key it reuses the existing map entry or makes a blank SystemCountData. It wraps these in a
 * Data container, which creates fresh "new" objects seeded with statuses, belt speed and counts.
 * Every configured loader then mutates that container, the new objects are written back into the
 * map, and the previous interval data is flushed through the aggregation service once it has a
 * valid count.
 */
package com.galrivio.il.analytics.data;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.ap.globalformat.core.APDateTimeUtil;
import com.galrivio.as.models.common.v1.enums.HealthState;
import com.galrivio.il.analytics.batch.IInterval;
import com.galrivio.il.analytics.batch.IIntervalScheduler;
import com.galrivio.il.analytics.batch.Interval;
import com.galrivio.il.analytics.batch.IntervalType;
import com.galrivio.il.analytics.cache.ICacheService;
import com.galrivio.il.analytics.configuration.IAapProperties;
import com.galrivio.il.analytics.data.system.SystemCountData;
import com.galrivio.il.analytics.model.AAPBaseConfigurationDTO;
import com.galrivio.il.analytics.service.IDataAggregationService;
import com.galrivio.il.analytics.service.IShiftManagementService;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.cache.KeyType;
import com.galrivio.il.commons.type.SystemStateType;

import java.time.Instant;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;
import org.springframework.util.ObjectUtils;

/**
 * An implementation class which manages the Data loading for a system across
 * system(raw), Interval, Hourly, Daily and Shift Events.
 */
@Component
public class CountDataLoaderManager implements ICountDataLoaderManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(CountDataLoaderManager.class);

    @Autowired
    private ICountDataInitializer countInitializer;

    /**
     * Resolved lazily and used only to look up the current shift start and end for getShiftKey and
     * getRealtimeShiftKey.
     */
    @Autowired
    @Lazy
    private IShiftManagementService shiftManagementService;

    @Autowired
    private IIntervalScheduler intervalScheduler;

    @Autowired
    @Lazy
    private ICacheService cacheService;

    @Autowired
    private IDataAggregationService dataAggregator;

    @Autowired
    private ICountDataLoader countLoader;

    /**
     * Supplies the OPH calculation interval, which is passed to SystemCountData whenever a
     * realtime-shift object is built.
     */
    @Autowired
    private IAapProperties aapProperties;

    /**
     * Every bean implementing IConfigurationCountDataLoaderManager is injected here, and
     * processConfiguration hands each one the configuration and the same Data container in list
     * order.
     */
    @Autowired
    private List<IConfigurationCountDataLoaderManager> configDataLoaders;

    /**
     * {@inheritDoc}
     */
    @Override
    public IInterval getIntervalKey(Instant now) {
        // loadCountData relies on this interval having a non-null start and end; without them
        // nothing is loaded.
        return intervalScheduler.getInterval(now);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IInterval getHourlyKey(Instant now) {
        // loadCountData only finds existing hourly data when the Interval built here matches a key
        // already in the system data map, so calls within the same hour must produce the same
        // bounds.
        Instant hourStart = APDateTimeUtil.getStartOfHour(now);
        Instant hourEnd = APDateTimeUtil.getEndOfHour(now);
        return new Interval(hourStart, hourEnd, IntervalType.HOURLY);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IInterval getDailyKey(Instant now) {
        Instant dayStart = APDateTimeUtil.getStartOfDay(now);
        Instant dayEnd = APDateTimeUtil.getEndOfDay(now);
        return new Interval(dayStart, dayEnd, IntervalType.DAILY);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IInterval getShiftKey(ICacheKey key, Instant now) {
        // Only the start is null-checked, so the end may be null; with no current shift this
        // returns null and the shift data ends up without an interval.
        Instant shiftStart = shiftManagementService.getCurrentShiftStartTime(key, now);
        Instant shiftEnd = shiftManagementService.getCurrentShiftEndTime(key, now);
        if (shiftStart != null) {
            return new Interval(shiftStart, shiftEnd, IntervalType.SHIFT);
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IInterval getRealtimeShiftKey(ICacheKey key, Instant now) {
        // Same bounds as getShiftKey, but the SHIFT_REALTIME type makes Data.initialize build
        // OPH-enabled count data for it.
        Instant shiftStart = shiftManagementService.getCurrentShiftStartTime(key, now);
        Instant shiftEnd = shiftManagementService.getCurrentShiftEndTime(key, now);
        if (shiftStart != null) {
            return new Interval(shiftStart, shiftEnd, IntervalType.SHIFT_REALTIME);
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ICountData initializeCountData(ICacheKey key, ICountData previousIntervalData, boolean withOph) {
        // Pure delegation; the initializer decides how the previous interval data and the OPH flag
        // are used.
        return countInitializer.initializeCountData(key, previousIntervalData, withOph);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadCountData(ICacheKey key, Map<IInterval, ICountData> systemData, Instant now) {

        final AAPBaseConfigurationDTO configuration;

        try {
            // Without the configuration no loader can run, so a missing system logs an error and
            // returns before systemData is touched.
            configuration = cacheService.getAAPConfiguration(key);
        } catch (ResourceNotFoundException e) {
            LOGGER.error("Failed to retrieve system {} for facility {}. Cannot build cache",
                key.getId(), key.getFacilityId());
            LOGGER.debug(e.getMessage(), e);
            return;
        }

        // Asked for again rather than through getIntervalKey, with the same result; it is the key
        // for the data that becomes the new interval entry.
        IInterval currentInterval = intervalScheduler.getInterval(now);

        if (currentInterval != null && currentInterval.getStart() != null && currentInterval.getEnd() != null) {
            // Each of the five keys yields either the object already cached under it or a blank
            // one, and only the realtime shift asks for OPH support.
            ICountData origIntervalData = getOriginalData(key, currentInterval, systemData, false);
            IInterval shiftKey = getShiftKey(key, now);
            ICountData origShiftData = getOriginalData(key, shiftKey, systemData, false);
            IInterval realtimeShiftKey = getRealtimeShiftKey(key, now);
            ICountData origRealtimeShiftData = getOriginalData(key, realtimeShiftKey, systemData, true);
            IInterval hourlyKey = getHourlyKey(now);
            ICountData origHourlyData = getOriginalData(key, hourlyKey, systemData, false);
            IInterval dailyKey = getDailyKey(now);
            ICountData origDailyData = getOriginalData(key, dailyKey, systemData, false);

            // container for original and new data
            Data data = new Data(origIntervalData, origHourlyData, origDailyData, origShiftData, origRealtimeShiftData);

            // iterate all configuration and prepare data
            processConfiguration(configuration, systemData, data);
        } else {
            LOGGER.error("Failed to retrieve current interval for time {}. Cannot build cache", now);
        }
    }

    private ICountData getOriginalData(ICacheKey key, IInterval interval, Map<IInterval, ICountData> systemData,
                                       boolean withOph) {
        // A blank object is built first and given the interval, and is then replaced by the cached
        // object if the map already has that key. With a null interval, as for a missing shift,
        // the blank object keeps no interval, and processConfiguration later skips it.
        ICountData origData = withOph ? new SystemCountData(key, aapProperties.getOphCalculationInterval().intValue())
            : new SystemCountData(key);
        if (interval != null) {
            origData.setInterval(interval);
            if (systemData.containsKey(interval)) {
                origData = systemData.get(interval);
            }
        }
        return origData;
    }

    // process the configuration
    private void processConfiguration(AAPBaseConfigurationDTO system, Map<IInterval, ICountData> systemData, Data data) {
        // Loaders only mutate the new objects inside data; the map is updated afterwards, so they
        // never see partially stored results.
        if (!ObjectUtils.isEmpty(configDataLoaders)) {
            for (IConfigurationCountDataLoaderManager loaderManager : configDataLoaders) {
                loaderManager.processConfiguration(system, data);
            }
        }

        // add all the data to system data map
        systemData.put(data.getNewIntervalData().getInterval(), data.getNewIntervalData());

        // A map larger than 15 entries is only logged at error level; nothing is evicted here.
        if (systemData.size() > 15 && LOGGER.isErrorEnabled()) {
            LOGGER.error("System data size is {}, trying to add interval key: {}",
                systemData.size(), data.getNewIntervalData().getInterval());
        }

        // add updated other data like hourly, daily etc to systemData
        for (ICountData newData : data.getNewData().values()) {
            // Entries without an interval, such as shift data when no shift is active, are not
            // stored, since a null key would be meaningless for lookups.
            if (newData.getInterval() != null) {
                systemData.put(newData.getInterval(), newData);
                if (systemData.size() > 15 && LOGGER.isErrorEnabled()) {
                    LOGGER.error("System data size is {}, trying to add interval key: {}",
                        systemData.size(), newData.getInterval());
                }
            }
        }

        // initially countData is invalid i.e. getValidObjectCount is null.
        if (data.getOrigIntervalData().getValidObjectCount() != null) {
            // The original interval, hourly, shift and daily objects are handed to the aggregation
            // service; the realtime-shift original is not passed.
            LOGGER.info("Flushing data to the database that is no longer part of the configuration");
            dataAggregator.store(data.getOrigIntervalData(),
                data.getOrigData().get(Data.HOURLY_KEY),
                data.getOrigData().get(Data.SHIFT_KEY),
                data.getOrigData().get(Data.DAILY_KEY));
        }
    }

    /**
     * Data class which contains interval based old and new data.
     */
    public class Data {

        /**
         * Keys shared by origData and newData, so each original object and its new counterpart sit
         * under the same name.
         */
        public static final String HOURLY_KEY = "HOURLY";
        public static final String DAILY_KEY = "DAILY";
        public static final String SHIFT_KEY = "SHIFT";
        public static final String REALTIME_SHIFT_KEY = "REALTIME_SHIFT";

        // Holds the original count data per interval which is currently accessed
        private final ICountData origIntervalData;
        // Holds the new count data per interval which is currently accessed
        private final ICountData newIntervalData;

        // Holds the original count data for all other intervals except the current one
        private final Map<String, ICountData> origData = new HashMap<>();
        // Holds the new count data for all other intervals except the current one
        private final Map<String, ICountData> newData = new HashMap<>();

        /**
         * Constructor
         *
         * @param origIntervalData   Original interval data corresponding to the interval key passed
         * @param origHourlyData     Hourly data for the passed key
         * @param origShiftData      Shift data for the passed key
         * @param origDailyData      daily data for the passed key
         * @param origRealtimeShiftData realtime shift data for the passed key
         */
        public Data(ICountData origIntervalData,
                    ICountData origHourlyData, ICountData origDailyData, ICountData origShiftData,
                    ICountData origRealtimeShiftData) {
            // The original maps are filled first. newIntervalData is then created before the other
            // new objects, because their aggregated count lookups use its interval as the bound.
            // The caller passes the values in the parameter order (interval, hourly, daily, shift,
            // realtime shift).
            this.origIntervalData = origIntervalData;
            getOrigData().put(HOURLY_KEY, origHourlyData);
            getOrigData().put(DAILY_KEY, origDailyData);
            getOrigData().put(SHIFT_KEY, origShiftData);
            getOrigData().put(REALTIME_SHIFT_KEY, origRealtimeShiftData);
            newIntervalData = initialize(origIntervalData);
            // Each non-current new object is seeded from its original and from the new interval
            // data; see the two-argument initialize.
            getNewData().put(HOURLY_KEY, initialize(origHourlyData, getNewIntervalData()));
            getNewData().put(DAILY_KEY, initialize(origDailyData, getNewIntervalData()));
            getNewData().put(SHIFT_KEY, initialize(origShiftData, getNewIntervalData()));
            getNewData().put(REALTIME_SHIFT_KEY, initialize(origRealtimeShiftData, getNewIntervalData()));
        }

        private ICountData initialize(ICountData data) {
            // Copies interval, belt speed and statuses into a fresh object, choosing the
            // OPH-enabled constructor only for SHIFT_REALTIME intervals.
            ICountData result = data.getInterval() != null
                    && IntervalType.SHIFT_REALTIME.equals(data.getInterval().getType())
                    ? new SystemCountData(data.getCacheKey(), aapProperties.getOphCalculationInterval().intValue())
                    : new SystemCountData(data.getCacheKey());
            result.setInterval(data.getInterval());
            result.getBeltSpeed().setSpeed(data.getBeltSpeed().getSpeed());
            result.getBeltSpeed().setUnit(data.getBeltSpeed().getUnit());
            initializeSeverityCounts(result, data);

            // An existing valid count is carried over. Otherwise the realtime count for this
            // interval is loaded, and if that is also null the new object keeps its own default.
            if (data.getValidObjectCount() != null) {
                result.setValidObjectCount(data.getValidObjectCount());
            } else {
                // retrieve valid Object data in case of invalid
                Long validObjectCount = countLoader.getRealtimeValidObjectCount(
                    data.getCacheKey(), data.getInterval());
                if (validObjectCount != null) {
                    result.setValidObjectCount(validObjectCount);
                }
            }

            // Mirrors the valid-count logic, using the realtime invalid count when the original
            // has none.
            if (data.getInValidObjectCount() != null) {
                result.setInValidObjectCount(data.getInValidObjectCount());
            } else {
                // retrieve Invalid Object data in case of invalid
                Long invalidObjectCount = countLoader.getRealtimeInValidObjectCount(
                    data.getCacheKey(), data.getInterval());
                if (invalidObjectCount != null) {
                    result.setInValidObjectCount(invalidObjectCount);
                }
            }

            return result;
        }

        /**
         * Unlike the one-argument version, missing counts are loaded as aggregates using both the
         * current interval and this object's own interval, e.g. hourly counts relative to the
         * current scheduler interval.
         */
        private ICountData initialize(ICountData data, ICountData intervalData) {
            ICountData result = data.getInterval() != null
                    && IntervalType.SHIFT_REALTIME.equals(data.getInterval().getType())
                    ? new SystemCountData(data.getCacheKey(), aapProperties.getOphCalculationInterval().intValue())
                    : new SystemCountData(data.getCacheKey());
            result.setInterval(data.getInterval());
            result.getBeltSpeed().setSpeed(data.getBeltSpeed().getSpeed());
            result.getBeltSpeed().setUnit(data.getBeltSpeed().getUnit());
            initializeSeverityCounts(result, data);

            if (data.getValidObjectCount() != null) {
                result.setValidObjectCount(data.getValidObjectCount());
            } else {
                Long validObjectCount = countLoader.getAggregatedIntervalValidObjectCount(
                    data.getCacheKey(), intervalData.getInterval(), data.getInterval());
                if (validObjectCount != null) {
                    result.setValidObjectCount(validObjectCount);
                }
            }

            // loading invalid count for only system
            if (KeyType.SYSTEM.equals(data.getCacheKey().getType())) {
                // Reached only for SYSTEM cache keys, so other key types never get an invalid
                // count carried over or loaded.
                if (data.getInValidObjectCount() != null) {
                    result.setInValidObjectCount(data.getInValidObjectCount());
                } else {
                    Long invalidObjectCount = countLoader.getAggregatedIntervalInValidObjectCount(
                        data.getCacheKey(), intervalData.getInterval(), data.getInterval());
                    if (invalidObjectCount != null) {
                        result.setInValidObjectCount(invalidObjectCount);
                    }
                }
            }
            return result;
        }

        // initialize new severity count objects from old count data
        private void initializeSeverityCounts(ICountData result, ICountData origData) {
            // Returns quietly when either side is null, leaving statuses and severity counts
            // untouched.
            if (result == null || origData == null) {
                return;
            }
            HealthState currState = origData.getSystemCurrentStatus();
            HealthState healthState = origData.getSystemHealthStatus();
            HealthState perfState = origData.getSystemPerformanceStatus();
            // ObjectUtils.isEmpty treats a null state as empty, so a missing status becomes
            // UNKNOWNNOTCONNECTED instead of staying null.
            result.setSystemCurrentStatus(ObjectUtils.isEmpty(currState) ? HealthState.UNKNOWNNOTCONNECTED
                    : currState);
            result.setSystemHealthStatus(ObjectUtils.isEmpty(healthState) ? HealthState.UNKNOWNNOTCONNECTED
                    : healthState);
            result.setSystemPerformanceStatus(ObjectUtils.isEmpty(perfState) ? HealthState.UNKNOWNNOTCONNECTED
                    : perfState);
            // For every SystemStateType the severity count is copied, using 0 when the original
            // has no status object for that state. It is written only if the new object already
            // holds a status for that state; none is created here.
            for (SystemStateType state : SystemStateType.values()) {
                Long origSeverityCounts = origData.getStatus(state) != null
                        ? origData.getStatus(state).getSeverityCount() : 0L;
                if (result.getStatus(state) != null) {
                    result.getStatus(state).setSeverityCount(origSeverityCounts);
                }
            }
        }

        /**
         * Getter for Original Interval Data
         *
         * @return Original Interval Count Data
         */
        public ICountData getOrigIntervalData() {
            return origIntervalData;
        }

        /**
         * Getter for New Interval Data
         *
         * @return New Interval Count Data
         */
        public ICountData getNewIntervalData() {
            return newIntervalData;
        }

        /**
         * Getter for Map of New Data
         *
         * @return Map of New Count Data
         */
        public Map<String, ICountData> getNewData() {
            return newData;
        }

        /**
         * Getter for Map of Original Data
         *
         * @return Map of Original Count Data
         */
        public Map<String, ICountData> getOrigData() {
            return origData;
        }

        @Override
        public String toString() {
            // Includes both original and new objects, so logging a Data instance also prints every
            // contained count data.
            return "SystemData [origIntervalData=" + origIntervalData + ", newIntervalData="
                    + newIntervalData + ", origData=" + origData + ", newData=" + newData
                    + "]";
        }
    }
}
