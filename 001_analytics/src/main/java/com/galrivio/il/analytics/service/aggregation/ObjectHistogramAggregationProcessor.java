/*
 * Folds one interval's histogram counts into the running shift totals for each histogram type,
 * then turns the shift totals into per-unit shift records and saves them. For every type,
 * `updateShiftCounts` must run before `buildShiftLevelData`, so the built records already include
 * the new interval. The records go into one of the three lists in `AggregatedData` according to
 * the shift histogram's record flags, and the whole set is saved with one service call. The
 * shift-level `ICountData` is changed in place, so its counts and flags carry over into the next
 * call for the same shift.
 */
package com.galrivio.il.analytics.service.aggregation;

import com.galrivio.il.analytics.dao.entity.IHistogramBucket;
import com.galrivio.il.analytics.dao.entity.IShiftLevelObjectHistogram;
import com.galrivio.il.analytics.dao.entity.builders.IHistogramBucketBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IShiftLevelObjectHistogramBuilder;
import com.galrivio.il.analytics.data.ICountData;
import com.galrivio.il.analytics.data.system.IDistanceHistogramData;
import com.galrivio.il.analytics.data.system.IHistogramCountData;
import com.galrivio.il.analytics.service.IObjectHistogramService;
import com.galrivio.il.commons.cache.KeyType;
import com.galrivio.il.commons.type.HistogramType;
import com.galrivio.il.commons.util.CommonUtils;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class ObjectHistogramAggregationProcessor implements IObjectHistogramAggregationProcessor, ApplicationContextAware {
    private static final Logger LOG = LoggerFactory.getLogger(ObjectHistogramAggregationProcessor.class);

    private ApplicationContext context;

    @Autowired
    private IObjectHistogramService service;

    @Override
    public void process(ICountData intervalData, ICountData shiftData, AggregatedData<IShiftLevelObjectHistogram> data) {
        // Only system-scoped cache keys are aggregated; null inputs or any other key type leave
        // `data` and both count objects unchanged.
        if (intervalData == null || shiftData == null || intervalData.getCacheKey() == null ||
                !KeyType.SYSTEM.equals(intervalData.getCacheKey().getType())) {
            return;
        }

        Instant startTime = Instant.now();

        // Each builder is fetched once per call and then reused for every type, unit and bucket,
        // so each field set here stays on all records built below unless a later setter replaces
        // it.
        IShiftLevelObjectHistogramBuilder builder = context.getBean(IShiftLevelObjectHistogramBuilder.class);
        IHistogramBucketBuilder bucketBuilder = context.getBean(IHistogramBucketBuilder.class);
        builder.facilityId(intervalData.getCacheKey().getFacilityId())
                .lastUpdateTime(intervalData.getInterval().getEnd())
                .shiftEndTime(shiftData.getInterval().getEnd())
                .shiftStartTime(shiftData.getInterval().getStart())
                .configId(intervalData.getCacheKey().getId());

        for(HistogramType type : HistogramType.values()) {
            IHistogramCountData intervalHistogram = intervalData.getHistogramData(type);
            IHistogramCountData shiftHistogram = shiftData.getHistogramData(type);
            updateShiftCounts(intervalHistogram, shiftHistogram);
            List<IShiftLevelObjectHistogram> result = buildShiftLevelData(shiftHistogram, builder.histogramType(type), bucketBuilder);
            // The existing flag is checked before the new flag, so a histogram carrying both goes
            // to the existing list; one with neither goes to the general shift list.
            if(shiftHistogram.isExistingRecord()) {
                data.getExistingShiftData().addAll(result);
            } else if(shiftHistogram.isNewRecord()) {
                data.getNewShiftData().addAll(result);
            } else {
                data.getShiftData().addAll(result);
            }
        }

        // The flags are switched to existing only when the save reports success; on failure they
        // keep their values, and the next call sorts these histograms into the same lists again.
        if(service.saveHistograms(data)) {
            // Clear up flags when data save successful
            for (HistogramType type : HistogramType.values()) {
                shiftData.getHistogramData(type).setAsExistingRecord();
            }
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("Totally it took {} ms for object histogram aggregation", Duration.between(startTime, Instant.now()).toMillis());
        }
    }

    private void updateShiftCounts(IHistogramCountData intervalHistogram, IHistogramCountData shiftHistogram) {
        shiftHistogram.incrementObjectCount(intervalHistogram.getTotalObjectCount());
        shiftHistogram.incrementPositiveObjectCount(intervalHistogram.getTotalPositiveObjectCount());

        // Only units already present in the shift map are merged; a unit that appears only in the
        // interval data is skipped and is not added to the shift totals.
        intervalHistogram.getHistogramDataMap().forEach((unit, intervalCounts) -> {
            IDistanceHistogramData shiftCounts = shiftHistogram.getHistogramDataMap().get(unit);
            if(shiftCounts != null) {
                shiftCounts.setTotalCodeCount(shiftCounts.getTotalCodeCount() + intervalCounts.getTotalCodeCount());
                shiftCounts.setMinValue(CommonUtils.minValue(shiftCounts.getMinValue(), intervalCounts.getMinValue()));
                shiftCounts.setMaxValue(CommonUtils.maxValue(shiftCounts.getMaxValue(), intervalCounts.getMaxValue()));

                // Bucket counts add up per bucket key; for example, shift 5 plus interval 3 gives
                // 8, and a bucket seen only in the interval is copied with its interval count.
                intervalCounts.getBuckets().forEach((bucket, count) -> {
                    if (shiftCounts.getBuckets().containsKey(bucket)) {
                        shiftCounts.getBuckets().put(bucket, count + shiftCounts.getBucketCount(bucket));
                    } else {
                        shiftCounts.getBuckets().put(bucket, count);
                    }
                });
            }
        });
    }

    private List<IShiftLevelObjectHistogram> buildShiftLevelData(IHistogramCountData shiftData, IShiftLevelObjectHistogramBuilder builder, IHistogramBucketBuilder bucketBuilder) {
        List<IShiftLevelObjectHistogram> result = new ArrayList<>();

        builder.totalObjectCount(shiftData.getTotalObjectCount());
        builder.totalPositiveObjectCount(shiftData.getTotalPositiveObjectCount());

        // One record is built per unit, and each one carries the type-wide object totals set above
        // plus that unit's min, max, sum and bucket list.
        shiftData.getHistogramDataMap().forEach((unit, shiftHistogramData) -> {
            List<IHistogramBucket> bucketList = new ArrayList<>();

            builder.unit(unit)
                    .maxValue(shiftHistogramData.getMaxValue())
                    .minValue(shiftHistogramData.getMinValue())
                    .sumUpValue(shiftHistogramData.getTotalCodeCount());

            shiftHistogramData.getBuckets().forEach((bucket, bucketCount) -> {
                // A bucket whose count lookup returns null is written with a count of 0 rather
                // than null.
                bucketBuilder.bucketCount(shiftHistogramData.getBucketCount(bucket) != null ? shiftHistogramData.getBucketCount(bucket) : 0)
                        .bucketEnd(bucket.getBucketEnd())
                        .bucketStart(bucket.getBucketStart());
                bucketList.add(bucketBuilder.build());
            });

            result.add(builder.buckets(bucketList).build());
        });

        return result;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        this.context = applicationContext;
    }
}
