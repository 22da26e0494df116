// Stand-in for the maker's com.galrivio.ap library, which no registry serves.
package com.galrivio.ap.globalformat.core;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Date;

/** Day and hour bounds in the JVM's default zone; an end is the last nanosecond before the next start. */
public final class APDateTimeUtil {

    private APDateTimeUtil() {
    }

    public static Date getCurrentDate() {
        return new Date();
    }

    public static Instant getStartOfDay(Instant instant) {
        return instant.atZone(ZoneId.systemDefault()).toLocalDate().atStartOfDay(ZoneId.systemDefault()).toInstant();
    }

    public static Instant getEndOfDay(Instant instant) {
        ZonedDateTime day = instant.atZone(ZoneId.systemDefault());
        return day.toLocalDate().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().minusNanos(1);
    }

    public static Instant getStartOfHour(Instant instant) {
        return instant.atZone(ZoneId.systemDefault()).truncatedTo(ChronoUnit.HOURS).toInstant();
    }

    public static Instant getEndOfHour(Instant instant) {
        return getStartOfHour(instant).plus(1, ChronoUnit.HOURS).minusNanos(1);
    }

    /**
     * A local time that the end of summer time repeats stands for two instants; this gives the later
     * one (the earlier one is what LocalDateTime to Instant gives). Other instants come back as they are.
     */
    public static Instant adjustTimeForDSTOverlappedTransition(Instant instant) {
        return instant.atZone(ZoneId.systemDefault()).withLaterOffsetAtOverlap().toInstant();
    }
}
