/*
 * Holds the counters and timestamps for one interval. They are filled in as objects arrive and are
 * processed, and the scheduler reads them to decide when the interval may be aggregated. The
 * counts are AtomicInteger, so increments from concurrent callers are not lost. Each boolean flag
 * turns true only as a side effect of its matching setter, and nothing here resets it.
 */
package com.galrivio.il.analytics.batch;

import java.time.Instant;
import java.util.concurrent.atomic.AtomicInteger;

public class IntervalStatus implements IIntervalStatus {
    private Instant firstObjReceivedInstant;
    private Instant lastObjReceivedInstant;
    private Instant lastObjProcessingTime;
    private Instant aggregationStartInstant;
    private Instant aggregationEndInstant;
    private boolean isObjectEverProcessed = Boolean.FALSE;
    private boolean isAggregationDone = Boolean.FALSE;
    /**
     * The interval counts as delayed while this is above zero, so two increments need two
     * decrements before it clears.
     */
    private AtomicInteger delayedDueToPreviousIntrvl = new AtomicInteger(0);
    private AtomicInteger objReceivedCount = new AtomicInteger(0);
    private AtomicInteger objProcessedCount = new AtomicInteger(0);


    @Override
    public Instant getFirstObjReceivedInstant() {
        return firstObjReceivedInstant;
    }

    @Override
    public Instant getLastObjReceivedInstant() {
        return lastObjReceivedInstant;
    }

    @Override
    public Instant getAggregationStartInstant() {
        return aggregationStartInstant;
    }

    @Override
    public Instant getAggregationEndInstant() {
        return aggregationEndInstant;
    }


    @Override
    public void setFirstObjReceivedInstant(Instant inst) {
        firstObjReceivedInstant = inst;
    }

    @Override
    public void setLastObjReceivedInstant(Instant inst) {
        lastObjReceivedInstant = inst;
    }

    @Override
    public void setAggregationStartInstant(Instant inst) {
        aggregationStartInstant = inst;
    }

    @Override
    public void setAggregationEndInstant(Instant inst) {
        // A recorded end time is the only completion signal. The scheduler skips intervals with
        // this flag set, and logs any object processed afterwards as missed by aggregation.
        isAggregationDone = Boolean.TRUE; // at ON, assuming inst will never be null.
        aggregationEndInstant = inst;
    }

    @Override
    public Instant getLastProcessingTime() {
        return lastObjProcessingTime;
    }

    @Override
    public void setLastProcessingTime(Instant inst) {
        // The flag tells the scheduler whether any object was processed. If none was, it uses the
        // configured aggregation delay instead of reading a null time.
        isObjectEverProcessed = Boolean.TRUE; // at ON, assuming inst will never be null.
        lastObjProcessingTime = inst;
    }

    @Override
    public boolean isObjectEverProcessed() {
        return isObjectEverProcessed;
    }

    @Override
    public boolean isAggregationDone() {
        return isAggregationDone;
    }

    @Override
    public Boolean isDelayedDueToPreviousIntrvl() {
        // Zero or any negative value reads as not delayed.
        return delayedDueToPreviousIntrvl.get() > 0 ? Boolean.TRUE : Boolean.FALSE;
    }

    @Override
    public void incrementDelayedDueToPreviousIntrvl() {
        delayedDueToPreviousIntrvl.incrementAndGet();
    }

    @Override
    public void decrementDelay() {
        delayedDueToPreviousIntrvl.decrementAndGet();
    }

    @Override
    public int getObjReceivedCount() {
        return objReceivedCount.get();
    }

    @Override
    public void increaseObjReceivedCount() {
        objReceivedCount.incrementAndGet();
    }

    @Override
    public int getObjProcessedCount() {
        return objProcessedCount.get();
    }

    @Override
    public void increaseObjProcessedCount() {
        objProcessedCount.incrementAndGet();
    }
}
