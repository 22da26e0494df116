// Stand-in for the maker's com.galrivio.ap library, which no registry serves.
package com.galrivio.ap.globalformat.model;

/** Date/time display formats, each with its java.text.SimpleDateFormat pattern. */
public enum TimeFormatEnum {
    ISO_12_HOUR("yyyy-MM-dd hh:mm:ss a"),
    ISO_24_HOUR("yyyy-MM-dd HH:mm:ss"),
    PURE_DATE_LOCAL_US("MM/dd/yyyy"),
    PURE_TIME_12HOUR("hh:mm a"),
    PURE_TIME_12HOUR_INCLUDE_SECONDS("hh:mm:ss a"),
    PURE_TIME_24HOUR("HH:mm"),
    PURE_TIME_24HOUR_INCLUDE_SECONDS("HH:mm:ss");

    private final String pattern;

    TimeFormatEnum(String pattern) {
        this.pattern = pattern;
    }

    public String getPattern() {
        return pattern;
    }
}
