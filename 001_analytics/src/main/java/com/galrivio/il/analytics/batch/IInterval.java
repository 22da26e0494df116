/*
 * Describes a time span by start and end instants plus an IntervalType.
 */
package com.galrivio.il.analytics.batch;

import java.time.Instant;

public interface IInterval {
    Instant getStart();

    Instant getEnd();

    IntervalType getType();
}
