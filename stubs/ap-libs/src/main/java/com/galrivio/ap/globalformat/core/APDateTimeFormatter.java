// Stand-in for the maker's com.galrivio.ap library, which no registry serves.
package com.galrivio.ap.globalformat.core;

import com.galrivio.ap.globalformat.model.TimeFormatEnum;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Formats and parses dates with the pattern of a TimeFormatEnum, in the JVM's default zone. */
public final class APDateTimeFormatter {

    private APDateTimeFormatter() {
    }

    public static String formatDateTimeToString(Date date, TimeFormatEnum format) {
        return dateFormat(format).format(date);
    }

    /** Parses a time or date text, e.g. "06:30" with PURE_TIME_24HOUR gives 06:30 on 1970-01-01. */
    public static Date formatTimeStringToDate(String text, TimeFormatEnum format) throws ParseException {
        return dateFormat(format).parse(text);
    }

    public static String getDateFormatInString(TimeFormatEnum format) {
        return format.getPattern();
    }

    private static SimpleDateFormat dateFormat(TimeFormatEnum format) {
        return new SimpleDateFormat(format.getPattern(), Locale.US);
    }
}
