/*
 * Loads count data for a cache key, either from stored aggregates for an interval or from realtime
 * counts.
 */
package com.galrivio.il.analytics.data;

import com.galrivio.il.analytics.batch.IInterval;
import com.galrivio.il.analytics.dao.entity.IExclusiveReadRate;
import com.galrivio.il.analytics.model.AAPDeviceDTO;
import com.galrivio.il.analytics.model.AAPDeviceGroupDTO;
import com.galrivio.il.analytics.model.AAPStatisticsDTO;
import com.galrivio.il.commons.cache.ICacheKey;

public interface ICountDataLoader {

    /**
     * Three overloads fill a statistic's counts for an interval at different scopes: the whole
     * key, a single device or a device group.
     */
    void loadAggregatedIntervalData(final ICountData countData, final IStatisticCountData statisticData, final AAPStatisticsDTO statisticsDto,
                                    final IInterval interval);

    void loadAggregatedIntervalData(final ICountData countData, final IStatisticCountData statisticData,
                                    final AAPStatisticsDTO statisticsDto, final AAPDeviceDTO deviceDto, final IInterval interval);

    void loadAggregatedIntervalData(final ICountData countData, final IStatisticCountData statisticData,
            final AAPStatisticsDTO statisticsDto, final AAPDeviceGroupDTO deviceGroupDto, final IInterval interval);

    /**
     * The statistic-level form returns a plain count. The other two return an exclusive read rate
     * for a group condition at a read point. The last form is also scoped by read-rate group and
     * takes the read point as a string.
     */
    Long getRealtimeConditionCount(final ICacheKey cacheKey, final String conditionId,
            String statisticId, final IInterval interval);

    IExclusiveReadRate getRealtimeConditionCount(final ICacheKey cacheKey, final String conditionId,
            final String groupConditionId, final Integer readPointId, final IInterval interval);

    IExclusiveReadRate getRealtimeConditionCount(final ICacheKey cacheKey, final String conditionId,
            final String groupConditionId, final String readRateGroupId, String readPointId, final IInterval interval);

    Long getRealtimeValidObjectCount(final ICacheKey cacheKey, IInterval interval);

    /**
     * The aggregated variants cover a range bounded by a start and an end interval, while the
     * realtime ones take a single interval.
     */
    Long getAggregatedIntervalValidObjectCount(final ICacheKey cacheKey, final IInterval startInterval,
            final IInterval endInterval);

    Long getAggregatedIntervalInValidObjectCount(final ICacheKey cacheKey, IInterval startInterval,
                                                 IInterval endInterval);

    Long getRealtimeInValidObjectCount(ICacheKey cacheKey, IInterval interval);
}
