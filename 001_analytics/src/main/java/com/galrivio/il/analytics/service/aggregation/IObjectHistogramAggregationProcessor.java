package com.galrivio.il.analytics.service.aggregation;

import com.galrivio.il.analytics.dao.entity.IShiftLevelObjectHistogram;
import com.galrivio.il.analytics.data.ICountData;

/**
 * Aggregation processor interface. It executes the aggregation of data
 */
@FunctionalInterface
public interface IObjectHistogramAggregationProcessor {

    /**
     * Process.
     *
     * @param intervalData the interval data
     * @param shiftData    the shift data
     * @param histograms   the histograms
     */
    void process(ICountData intervalData, ICountData shiftData, AggregatedData<IShiftLevelObjectHistogram> histograms);
}
