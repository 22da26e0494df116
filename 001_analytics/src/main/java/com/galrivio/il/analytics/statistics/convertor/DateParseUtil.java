/*
 * Formats a point in time as a "date, time" label and records on the given DateDTO which date and
 * time format patterns were used. The Instant overload converts to Date and delegates to the Date
 * version. The date part becomes "Today" when requested and the day matches the current date;
 * otherwise a US pure-date format is used. The time part follows the 12- or 24-hour setting, with
 * or without seconds.
 */
package com.galrivio.il.analytics.statistics.convertor;

import com.galrivio.ap.globalformat.core.APDateTimeConvertor;
import com.galrivio.ap.globalformat.core.APDateTimeFormatter;
import com.galrivio.ap.globalformat.core.APDateTimeUtil;
import com.galrivio.ap.globalformat.model.TimeFormatEnum;
import com.galrivio.as.models.common.v1.DateDTO;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class DateParseUtil {

    /**
     * The literal used both as the date part of the label and as the recorded date format.
     */
    private static final String TODAY = "Today";

    /**
     * The time format recorded on the DTO when the time format enum is neither ISO_12_HOUR nor
     * ISO_24_HOUR.
     */
    private String DEFAULT_TIME_FORMAT = "HH:mm:ss";

    public String parseDate(Date date, boolean formatCurrentDateToToday, boolean includeSeconds, TimeFormatEnum timeFormatEnum, DateDTO dateDTO) {
        if (date == null) {
            return "";
        }

        //If its formatting today, we need today's date
        Date today = APDateTimeUtil.getCurrentDate();

        String pureDate;
        String pureTime;

        // Both values are converted to LocalDateTime so that their day of year and year can be
        // compared.
        LocalDateTime ldt = APDateTimeConvertor.convertToLocalDateTime(date);
        LocalDateTime localToday = APDateTimeConvertor.convertToLocalDateTime(today);
        // Both the day of year and the year must match; for example, day 40 of two different years
        // fails the year check and gets a full date.
        if (formatCurrentDateToToday && localToday.getDayOfYear() == ldt.getDayOfYear() && localToday.getYear() == ldt.getYear()) {
            // if done on the same day
            pureDate = TODAY;
            dateDTO.setDateFormat(TODAY);
        } else {
            pureDate = APDateTimeFormatter.formatDateTimeToString(date, TimeFormatEnum.PURE_DATE_LOCAL_US);
            dateDTO.setDateFormat(APDateTimeFormatter.getDateFormatInString(TimeFormatEnum.PURE_DATE_LOCAL_US).toString());
        }

        // Chooses among four time patterns: 12- or 24-hour, each with or without seconds.
        if (includeSeconds == false) {
            if (timeFormatEnum == TimeFormatEnum.ISO_12_HOUR) {
                pureTime = APDateTimeFormatter.formatDateTimeToString(date, TimeFormatEnum.PURE_TIME_12HOUR);
                dateDTO.setTimeFormat(APDateTimeFormatter.getDateFormatInString(TimeFormatEnum.PURE_TIME_12HOUR).toString());
            } else if (timeFormatEnum == TimeFormatEnum.ISO_24_HOUR) {
                pureTime = APDateTimeFormatter.formatDateTimeToString(date, TimeFormatEnum.PURE_TIME_24HOUR);
                dateDTO.setTimeFormat(APDateTimeFormatter.getDateFormatInString(TimeFormatEnum.PURE_TIME_24HOUR).toString());
            } else {
                // should never get here and if it does, we have a problem
                dateDTO.setTimeFormat(DEFAULT_TIME_FORMAT);
                // Returns the literal "undefined" with no date part, although the date format has
                // already been set on the DTO.
                return "undefined";
            }
        } else {
            if (timeFormatEnum == TimeFormatEnum.ISO_12_HOUR) {
                pureTime = APDateTimeFormatter.formatDateTimeToString(date, TimeFormatEnum.PURE_TIME_12HOUR_INCLUDE_SECONDS);
                dateDTO.setTimeFormat(APDateTimeFormatter.getDateFormatInString(TimeFormatEnum.PURE_TIME_12HOUR_INCLUDE_SECONDS).toString());
            } else if (timeFormatEnum == TimeFormatEnum.ISO_24_HOUR) {
                pureTime = APDateTimeFormatter.formatDateTimeToString(date, TimeFormatEnum.PURE_TIME_24HOUR_INCLUDE_SECONDS);
                dateDTO.setTimeFormat(APDateTimeFormatter.getDateFormatInString(TimeFormatEnum.PURE_TIME_24HOUR_INCLUDE_SECONDS).toString());
            } else {
                // should never get here and if it does, we have a problem
                dateDTO.setTimeFormat(DEFAULT_TIME_FORMAT);
                return "undefined";
            }
        }
        // Example: a timestamp from the current day with "Today" labelling on gives "Today, "
        // followed by the formatted time.
        return pureDate + ", " + pureTime;
    }

    public String parseDate(Instant date, boolean formatCurrentDateToToday, boolean includeSeconds, TimeFormatEnum timeFormatEnum, DateDTO dateDTO) {
        if (date == null) {
            return "";
        }

        // A null Instant returns "" above, so Date.from is only reached with a value.
        Date parsedDate = Date.from(date);

        return this.parseDate(parsedDate, formatCurrentDateToToday, includeSeconds, timeFormatEnum, dateDTO);
    }

}
