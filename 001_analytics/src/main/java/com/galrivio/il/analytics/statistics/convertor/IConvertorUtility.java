/*
 * Contract for building a DateDTO from an Instant, Date or LocalDateTime. Flags control whether
 * the current day is labelled as today and whether seconds are shown.
 */
package com.galrivio.il.analytics.statistics.convertor;

import com.galrivio.ap.globalformat.model.TimeFormatEnum;
import com.galrivio.as.models.common.v1.DateDTO;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.Date;

public interface IConvertorUtility {

    DateDTO createDateDTO(Instant date, boolean formatCurrentDateToToday, boolean includeSeconds, TimeFormatEnum timeFormatEnum);
    
    DateDTO createDateDTO(Date date, boolean formatCurrentDateToToday, boolean includeSeconds, TimeFormatEnum timeFormatEnum);
    
    DateDTO createDateDTO(LocalDateTime date, boolean formatCurrentDateToToday, boolean includeSeconds, TimeFormatEnum timeFormatEnum);

}
