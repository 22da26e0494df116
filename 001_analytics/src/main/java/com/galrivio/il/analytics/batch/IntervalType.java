/*
 * Kinds of interval an IInterval can report through getType.
 */
package com.galrivio.il.analytics.batch;

public enum IntervalType {
    INTERVAL, HOURLY, SHIFT, SHIFT_REALTIME, DAILY, OTHER
}
