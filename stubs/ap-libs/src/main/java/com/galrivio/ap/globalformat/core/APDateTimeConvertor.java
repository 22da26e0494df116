// Stand-in for the maker's com.galrivio.ap library, which no registry serves.
package com.galrivio.ap.globalformat.core;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Date;

/** Converts between Instant/Date and LocalDateTime (or ZonedDateTime) in the JVM's default zone; null gives null. */
public final class APDateTimeConvertor {

    private APDateTimeConvertor() {
    }

    public static Instant convertToInstant(LocalDateTime dateTime) {
        return dateTime == null ? null : dateTime.atZone(ZoneId.systemDefault()).toInstant();
    }

    public static Instant convertToInstant(ZonedDateTime dateTime) {
        return dateTime == null ? null : dateTime.toInstant();
    }

    public static LocalDateTime convertToLocalDateTime(Instant instant) {
        return instant == null ? null : LocalDateTime.ofInstant(instant, ZoneId.systemDefault());
    }

    public static LocalDateTime convertToLocalDateTime(Date date) {
        return date == null ? null : convertToLocalDateTime(date.toInstant());
    }
}
