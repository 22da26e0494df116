package com.galrivio.il.analytics.service.aggregation;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.as.models.common.v1.enums.EvaluationConditionLevel;
import com.galrivio.il.analytics.batch.IInterval;
import com.galrivio.il.analytics.dao.entity.IBaseReadRate;
import com.galrivio.il.analytics.dao.entity.IDeviceGroupReadRate;
import com.galrivio.il.analytics.dao.entity.IDeviceReadRate;
import com.galrivio.il.analytics.dao.entity.IHistogramBucket;
import com.galrivio.il.analytics.dao.entity.IShiftLevelBarcodeHistogram;
import com.galrivio.il.analytics.dao.entity.builders.IBaseReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IDailyDeviceGroupReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IDailyDeviceReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IDailySystemGroupReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IDailySystemReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IDeviceGroupReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IDeviceReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IHistogramBucketBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IHourlyDeviceGroupReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IHourlyDeviceReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IHourlySystemGroupReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IHourlySystemReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IIntervalDeviceGroupReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IIntervalDeviceReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IIntervalSystemGroupReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IIntervalSystemReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IShiftLevelBarcodeHistogramBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IShiftLevelBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IShiftLevelDeviceGroupReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IShiftLevelDeviceReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IShiftLevelSystemGroupReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IShiftLevelSystemReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IStatisticReadRateBuilder;
import com.galrivio.il.analytics.data.IStatisticCountData;
import com.galrivio.il.analytics.data.processing.counters.IConditionCounter;
import com.galrivio.il.analytics.data.processing.counters.IDeviceCounter;
import com.galrivio.il.analytics.data.processing.counters.IDeviceGroupCounter;
import com.galrivio.il.analytics.data.system.IBarcodeHistogramCountData;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.cache.KeyType;
import com.galrivio.il.commons.type.BarcodePositionType;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * Turns running statistic counts into read-rate entities for the interval, hour, shift and day. It
 * handles systems, groups, devices and device groups. Each entity is sorted into the existing, new
 * or plain list of the given AggregatedData according to the flags on its statistic data.
 */
@Component
public class DataAggregrationStatisticProcessor implements IDataAggegationStatisticProcessor {

    @Autowired
    private IConditionCounter systemConditionCounter;
    @Autowired
    private IDeviceCounter deviceConditionCounter;
    @Autowired
    private IDeviceGroupCounter deviceGroupConditionCounter;

    /**
     * This is assigned only through setApplicationContext. Until then, every builder lookup below
     * fails with a NullPointerException.
     */
    private ApplicationContext context;

    private static final Logger LOGGER = LoggerFactory
            .getLogger(DataAggregrationStatisticProcessor.class);

    /**
     * Stores the context used to look up a builder for every read rate, histogram and bucket.
     */
    public void setApplicationContext(ApplicationContext applicationContext)
            throws BeansException {
        this.context = applicationContext;
    }

