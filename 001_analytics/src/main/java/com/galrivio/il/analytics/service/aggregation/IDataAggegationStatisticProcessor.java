package com.galrivio.il.analytics.service.aggregation;

import com.galrivio.il.analytics.batch.IInterval;
import com.galrivio.il.analytics.dao.entity.IBaseReadRate;
import com.galrivio.il.analytics.dao.entity.IDeviceGroupReadRate;
import com.galrivio.il.analytics.dao.entity.IDeviceReadRate;
import com.galrivio.il.analytics.dao.entity.IShiftLevelBarcodeHistogram;
import com.galrivio.il.analytics.data.IStatisticCountData;
import com.galrivio.il.commons.cache.ICacheKey;

import java.util.Map;

import org.springframework.context.ApplicationContextAware;

/**
 * The interface Data aggegation statistic processor.
 */
public interface IDataAggegationStatisticProcessor extends ApplicationContextAware {

    /**
     * Process system statistic data.
     *
     * @param cacheKey                the cache key
     * @param systemId                the system id
     * @param systemGroupId           the system group id
     * @param systemType              the system type
     * @param intervalStatistics      the interval statistic read rate data
     * @param hourlyStatistics        the hourly level statistic read rate data
     * @param shiftStatistics         the shift level statistic read rate data
     * @param dailyStatistics         the daily level statistic read rate data
     * @param intervalKey             the interval key data
     * @param hourlyKey               the hourly key data
     * @param shiftKey                the shift key data
     * @param dailyKey                the daily key data
     * @param tags                    the tags
     * @param readRates               the aggregated read rates data
     * @param histograms              the aggregated barcode histograms
     * @param timestamp               the timestamp
     */
    void processSystemStatisticData(ICacheKey cacheKey, String systemId, String systemGroupId, String systemType,
                                    IStatisticCountData intervalStatistics, IStatisticCountData hourlyStatistics,
                                    IStatisticCountData shiftStatistics, IStatisticCountData dailyStatistics,
                                    IInterval intervalKey, IInterval hourlyKey, IInterval shiftKey,
                                    IInterval dailyKey, Map<String, String> tags,
                                    AggregatedData<IBaseReadRate> readRates,
                                    AggregatedData<IShiftLevelBarcodeHistogram> histograms, Long timestamp);

    /**
     * Process device statistic data.
     *
     * @param cacheKey                the cache key
     * @param systemId                the system id
     * @param groupId                 the group id
     * @param deviceId                the device id
     * @param deviceGroupId           the device group id
     * @param deviceType              the device type
     * @param intervalStatistics      the interval statistic read rate data
     * @param hourlyStatistics        the hourly level statistic read rate data
     * @param shiftStatistics         the shift level statistic read rate data
     * @param dailyStatistics         the daily level statistic read rate data
     * @param intervalKey             the interval key data
     * @param hourlyKey               the hourly key data
     * @param shiftKey                the shift key data
     * @param dailyKey                the daily key data
     * @param tags                    the tags
     * @param readRates               the aggregated read rates data
     */
    void processDeviceStatisticData(ICacheKey cacheKey, String systemId, String groupId, String deviceId,
                                    String deviceGroupId, String deviceType,
                                    IStatisticCountData intervalStatistics, IStatisticCountData hourlyStatistics,
                                    IStatisticCountData shiftStatistics, IStatisticCountData dailyStatistics,
                                    IInterval intervalKey, IInterval hourlyKey, IInterval shiftKey,
                                    IInterval dailyKey, Map<String, String> tags,
                                    AggregatedData<IDeviceReadRate> readRates);

    /**
     * Process device group statistic data.
     *
     * @param cacheKey                the cache key
     * @param systemId                the system id
     * @param groupId                 the group id
     * @param deviceId                the device id
     * @param deviceGroupId           the device group id
     * @param deviceType              the device type
     * @param intervalStatistics      the interval statistic read rate data
     * @param hourlyStatistics        the hourly level statistic read rate data
     * @param shiftStatistics         the shift level statistic read rate data
     * @param dailyStatistics         the daily level statistic read rate data
     * @param intervalKey             the interval key data
     * @param hourlyKey               the hourly key data
     * @param shiftKey                the shift key data
     * @param dailyKey                the daily key data
     * @param tags                    the tags
     * @param readRates               the aggregated read rates data
     */
    void processDeviceGroupStatisticData(ICacheKey cacheKey, String systemId, String groupId, String deviceId,
                                         String deviceGroupId, String deviceType,
                                         IStatisticCountData intervalStatistics, IStatisticCountData hourlyStatistics,
                                         IStatisticCountData shiftStatistics, IStatisticCountData dailyStatistics,
                                         IInterval intervalKey, IInterval hourlyKey, IInterval shiftKey,
                                         IInterval dailyKey, Map<String, String> tags,
                                         AggregatedData<IDeviceGroupReadRate> readRates);
}
