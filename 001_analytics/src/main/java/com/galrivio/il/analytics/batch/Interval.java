/*
 * Pairs two instants with an interval type as an immutable value: the fields are final and have no
 * setters, and hashCode and equals are built from all three, so two intervals made from equal
 * instants and the same type find one map entry. Nothing here checks that start comes before end
 * or that any field is non-null.
 */
package com.galrivio.il.analytics.batch;

import java.time.Instant;

/**
 * A time range of one type, with both bounds inclusive. Used as a map key by the counters and
 * the shift service, so equality and hash cover start, end and type.
 */
public class Interval implements IInterval {

    private final Instant start;
    private final Instant end;
    private final IntervalType type;

    public Interval(Instant start, Instant end, IntervalType type) {
        this.start = start;
        this.end = end;
        this.type = type;
    }

    @Override
    public Instant getStart() {
        return start;
    }

    @Override
    public Instant getEnd() {
        return end;
    }

    @Override
    public IntervalType getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Folds start, end and type in the same order equals checks them, and each null field adds
        // 0; with all three null the result is 31*31*31 = 29791.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((start == null) ? 0 : start.hashCode());
        result = prime * result + ((end == null) ? 0 : end.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing classes instead of using instanceof means a subclass instance never equals a
        // plain Interval, which keeps equals symmetric.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Interval other = (Interval) obj;
        if (start == null) {
            if (other.start != null) {
                return false;
            }
        } else if (!start.equals(other.start)) {
            return false;
        }
        if (end == null) {
            if (other.end != null) {
                return false;
            }
        } else if (!end.equals(other.end)) {
            return false;
        }
        return type == other.type;
    }

    @Override
    public String toString() {
        return "Interval [start=" + start + ", end=" + end + ", type=" + type + "]";
    }
}