    /**
     * Process the data from the running statistic calculations and storing different aggregations for
     * various period in a system-, group- and device-based way. It also calculates the moving average
     * read-rate for all configurations because each new data set should update these moving average
     * read-rates.
     *
     * @param cacheKey                  The primary identifier for the corresponding facility, system or group to decide the
     *                                  type of aggregation
     * @param conditionId               The String representing the ID of the corresponding condition
     * @param conditionName             The String representing the name of the corresponding condition
     * @param conditionLevel            The String representing the level of the corresponding condition
     * @param intervalStatisticData     The IStatisticCountData object with counts for total and condition-based values for
     *                                  the latest published interval
     * @param hourlyStatisticData       The IStatisticCountData object with counts for total and condition-based values for
     *                                  the current running hour (may also span aggregation events in this hour)
     * @param shiftStatisticData        The IStatisticCountData object with counts for total and condition-based values for
     *                                  the current running shift (may also span aggregation events in this shift)
     * @param dailyStatisticData        The IStatisticCountData object with counts for total and condition-based values for
     *                                  the current running day (may also span aggregation events in this day)
     * @param interval                  The IInterval object with start- and end-timestamps for the latest published
     *                                  interval
     * @param hour                      The IInterval object with start- and end-timestamps for the corresponding hour
     * @param shift                     The IInterval object with start- and end-timestamps for the corresponding shift
     * @param day                       The IInterval object with start- and end-timestamps for the corresponding day
     * @param properties                An optional map with additional information to user or UI
     * @param data                      The AggregatedData object used to store the aggregated data for different levels
     *                                  (interval, hour, shift, day); it distinguishes between new data (will be stored as
     *                                  new entry in calculation storage) and existing data (new value has to be added to
     *                                  existing counts in calculation storage)
     * @param barcodeHistogramData      The AggregatedData object used to store barcode analysis data (histogram) for
     *                                  configurations on the condition level BLC; barcode analysis is not
     *                                  performed for any other condition level; it distinguishes between new data (will be
     *                                  stored as new entry in calculation/read-rate storage) and existing data (new value
     *                                  has to be added to existing entry in calculation/read-rate storage)
     * @param negativeConditionCount    The Long value with the number of objects for which the current condition could
     *                                  not be calculated; this
     *                                  value is needed to generate the correct number of valid objects because these
     *                                  incomplete sets should not counted for read-rate calculations
     */
    @Override
    public void processSystemStatisticData(final ICacheKey cacheKey, final String conditionId, String conditionName,
                                           String conditionLevel, IStatisticCountData intervalStatisticData,
                                           IStatisticCountData hourlyStatisticData, IStatisticCountData shiftStatisticData,
                                           IStatisticCountData dailyStatisticData, IInterval interval, IInterval hour,
                                           IInterval shift, IInterval day, Map<String, String> properties,
                                           AggregatedData<IBaseReadRate> data,
                                           AggregatedData<IShiftLevelBarcodeHistogram> barcodeHistogramData,
                                           Long negativeConditionCount) {

        // The interval end is the last update time on every level, so without an interval nothing
        // is built. Unlike the device path, an interval with zero valid objects is still
        // processed.
        if (intervalStatisticData == null || interval == null) {
            return;
        }

        // A ResourceNotFoundException from the moving average or from any level stops the
        // remaining levels. Read rates already added to data for earlier levels stay there. The
        // exception is logged and not rethrown.
        try {
            // get the moving average condition read-rate for the specific configuration
            Float movingAverageReadRate = systemConditionCounter.calculateMovingAverageReadRate(cacheKey,
                    conditionName, conditionId, shiftStatisticData, interval.getEnd());

            // create an IBaseReadRate object to store in Interval-Only data
            processIntervalSystemData(cacheKey, conditionId, conditionName, conditionLevel, intervalStatisticData,
                    interval, properties, movingAverageReadRate, data, negativeConditionCount);

            // create an IBaseReadRate object to store in Hourly-Only data
            if (hourlyStatisticData != null) {
                processHourlySystemData(cacheKey, conditionId, conditionName, conditionLevel, hourlyStatisticData,
                        interval, hour, properties, movingAverageReadRate, data, negativeConditionCount);
            } else if (LOGGER.isErrorEnabled()) {
                // Missing hourly data skips only this level; the shift and daily levels are still
                // processed.
                LOGGER.error(
                        "hourlyStatisticData for condition name {} of condition ID {} in {} {} of facility {} is null",
                        conditionName, conditionId, cacheKey.getType().name().toLowerCase(), cacheKey.getId(),
                        cacheKey.getFacilityId());
            }

            // create an IBaseReadRate object to store in Shift-Only data
            if (shiftStatisticData != null) {
                processShiftSystemData(cacheKey, conditionId, conditionName, conditionLevel, shiftStatisticData,
                        interval, shift, properties, movingAverageReadRate, data, barcodeHistogramData,
                        negativeConditionCount);
            } else if (LOGGER.isErrorEnabled()) {
                LOGGER.error(
                        "shiftStatisticData for condition name {} of condition ID {} in {} {} of facility {} is null",
                        conditionName, conditionId, cacheKey.getType().name().toLowerCase(), cacheKey.getId(),
                        cacheKey.getFacilityId());
            }

            // create an IBaseReadRate object to store in Daily-Only data
            if (dailyStatisticData != null) {
                processDailySystemData(cacheKey, conditionId, conditionName, conditionLevel, dailyStatisticData,
                        interval, day, properties, movingAverageReadRate, data, negativeConditionCount);
                // This is logged after processing, so it shows the daily valid count already
                // reduced by negativeConditionCount.
                LOGGER.info("processDailySystemData, dailyCount now {}", dailyStatisticData.getValidObjectCount());
            } else if (LOGGER.isErrorEnabled()) {
                LOGGER.error(
                        "dailyStatisticData for condition name {} of condition ID {} in {} {} of facility {} is null",
                        conditionName, conditionId, cacheKey.getType().name().toLowerCase(), cacheKey.getId(), cacheKey.getFacilityId());
            }
        } catch (ResourceNotFoundException rnfe) {
            // The stack trace is logged at debug level only when warn is also enabled.
            if (LOGGER.isWarnEnabled()) {
                LOGGER.warn(rnfe.getMessage());
                LOGGER.debug(rnfe.getMessage(), rnfe);
            }
        }

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Processed system statistic data for condition {} in {} {}",
                    conditionName, cacheKey.getType().name().toLowerCase(), cacheKey.getId());
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends IBaseReadRateBuilder<T>> void processIntervalSystemData(final ICacheKey cacheKey,
                                                                               final String conditionId, String conditionName, String conditionLevel,
                                                                               IStatisticCountData statisticData, IInterval interval, Map<String, String> properties,
                                                                               Float movingAverageReadRate, AggregatedData<IBaseReadRate> data,
                                                                               Long negativeConditionCount) {
        // create an IBaseReadRate object to store in Interval-Only data
        Class<T> builderType = null;
        // Only SYSTEM and GROUP keys select a builder. For any other key type, builderType stays
        // null and is passed to context.getBean as it is.
        if (KeyType.SYSTEM.equals(cacheKey.getType())) {
            // The cast is unchecked because a builder interface's class literal cannot be typed as
            // Class<T>. T is fixed only by which class this branch picks.
            builderType = (Class<T>) IIntervalSystemReadRateBuilder.class;
        } else if (KeyType.GROUP.equals(cacheKey.getType())) {
            builderType = (Class<T>) IIntervalSystemGroupReadRateBuilder.class;
        }

        // For the interval level, both captureTime and lastUpdateTime are the interval end.
        IBaseReadRate readRate = buildSystemReadRate(builderType, cacheKey,
                conditionId, conditionName, conditionLevel, statisticData, movingAverageReadRate, properties,
                interval, interval.getEnd(), negativeConditionCount);
        if (readRate != null) {
            // The interval level has no existing list. Anything not new, including data flagged
            // existing, goes to the plain interval list.
            if (statisticData.isNewRecord()) {
                data.getNewIntervalData().add(readRate);
            } else {
                data.getIntervalData().add(readRate);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends IBaseReadRateBuilder<T>> void processHourlySystemData(final ICacheKey cacheKey,
                                                                             final String conditionId, String conditionName, String conditionLevel,
                                                                             IStatisticCountData statisticData, IInterval interval, IInterval hour,
                                                                             Map<String, String> properties, Float movingAverageReadRate,
                                                                             AggregatedData<IBaseReadRate> data, Long negativeConditionCount) {
        // create an IBaseReadRate object to store in Hourly-Only data
        Class<T> builderType = null;
        if (KeyType.SYSTEM.equals(cacheKey.getType())) {
            builderType = (Class<T>) IHourlySystemReadRateBuilder.class;
        } else if (KeyType.GROUP.equals(cacheKey.getType())) {
            builderType = (Class<T>) IHourlySystemGroupReadRateBuilder.class;
        }
        // captureTime comes from the end of the hour, while lastUpdateTime is the end of the
        // latest interval. An hourly row therefore records when it was last touched inside its
        // hour.
        IBaseReadRate readRate = buildSystemReadRate(builderType, cacheKey,
                conditionId, conditionName, conditionLevel, statisticData, movingAverageReadRate, properties, hour,
                interval.getEnd(), negativeConditionCount);
        if (readRate != null) {
            // Existing is checked before new, so statistic data reporting both goes to the
            // existing hourly list. Data with neither flag goes to the plain hourly list.
            if (statisticData.isExistingRecord()) {
                data.getExistingHourlyData().add(readRate);
            } else if (statisticData.isNewRecord()) {
                data.getNewHourlyData().add(readRate);
            } else {
                data.getHourlyData().add(readRate);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends IBaseReadRateBuilder<T>> void processShiftSystemData(final ICacheKey cacheKey,
                                                                            final String conditionId, String conditionName, String conditionLevel,
                                                                            IStatisticCountData statisticData, IInterval interval, IInterval shift,
                                                                            Map<String, String> properties, Float movingAverageReadRate,
                                                                            AggregatedData<IBaseReadRate> data,
                                                                            AggregatedData<IShiftLevelBarcodeHistogram> barcodeHistogramData,
                                                                            Long negativeConditionCount) {
        // create an IBaseReadRate object to store in Shift-Only data
        Class<T> builderType = null;
        if (KeyType.SYSTEM.equals(cacheKey.getType())) {
            builderType = (Class<T>) IShiftLevelSystemReadRateBuilder.class;
        } else if (KeyType.GROUP.equals(cacheKey.getType())) {
            builderType = (Class<T>) IShiftLevelSystemGroupReadRateBuilder.class;
        }
        // The shift read rate is built before the histograms and reduces the valid count of
        // statisticData. The histograms read only the histogram counts and the statistic id and
        // name.
        IBaseReadRate readRate = buildSystemReadRate(builderType, cacheKey,
                conditionId, conditionName, conditionLevel, statisticData, movingAverageReadRate, properties, shift,
                interval.getEnd(), negativeConditionCount);

        List<IShiftLevelBarcodeHistogram> histograms = null;
        // Histograms are built only for system keys at level BLC. Group keys get read rates but
        // never histograms, even at BLC.
        if (KeyType.SYSTEM.equals(cacheKey.getType())
                && EvaluationConditionLevel.BLC.name().equals(conditionLevel)) {
            histograms = buildShiftLevelBarcodeHistogram(cacheKey,
                    conditionName, conditionId, conditionLevel, interval.getEnd(), shift.getStart(),
                    shift.getEnd(), statisticData);
        }

        // Histograms follow the same existing/new/plain routing as the read rate, but they are
        // added even when no read rate was built. Existing is tested first, so data flagged both
        // existing and new goes to the existing lists.
        if (statisticData.isExistingRecord()) {
            if (readRate != null) {
                data.getExistingShiftData().add(readRate);
            }
            if (EvaluationConditionLevel.BLC.name().equals(conditionLevel)
                    && histograms != null && !histograms.isEmpty()) {
                barcodeHistogramData.getExistingShiftData().addAll(histograms);
            }
        } else if (statisticData.isNewRecord()) {
            if (readRate != null) {
                data.getNewShiftData().add(readRate);
            }
            if (EvaluationConditionLevel.BLC.name().equals(conditionLevel)
                    && histograms != null && !histograms.isEmpty()) {
                barcodeHistogramData.getNewShiftData().addAll(histograms);
            }
        } else {
            if (readRate != null) {
                data.getShiftData().add(readRate);
            }
            if (EvaluationConditionLevel.BLC.name().equals(conditionLevel)
                    && histograms != null && !histograms.isEmpty()) {
                barcodeHistogramData.getShiftData().addAll(histograms);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends IBaseReadRateBuilder<T>> void processDailySystemData(final ICacheKey cacheKey,
                                                                            final String conditionId, String conditionName, String conditionLevel,
                                                                            IStatisticCountData statisticData, IInterval interval, IInterval day,
                                                                            Map<String, String> properties, Float movingAverageReadRate,
                                                                            AggregatedData<IBaseReadRate> data, Long negativeConditionCount) {
        // create an IBaseReadRate object to store in Daily-Only data
        Class<T> builderType = null;
        if (KeyType.SYSTEM.equals(cacheKey.getType())) {
            builderType = (Class<T>) IDailySystemReadRateBuilder.class;
        } else if (KeyType.GROUP.equals(cacheKey.getType())) {
            builderType = (Class<T>) IDailySystemGroupReadRateBuilder.class;
        }
        IBaseReadRate readRate = buildSystemReadRate(builderType, cacheKey,
                conditionId, conditionName, conditionLevel, statisticData, movingAverageReadRate, properties, day,
                interval.getEnd(), negativeConditionCount);
        if (readRate != null) {
            if (statisticData.isExistingRecord()) {
                data.getExistingDailyData().add(readRate);
            } else if (statisticData.isNewRecord()) {
                data.getNewDailyData().add(readRate);
            } else {
                data.getDailyData().add(readRate);
            }
        }
    }

    /**
     * Builds the shift-level barcode histograms for a BLC condition, one per position type and
     * unit. The result is never null. It is empty for other levels or when a builder is missing.
     */
    private List<IShiftLevelBarcodeHistogram> buildShiftLevelBarcodeHistogram(
            final ICacheKey cacheKey, String conditionName, String conditionId, String conditionLevel,
            Instant lastUpdateTime, Instant shiftStartTime, Instant shiftEndTime, IStatisticCountData statisticData) {

        // The BLC check is repeated so this method returns an empty list for any other level,
        // whatever the caller checked.
        if (!EvaluationConditionLevel.BLC.name().equals(conditionLevel)) {
            return Collections.emptyList();
        }

        IShiftLevelBarcodeHistogramBuilder histogramBuilder = context.getBean(
                IShiftLevelBarcodeHistogramBuilder.class);
        IHistogramBucketBuilder bucketBuilder = context.getBean(IHistogramBucketBuilder.class);
        // Without either builder no histograms are produced, while the shift read rate is still
        // stored.
        if (histogramBuilder == null || bucketBuilder == null) {
            LOGGER.error("Cannot found histogram or bucket builder implementation");
            return Collections.emptyList();
        }

        // This is a fresh map holding only the statistic name. The properties passed to
        // processSystemStatisticData are not attached to histograms.
        Map<String, String> properties = new HashMap<>();
        properties.put("statistic name", statisticData.getStatisticName());

        List<IShiftLevelBarcodeHistogram> histograms = new ArrayList<>();
        // One builder serves every histogram. These header fields are set once, the counts and
        // positionType once per position, and unit, buckets and values once per unit. Each build()
        // call relies on the builder keeping the values from earlier setters.
        histogramBuilder
                .facilityId(cacheKey.getFacilityId())
                .configId(cacheKey.getId())
                .conditionId(conditionId)
                .conditionName(conditionName)
                .conditionLevel(conditionLevel)
                .statisticId(statisticData.getStatisticId())
                .lastUpdateTime(lastUpdateTime)
                .shiftStartTime(shiftStartTime)
                .shiftEndTime(shiftEndTime)
                .properties(properties);

        // There is one histogram per unit of each position type. A position with two units adds
        // two entries, and a position with an empty map adds none.
        for (BarcodePositionType positionType : BarcodePositionType.values()) {
            IBarcodeHistogramCountData barcodeHistogramData = statisticData.getHistogramData(positionType);

            histogramBuilder
                    .statBarcodeCount(barcodeHistogramData.getStatBarcodeCount())
                    .totalBarcodeCount(barcodeHistogramData.getTotalBarcodeCount())
                    .positionType(positionType);

            barcodeHistogramData.getHistogramDataMap().forEach((unit, histogramData) -> {
                List<IHistogramBucket> buckets = new ArrayList<>();
                // Buckets are rebuilt for each unit. The bucket builder is shared, so each bucket
                // sets start, end and count before build().
                histogramData.getBuckets().forEach(
                        (bucket, count) -> buckets.add(
                                bucketBuilder.bucketStart(bucket.getBucketStart())
                                        .bucketEnd(bucket.getBucketEnd())
                                        .bucketCount(count)
                                        .build()
                        )
                );

                IShiftLevelBarcodeHistogram histogram = histogramBuilder
                        .unit(unit)
                        .buckets(buckets)
                        .minValue(histogramData.getMinValue())
                        .maxValue(histogramData.getMaxValue())
                        .sumUpValue((float) histogramData.getTotalCodeCount())
                        .build();

                histograms.add(histogram);
            });
        }

        return histograms;
    }

    /**
     * Builds one system or group read rate for the given period. The valid count is first reduced
     * by negativeConditionCount when that is positive. Returns null when no builder is found.
     */
    private <T extends IBaseReadRateBuilder<T>> IBaseReadRate buildSystemReadRate(final Class<T> builderType,
                                                                                  final ICacheKey cacheKey, final String conditionId, String conditionName, String conditionLevel,
                                                                                  IStatisticCountData statisticData, Float movingAverageReadRate, Map<String, String> properties,
                                                                                  IInterval interval, Instant lastUpdateTime, Long negativeConditionCount) {
        // A builder is looked up for every read rate. Without one, null is returned and the caller
        // adds nothing.
        T builder = context.getBean(builderType);
        if (builder != null) {
            // reduce valid object count by the incomplete sets that are not included
            // in read-rate calculation
            if (negativeConditionCount > 0) {
                // The valid count of the passed statistic data is overwritten in place, so the
                // caller's object keeps the reduced value after this returns. With 120 valid
                // objects and 20 negative conditions, 100 is stored and also written to the read
                // rate. The subtraction has no lower bound, so 10 valid and 15 negative gives -5.
                long validObjectCount = statisticData.getValidObjectCount() - negativeConditionCount;
                statisticData.setValidObjectCount(validObjectCount);
            }

            // System read rates carry no exclusive read count, unlike device and group read rates.
            builder.facilityId(cacheKey.getFacilityId())
                    .id(cacheKey.getId())
                    .conditionId(conditionId)
                    .conditionName(conditionName)
                    .conditionLevel(conditionLevel)
                    .captureTime(interval.getEnd())
                    .validObjectCount(statisticData.getValidObjectCount())
                    .readCount(statisticData.getConditionCount())
                    .movingAverageReadRate(movingAverageReadRate)
                    .properties(properties)
                    .lastUpdateTime(lastUpdateTime);

            // Shift-level builders also get the period's start and end as the shift bounds. For
            // the shift level, that period is the shift interval.
            if (builder instanceof IShiftLevelBuilder) {
                ((IShiftLevelBuilder<?>) builder).shiftStartTime(interval.getStart());
                ((IShiftLevelBuilder<?>) builder).shiftEndTime(interval.getEnd());
            }

            // On the system path only builders that accept a statistic id get one. Device and
            // group builders always set it.
            if (builder instanceof IStatisticReadRateBuilder) {
                ((IStatisticReadRateBuilder<?>) builder).statisticId(statisticData.getStatisticId());
            }

            return builder.build();
        }

        return null;
    }

    /**
     * Process the data from the running statistic calculations and storing different aggregations for various period in a system-, group- and device-based way.
     * It also calculates the moving average read-rate for all configurations because each new data set should update these moving average read-rates.
     *
     * @param cacheKey               The primary identifier for the corresponding facility, system or group to decide the type of aggregation
     * @param deviceId               The String representing the ID of the corresponding device
     * @param deviceNumber           The String representing the number of the corresponding device
     * @param conditionId            The String representing the ID of the corresponding condition
     * @param conditionName          The String representing the name of the corresponding condition
     * @param conditionLevel         The String representing the level of the corresponding condition
     * @param intervalStatisticData  The IStatisticCountData object with counts for total and condition-based values for the latest published interval
     * @param hourlyStatisticData    The IStatisticCountData object with counts for total and condition-based values for the current running hour (may also span aggregation events in this hour)
     * @param shiftStatisticData     The IStatisticCountData object with counts for total and condition-based values for the current running shift (may also span aggregation events in this shift)
     * @param dailyStatisticData     The IStatisticCountData object with counts for total and condition-based values for the current running day (may also span aggregation events in this day)
     * @param interval               The IInterval object with start- and end-timestamps for the latest published interval
     * @param hour                   The IInterval object with start- and end-timestamps for the corresponding hour
     * @param shift                  The IInterval object with start- and end-timestamps for the corresponding shift
     * @param day                    The IInterval object with start- and end-timestamps for the corresponding day
     * @param properties             An optional map with additional information to user or UI
     * @param data                   The AggregatedData object used to store the aggregated data for different levels (interval, hour, shift, day); it distinguishes between new data (will be stored as new entry in calculation storage) and existing data (new value has to be added to existing counts in calculation storage)
     */
    @Override
    public void processDeviceStatisticData(final ICacheKey cacheKey, final String deviceId,
                                           final String deviceNumber, final String conditionId,
                                           String conditionName, String conditionLevel,
                                           IStatisticCountData intervalStatisticData, IStatisticCountData hourlyStatisticData,
                                           IStatisticCountData shiftStatisticData, IStatisticCountData dailyStatisticData,
                                           IInterval interval, IInterval hour, IInterval shift, IInterval day,
                                           Map<String, String> properties,
                                           AggregatedData<IDeviceReadRate> data) {

        // A device interval with no valid objects is skipped entirely, so its hourly, shift and
        // daily read rates are not updated by this call either.
        if (intervalStatisticData == null || interval == null
                || intervalStatisticData.getValidObjectCount() == 0) {
            return;
        }

        try {
            // get the moving average condition read-rate for the specific configuration
            Float movingAverageReadRate = deviceConditionCounter.calculateMovingAverageReadRate(
                    cacheKey, deviceId, conditionName, conditionId, shiftStatisticData, interval.getEnd());

            // create an IBaseReadRate object to store in Interval-Only data
            processIntervalDeviceData(cacheKey, deviceId, deviceNumber, conditionId, conditionName,
                    conditionLevel, intervalStatisticData, interval, properties, movingAverageReadRate, data);

            // create an IBaseReadRate object to store in Hourly-Only data
            if (hourlyStatisticData != null) {
                // The device and group level methods take the period before the latest interval
                // (hour, interval), the reverse of the system methods. Both are IInterval, so a
                // swap compiles and would mix up capture and update times.
                processHourlyDeviceData(cacheKey, deviceId, deviceNumber, conditionId, conditionName,
                        conditionLevel, hourlyStatisticData, hour, interval, properties, movingAverageReadRate, data);
            } else if (LOGGER.isErrorEnabled()) {
                LOGGER.error(
                        "hourlyStatisticData for condition name {} of condition ID {} for device {} with number {} in {} {} of facility {} is null",
                        conditionName, conditionId, deviceId, deviceNumber, cacheKey.getType().name().toLowerCase(),
                        cacheKey.getId(), cacheKey.getFacilityId());
            }

            // create an IBaseReadRate object to store in Shift-Only data
            if (shiftStatisticData != null) {
                processShiftDeviceData(cacheKey, deviceId, deviceNumber, conditionId, conditionName,
                        conditionLevel, shiftStatisticData, shift, interval, properties, movingAverageReadRate, data);
            } else if (LOGGER.isErrorEnabled()) {
                LOGGER.error(
                        "shiftStatisticData for condition name {} of condition ID {} for device {} with number {} in {} {} of facility {} is null",
                        conditionName, conditionId, deviceId, deviceNumber, cacheKey.getType().name().toLowerCase(),
                        cacheKey.getId(), cacheKey.getFacilityId());
            }

            // create an IBaseReadRate object to store in Daily-Only data
            if (dailyStatisticData != null) {
                processDailyDeviceData(cacheKey, deviceId, deviceNumber, conditionId, conditionName,
                        conditionLevel, dailyStatisticData, day, interval, properties, movingAverageReadRate, data);
            } else if (LOGGER.isErrorEnabled()) {
                LOGGER.error(
                        "dailyStatisticData for condition name {} of condition ID {} for device {} with number {} in {} {} of facility {} is null",
                        conditionName, conditionId, deviceId, deviceNumber, cacheKey.getType().name().toLowerCase(),
                        cacheKey.getId(), cacheKey.getFacilityId());
            }
        } catch (ResourceNotFoundException rnfe) {
            if (LOGGER.isWarnEnabled()) {
                LOGGER.warn(rnfe.getMessage());
                LOGGER.debug(rnfe.getMessage(), rnfe);
            }
        }

        LOGGER.debug("Processed device statistic data for device {} for condition {} in {} {}",
                deviceNumber, conditionName, cacheKey.getType().name().toLowerCase(), cacheKey.getId());
    }

    /**
     * For the interval level, new data goes to the new list and everything else to the plain list.
     * There is no existing list here.
     */
    private void processIntervalDeviceData(final ICacheKey cacheKey, final String deviceId,
                                           final String deviceNumber, final String conditionId, String conditionName, String conditionLevel,
                                           IStatisticCountData statisticData, IInterval interval, Map<String, String> properties,
                                           Float movingAverageReadRate, AggregatedData<IDeviceReadRate> data) {
        // create an IBaseReadRate object to store in Interval-Only data
        IDeviceReadRate readRate = (IDeviceReadRate) buildDeviceReadRate(IIntervalDeviceReadRateBuilder.class,
                cacheKey, deviceId, deviceNumber, conditionId, conditionName, conditionLevel, statisticData,
                movingAverageReadRate, properties, interval, interval.getEnd());

        if (readRate != null) {
            if (statisticData.isNewRecord()) {
                data.getNewIntervalData().add(readRate);
            } else {
                data.getIntervalData().add(readRate);
            }
        }
    }

    private void processHourlyDeviceData(final ICacheKey cacheKey, final String deviceId,
                                         final String deviceNumber, final String conditionId, String conditionName, String conditionLevel,
                                         IStatisticCountData statisticData, IInterval hour, IInterval interval,
                                         Map<String, String> properties, Float movingAverageReadRate, AggregatedData<IDeviceReadRate> data) {
        // create an IBaseReadRate object to store in Hourly-Only data
        IDeviceReadRate readRate = (IDeviceReadRate) buildDeviceReadRate(IHourlyDeviceReadRateBuilder.class,
                cacheKey, deviceId, deviceNumber, conditionId, conditionName, conditionLevel, statisticData,
                movingAverageReadRate, properties, hour, interval.getEnd());
        if (readRate != null) {
            if (statisticData.isExistingRecord()) {
                data.getExistingHourlyData().add(readRate);
            } else if (statisticData.isNewRecord()) {
                data.getNewHourlyData().add(readRate);
            } else {
                data.getHourlyData().add(readRate);
            }
        }
    }

    private void processShiftDeviceData(final ICacheKey cacheKey, final String deviceId,
                                        final String deviceNumber, final String conditionId, String conditionName, String conditionLevel,
                                        IStatisticCountData statisticData, IInterval shift, IInterval interval,
                                        Map<String, String> properties, Float movingAverageReadRate, AggregatedData<IDeviceReadRate> data) {
        // create an IBaseReadRate object to store in Shift-Only data
        IDeviceReadRate readRate = (IDeviceReadRate) buildDeviceReadRate(IShiftLevelDeviceReadRateBuilder.class,
                cacheKey, deviceId, deviceNumber, conditionId, conditionName, conditionLevel, statisticData,
                movingAverageReadRate, properties, shift, interval.getEnd());
        if (readRate != null) {
            if (statisticData.isExistingRecord()) {
                data.getExistingShiftData().add(readRate);
            } else if (statisticData.isNewRecord()) {
                data.getNewShiftData().add(readRate);
            } else {
                data.getShiftData().add(readRate);
            }
        }
    }

    private void processDailyDeviceData(final ICacheKey cacheKey, final String deviceId,
                                        final String deviceNumber, final String conditionId, String conditionName, String conditionLevel,
                                        IStatisticCountData statisticData, IInterval day, IInterval interval,
                                        Map<String, String> properties, Float movingAverageReadRate, AggregatedData<IDeviceReadRate> data) {
        // create an IBaseReadRate object to store in Daily-Only data
        IDeviceReadRate readRate = (IDeviceReadRate) buildDeviceReadRate(IDailyDeviceReadRateBuilder.class,
                cacheKey, deviceId, deviceNumber, conditionId, conditionName, conditionLevel, statisticData,
                movingAverageReadRate, properties, day, interval.getEnd());
        if (readRate != null) {
            if (statisticData.isExistingRecord()) {
                data.getExistingDailyData().add(readRate);
            } else if (statisticData.isNewRecord()) {
                data.getNewDailyData().add(readRate);
            } else {
                data.getDailyData().add(readRate);
            }
        }
    }

    /**
     * Builds one device read rate for the given period. Unlike the system path, no
     * negativeConditionCount reduction is applied. Exclusive read count, statistic id, device id
     * and device number are always set.
     */
    private <T extends IDeviceReadRateBuilder<T>> IBaseReadRate buildDeviceReadRate(final Class<T> builderType,
                                                                                    final ICacheKey cacheKey, final String deviceId, final String deviceNumber,
                                                                                    final String conditionId, String conditionName, String conditionLevel,
                                                                                    IStatisticCountData statisticData, Float movingAverageReadRate,
                                                                                    Map<String, String> properties, IInterval interval, Instant lastUpdateTime) {
        T builder = context.getBean(builderType);
        if (builder != null) {
            builder.facilityId(cacheKey.getFacilityId())
                    .id(cacheKey.getId())
                    .conditionId(conditionId)
                    .conditionName(conditionName)
                    .conditionLevel(conditionLevel)
                    .statisticId(statisticData.getStatisticId())
                    .captureTime(interval.getEnd())
                    .validObjectCount(statisticData.getValidObjectCount())
                    .readCount(statisticData.getConditionCount())
                    .exclusiveReadCount(statisticData.getExclusiveCount())
                    .movingAverageReadRate(movingAverageReadRate)
                    .properties(properties)
                    .lastUpdateTime(lastUpdateTime)
                    .deviceId(deviceId)
                    .deviceNumber(deviceNumber);
            if (builder instanceof IShiftLevelBuilder) {
                ((IShiftLevelBuilder<?>) builder).shiftStartTime(interval.getStart());
                ((IShiftLevelBuilder<?>) builder).shiftEndTime(interval.getEnd());
            }

            return builder.build();
        }

        return null;
    }

    /**
     * Process the data from the running statistic calculations and storing different aggregations for various period in a system-, group- and device-based way.
     * It also calculates the moving average read-rate for all configurations because each new data set should update these moving average read-rates.
     *
     * @param cacheKey                      The primary identifier for the corresponding facility, system or group to decide the type of aggregation
     * @param deviceGroupId                 The String representing the ID of the corresponding device group
     * @param deviceGroupConfiguration      The String representing the configuration of the corresponding device group
     * @param conditionId                   The String representing the id of the corresponding condition
     * @param conditionName                 The String representing the name of the corresponding condition
     * @param conditionLevel                The String representing the level of the corresponding condition
     * @param intervalStatisticData         The IStatisticCountData object with counts for total and condition-based values for the latest published interval
     * @param hourlyStatisticData           The IStatisticCountData object with counts for total and condition-based values for the current running hour (may also span aggregation events in this hour)
     * @param shiftStatisticData            The IStatisticCountData object with counts for total and condition-based values for the current running shift (may also span aggregation events in this shift)
     * @param dailyStatisticData            The IStatisticCountData object with counts for total and condition-based values for the current running day (may also span aggregation events in this day)
     * @param interval                      The IInterval object with start- and end-timestamps for the latest published interval
     * @param hour                          The IInterval object with start- and end-timestamps for the corresponding hour
     * @param shift                         The IInterval object with start- and end-timestamps for the corresponding shift
     * @param day                           The IInterval object with start- and end-timestamps for the corresponding day
     * @param properties                    An optional map with additional information to user or UI
     * @param data                          The AggregatedData object used to store the aggregated data for different levels (interval, hour, shift, day); it distinguishes between new data (will be stored as new entry in calculation storage) and existing data (new value has to be added to existing counts in calculation storage)
     */
    @Override
    public void processDeviceGroupStatisticData(final ICacheKey cacheKey,
                                                final String deviceGroupId, final String deviceGroupConfiguration,
                                                final String conditionId, String conditionName, String conditionLevel,
                                                IStatisticCountData intervalStatisticData, IStatisticCountData hourlyStatisticData,
                                                IStatisticCountData shiftStatisticData, IStatisticCountData dailyStatisticData,
                                                IInterval interval, IInterval hour, IInterval shift, IInterval day,
                                                Map<String, String> properties,
                                                AggregatedData<IDeviceGroupReadRate> data) {

        // As in the system path, and unlike the device path, an interval with zero valid objects
        // still produces read rates.
        if (intervalStatisticData == null || interval == null) {
            return;
        }

        try {
            // get the moving average condition read-rate for the specific configuration
            Float movingAverageReadRate = deviceGroupConditionCounter.calculateMovingAverageReadRate(
                    cacheKey, deviceGroupId, deviceGroupConfiguration, conditionId, conditionName, shiftStatisticData,
                    interval.getEnd());

            // create an IBaseReadRate object to store in Interval-Only data
            processIntervalDeviceGroupData(cacheKey, deviceGroupId, deviceGroupConfiguration, conditionId,
                    conditionName, conditionLevel, intervalStatisticData, interval, properties, movingAverageReadRate,
                    data);

            // create an IBaseReadRate object to store in Hourly-Only data
            if (hourlyStatisticData != null) {
                processHourlyDeviceGroupData(cacheKey, deviceGroupId, deviceGroupConfiguration, conditionId,
                        conditionName, conditionLevel, hourlyStatisticData, hour, interval, properties,
                        movingAverageReadRate, data);
            } else if (LOGGER.isErrorEnabled()) {
                LOGGER.error(
                        "hourlyStatisticData for condition name {} of condition ID {} for deviceGroup {} with configuration {} in {} {} of facility {} is null",
                        conditionName, conditionId, deviceGroupId, deviceGroupConfiguration,
                        cacheKey.getType().name().toLowerCase(), cacheKey.getId(), cacheKey.getFacilityId());
            }

            // create an IBaseReadRate object to store in Shift-Only data
            if (shiftStatisticData != null) {
                processShiftDeviceGroupData(cacheKey, deviceGroupId, deviceGroupConfiguration, conditionId,
                        conditionName, conditionLevel, shiftStatisticData, shift, interval, properties,
                        movingAverageReadRate, data);
            } else if (LOGGER.isErrorEnabled()) {
                LOGGER.error(
                        "shiftStatisticData for condition name {} of condition ID {} for deviceGroup {} with configuration {} in {} {} of facility {} is null",
                        conditionName, conditionId, deviceGroupId, deviceGroupConfiguration,
                        cacheKey.getType().name().toLowerCase(), cacheKey.getId(), cacheKey.getFacilityId());
            }

            // create an IBaseReadRate object to store in Daily-Only data
            if (dailyStatisticData != null) {
                processDailyDeviceGroupData(cacheKey, deviceGroupId, deviceGroupConfiguration, conditionId,
                        conditionName, conditionLevel, dailyStatisticData, day, interval, properties,
                        movingAverageReadRate, data);
            } else if (LOGGER.isErrorEnabled()) {
                LOGGER.error(
                        "dailyStatisticData for condition name {} of condition ID {} for deviceGroup {} with configuration {} in {} {} of facility {} is null",
                        conditionName, conditionId, deviceGroupId, deviceGroupConfiguration,
                        cacheKey.getType().name().toLowerCase(), cacheKey.getId(), cacheKey.getFacilityId());
            }

        } catch (ResourceNotFoundException rnfe) {
            if (LOGGER.isWarnEnabled()) {
                LOGGER.warn(rnfe.getMessage());
                LOGGER.debug(rnfe.getMessage(), rnfe);
            }
        }

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Processed device group statistic data for device group {} for condition {} in {} {}",
                    deviceGroupId, conditionName, cacheKey.getType().name().toLowerCase(), cacheKey.getId());
        }
    }

    private void processIntervalDeviceGroupData(final ICacheKey cacheKey, final String deviceGroupId,
                                                final String deviceGroupConfiguration, final String conditionId, String conditionName, String conditionLevel,
                                                IStatisticCountData statisticData, IInterval interval, Map<String, String> properties,
                                                Float movingAverageReadRate, AggregatedData<IDeviceGroupReadRate> data) {
        // create an IBaseReadRate object to store in Interval-Only data
        IDeviceGroupReadRate readRate = (IDeviceGroupReadRate) buildDeviceGroupReadRate(
                IIntervalDeviceGroupReadRateBuilder.class, cacheKey, deviceGroupId, deviceGroupConfiguration,
                conditionId, conditionName, conditionLevel, statisticData,
                movingAverageReadRate, properties, interval, interval.getEnd());

        if (readRate != null) {
            if (statisticData.isNewRecord()) {
                data.getNewIntervalData().add(readRate);
            } else {
                data.getIntervalData().add(readRate);
            }
        }
    }

    private void processHourlyDeviceGroupData(final ICacheKey cacheKey, final String deviceGroupId,
                                              final String deviceGroupConfiguration, final String conditionId,
                                              String conditionName, String conditionLevel, IStatisticCountData statisticData,
                                              IInterval hour, IInterval interval, Map<String, String> properties,
                                              Float movingAverageReadRate, AggregatedData<IDeviceGroupReadRate> data) {
        // create an IBaseReadRate object to store in Hourly-Only data
        IDeviceGroupReadRate readRate = (IDeviceGroupReadRate) buildDeviceGroupReadRate(
                IHourlyDeviceGroupReadRateBuilder.class, cacheKey, deviceGroupId, deviceGroupConfiguration,
                conditionId, conditionName, conditionLevel, statisticData, movingAverageReadRate, properties, hour,
                interval.getEnd());
        if (readRate != null) {
            if (statisticData.isExistingRecord()) {
                data.getExistingHourlyData().add(readRate);
            } else if (statisticData.isNewRecord()) {
                data.getNewHourlyData().add(readRate);
            } else {
                data.getHourlyData().add(readRate);
            }
        }
    }

    private void processShiftDeviceGroupData(final ICacheKey cacheKey, final String deviceGroupId,
                                             final String deviceGroupConfiguration, final String conditionId, String conditionName,
                                             String conditionLevel, IStatisticCountData statisticData, IInterval shift,
                                             IInterval interval, Map<String, String> properties,
                                             Float movingAverageReadRate, AggregatedData<IDeviceGroupReadRate> data) {
        // create an IBaseReadRate object to store in Shift-Only data
        IDeviceGroupReadRate readRate = (IDeviceGroupReadRate) buildDeviceGroupReadRate(
                IShiftLevelDeviceGroupReadRateBuilder.class, cacheKey, deviceGroupId, deviceGroupConfiguration,
                conditionId, conditionName, conditionLevel, statisticData, movingAverageReadRate, properties, shift,
                interval.getEnd());
        if (readRate != null) {
            if (statisticData.isExistingRecord()) {
                data.getExistingShiftData().add(readRate);
            } else if (statisticData.isNewRecord()) {
                data.getNewShiftData().add(readRate);
            } else {
                data.getShiftData().add(readRate);
            }
        }
    }

    private void processDailyDeviceGroupData(final ICacheKey cacheKey, final String deviceGroupId,
                                             final String deviceGroupConfiguration, final String conditionId, String conditionName,
                                             String conditionLevel, IStatisticCountData statisticData, IInterval day,
                                             IInterval interval, Map<String, String> properties,
                                             Float movingAverageReadRate, AggregatedData<IDeviceGroupReadRate> data) {
        // create an IBaseReadRate object to store in Daily-Only data
        IDeviceGroupReadRate readRate = (IDeviceGroupReadRate) buildDeviceGroupReadRate(
                IDailyDeviceGroupReadRateBuilder.class, cacheKey, deviceGroupId, deviceGroupConfiguration,
                conditionId, conditionName, conditionLevel, statisticData, movingAverageReadRate, properties, day,
                interval.getEnd());
        if (readRate != null) {
            if (statisticData.isExistingRecord()) {
                data.getExistingDailyData().add(readRate);
            } else if (statisticData.isNewRecord()) {
                data.getNewDailyData().add(readRate);
            } else {
                data.getDailyData().add(readRate);
            }
        }
    }

    /**
     * Builds one device group read rate for the given period, filled like the device read rate but
     * with device group id and configuration. No negativeConditionCount reduction is applied.
     * Returns null when no builder is found.
     */
    private <T extends IDeviceGroupReadRateBuilder<T>> IBaseReadRate buildDeviceGroupReadRate(final Class<T> builderType,
                                                                                              final ICacheKey cacheKey, final String deviceGroupId,
                                                                                              final String deviceGroupConfiguration, final String conditionId, String conditionName,
                                                                                              String conditionLevel, IStatisticCountData statisticData, Float movingAverageReadRate,
                                                                                              Map<String, String> properties, IInterval interval, Instant lastUpdateTime) {
        T builder = context.getBean(builderType);
        if (builder != null) {
            builder.facilityId(cacheKey.getFacilityId())
                    .id(cacheKey.getId())
                    .conditionId(conditionId)
                    .conditionName(conditionName)
                    .conditionLevel(conditionLevel)
                    .statisticId(statisticData.getStatisticId())
                    .captureTime(interval.getEnd())
                    .validObjectCount(statisticData.getValidObjectCount())
                    .readCount(statisticData.getConditionCount())
                    .exclusiveReadCount(statisticData.getExclusiveCount())
                    .movingAverageReadRate(movingAverageReadRate)
                    .properties(properties)
                    .lastUpdateTime(lastUpdateTime)
                    .deviceGroupId(deviceGroupId)
                    .deviceGroupConfiguration(deviceGroupConfiguration);
            if (builder instanceof IShiftLevelBuilder) {
                ((IShiftLevelBuilder<?>) builder).shiftStartTime(interval.getStart());
                ((IShiftLevelBuilder<?>) builder).shiftEndTime(interval.getEnd());
            }

            return builder.build();
        }

        return null;
    }
}
