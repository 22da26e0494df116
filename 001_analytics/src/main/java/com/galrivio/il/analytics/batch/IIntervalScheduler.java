/*
 * Contract for tracking fixed-length time intervals: it maps an instant to its interval, records
 * when objects are received and processed in each interval, and gates when aggregation may start.
 */
package com.galrivio.il.analytics.batch;

import java.time.Instant;

public interface IIntervalScheduler {
    void startScheduledTask();

    IInterval getInterval(Instant now);

    IInterval getCurrentInterval();

    IInterval getPreviousInterval(IInterval interval);

    boolean isProcessed(IInterval interval);

    /**
     * Allows Aggr to start.
     */
    void allowAggregation();

    void updateIntervalObjReceivedTime(Instant receivedObjScanTimeInst);

    void updateIntervalLastProcessingTime(IInterval interval);
}
