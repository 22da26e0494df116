/*
 * Per-interval record of object arrival and processing times, received and processed counts,
 * aggregation start and end, and a postponement counter. The scheduler compares these to decide
 * whether an interval is ready to aggregate.
 */
package com.galrivio.il.analytics.batch;

import java.time.Instant;

/**
 * This has the status/stats for particular interval
 */
public interface IIntervalStatus {
    Instant getFirstObjReceivedInstant();

    void setFirstObjReceivedInstant(Instant inst);

    Instant getLastObjReceivedInstant();

    void setLastObjReceivedInstant(Instant inst);

    Instant getLastProcessingTime();

    void setLastProcessingTime(Instant inst);

    Instant getAggregationStartInstant();

    void setAggregationStartInstant(Instant inst);

    Instant getAggregationEndInstant();

    void setAggregationEndInstant(Instant inst);

    boolean isObjectEverProcessed();

    boolean isAggregationDone();

    Boolean isDelayedDueToPreviousIntrvl();

    void incrementDelayedDueToPreviousIntrvl();

    /**
     * Undoes one postponement; the scheduler calls this on each pass it skips because the interval
     * is still delayed.
     */
    void decrementDelay();

    int getObjReceivedCount();

    void increaseObjReceivedCount();

    int getObjProcessedCount();

    void increaseObjProcessedCount();
}
