/*
 * Builds DateDTO objects that hold an epoch-millisecond value and display labels. The Date and
 * LocalDateTime overloads convert to Instant and delegate to the Instant version, which formats
 * the label through DateParseUtil.
 */
package com.galrivio.il.analytics.statistics.convertor;

import com.galrivio.ap.globalformat.core.APDateTimeConvertor;
import com.galrivio.ap.globalformat.model.TimeFormatEnum;
import com.galrivio.as.models.common.v1.DateDTO;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConvertorUtility implements IConvertorUtility {

    /**
     * Set by the autowired setter; every overload reaches it through the Instant version.
     */
    private DateParseUtil dateUtil;

    @Override
    public DateDTO createDateDTO(Instant date, boolean formatCurrentDateToToday, boolean includeSeconds, TimeFormatEnum timeFormatEnum) {
        if (date == null) {
            return null;
        }

        DateDTO dateDTO = new DateDTO();
        dateDTO.setDate(date.toEpochMilli());
        // parseDate also writes the date and time format strings into dateDTO, so the DTO must be
        // created before this call.
        dateDTO.setLabel(this.dateUtil.parseDate(date, formatCurrentDateToToday, includeSeconds, timeFormatEnum, dateDTO));

        // The label has the form "date, time", so the part after the comma becomes the hourly
        // label; for example, "Today, 14:30" gives "14:30". A label with no ", ", such as
        // "undefined", leaves the hourly label unset.
        if(dateDTO.getLabel().split(", ").length > 1){
            dateDTO.setHourlyLabel(dateDTO.getLabel().split(", ")[1]);
        }
        return dateDTO;
    }

    @Override
    public DateDTO createDateDTO(Date date, boolean formatCurrentDateToToday, boolean includeSeconds, TimeFormatEnum timeFormatEnum) {
        if (date == null) {
            return null;
        }

        // Calls the Instant overload with includeSeconds set to false, whatever value was passed
        // in.
        return this.createDateDTO(Instant.ofEpochMilli(date.getTime()), formatCurrentDateToToday, false, timeFormatEnum);
    }

    @Override
    public DateDTO createDateDTO(LocalDateTime date, boolean formatCurrentDateToToday, boolean includeSeconds, TimeFormatEnum timeFormatEnum) {
        if (date == null) {
            return null;
        }

        // Same delegation as the Date overload, converting through APDateTimeConvertor and passing
        // false for includeSeconds.
        return this.createDateDTO(APDateTimeConvertor.convertToInstant(date), formatCurrentDateToToday, false, timeFormatEnum);
    }

    @Autowired
    public void setDateUtil(DateParseUtil dateUtil) {
        this.dateUtil = dateUtil;
    }

}
