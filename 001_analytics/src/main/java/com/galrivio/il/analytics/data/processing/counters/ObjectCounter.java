package com.galrivio.il.analytics.data.processing.counters;

import com.jcabi.aspects.Loggable;
import com.galrivio.il.analytics.batch.IInterval;
import com.galrivio.il.analytics.data.ICountData;
import com.galrivio.il.analytics.data.ICountDataManager;
import com.galrivio.il.commons.cache.ICacheKey;

import java.time.Instant;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Keeps valid and invalid object counts in the count data manager, while both getters report only
 * the valid count.
 */
@Component
public class ObjectCounter implements IObjectCounter
{
    final static Logger LOG = LoggerFactory.getLogger(ObjectCounter.class);

    @Autowired
    ICountDataManager countManager;

    /**
     * Returns valid object count for current shift
     *
     * @param key key the systemProfileIdKey to retrieve the count
     * @return the number of objects.
     */
    @Override
    public Long getRealtimeShiftObjectCount(ICacheKey key, Instant now)
    {
        // Null means no data exists for the shift containing now, so callers get null rather than
        // zero.
        ICountData systemData = countManager.getRealtimeShiftData(key, now);
        if (systemData != null)
            return systemData.getValidObjectCount();
        return null;
    }

    /**
     * Returns valid object count for current interval
     *
     * @param key key the systemProfileIdKey to retrieve the count
     * @return the number of objects.
     */
    @Override
    public Long getIntervalObjectCount(ICacheKey key, Instant now)
    {
        // Null means no data exists for the interval containing now, so callers get null rather
        // than zero.
        ICountData systemData = countManager.getIntervalData(key, now);
        if (systemData != null)
            return systemData.getValidObjectCount();
        return null;
    }

    /**
     * Increment the valid or invalid object count for the current shift and interval
     *
     * @param cacheKey the key of the system data
     * @param now this instant
     * @param inValidObjectIncrementFlag true to count an invalid object
     */
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true, limit = 300, unit = TimeUnit.MILLISECONDS)
    @Override
    public void incrementObjectCount(ICacheKey cacheKey, Instant now, boolean inValidObjectIncrementFlag)
    {
        Map<IInterval, ICountData> systemData = countManager.getData(cacheKey);

        // update for current shift
        IInterval key = countManager.getRealtimeShiftKey(cacheKey, now);
        // The shift key depends on cacheKey and now; a missing key or entry skips the shift update
        // without logging.
        if (key != null && systemData.containsKey(key))
        {
            ICountData shiftSystemData = systemData.get(key);
            // An invalid object raises only the invalid count, which the getters above never
            // return.
            if (shiftSystemData != null && inValidObjectIncrementFlag)
                shiftSystemData.incrementInValidObjectCount();
            else if (shiftSystemData != null)
                shiftSystemData.incrementValidObjectCount();
        }

        // update for interval
        key = countManager.getIntervalKey(now);
        // The interval key comes from now alone, not from cacheKey. A missing interval entry is
        // logged as an error.
        if (key != null && systemData.containsKey(key))
        {
            ICountData intervalSystemData = systemData.get(key);
            if (intervalSystemData != null && inValidObjectIncrementFlag)
                intervalSystemData.incrementInValidObjectCount();
            else if (intervalSystemData != null)
            {
                intervalSystemData.incrementValidObjectCount();
                LOG.info("intervalSystemData count updated for interval {} to {}", key, intervalSystemData.getValidObjectCount());
            }
            else
            {
                LOG.info("intervalSystem data is null for interval {}", key);
            }

        }
        else
        {
            // Also reached when the interval key is null, so the log then prints null.
            LOG.error("systemData does not contains data for interval {}", key);

        }

    }

}
