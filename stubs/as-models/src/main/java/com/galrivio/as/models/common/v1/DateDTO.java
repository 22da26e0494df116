// Stand-in for the maker's com.galrivio.as.models library, which no registry serves.
package com.galrivio.as.models.common.v1;

import java.io.Serializable;
import java.time.Instant;

/** A point in time as epoch milliseconds, with its display label and the patterns used for it. */
public class DateDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long date;
    private String label;
    private String hourlyLabel;
    private String dateFormat;
    private String timeFormat;

    public DateDTO() {
    }

    public DateDTO(Instant date, String label) {
        this.date = date == null ? null : date.toEpochMilli();
        this.label = label;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getHourlyLabel() {
        return hourlyLabel;
    }

    public void setHourlyLabel(String hourlyLabel) {
        this.hourlyLabel = hourlyLabel;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }
}
