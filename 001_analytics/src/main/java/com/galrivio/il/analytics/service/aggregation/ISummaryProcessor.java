package com.galrivio.il.analytics.service.aggregation;

import com.galrivio.il.analytics.data.ICountData;

/**
 * {@link ISummaryProcessor} interface. This processor is responsible for translate data into summary events.
 */
@FunctionalInterface
public interface ISummaryProcessor {

    /**
     * Generates the summary events.
     *
     * @param intervalData data for the current interval
     * @param hourlyData data for the current hour
     * @param shiftData data for the current shift
     */
    void generateSummaryEvents(ICountData intervalData, ICountData hourlyData, ICountData shiftData);
}
