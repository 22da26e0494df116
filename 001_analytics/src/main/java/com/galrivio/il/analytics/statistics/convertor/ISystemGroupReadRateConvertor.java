/*
 * Contract for turning a system-group read-rate row, either plain or shift-level, into a
 * ReadCountDTO for a time range. The range can be given as LocalDateTime or Instant and is
 * formatted with the given time format.
 */
package com.galrivio.il.analytics.statistics.convertor;

import com.galrivio.ap.globalformat.model.TimeFormatEnum;
import com.galrivio.as.models.enterprise.v1.ReadCountDTO;
import com.galrivio.il.analytics.dao.entity.IShiftLevelSystemGroupReadRate;
import com.galrivio.il.analytics.dao.entity.ISystemGroupReadRate;

import java.time.Instant;
import java.time.LocalDateTime;

public interface ISystemGroupReadRateConvertor {
    
    ReadCountDTO convert(ISystemGroupReadRate systemGroupReadRate, LocalDateTime startTime, LocalDateTime endTime, TimeFormatEnum timeFormatEnum);

    ReadCountDTO convert(ISystemGroupReadRate systemGroupReadRate, Instant startTime, Instant endTime, TimeFormatEnum timeFormatEnum);

    ReadCountDTO convert(IShiftLevelSystemGroupReadRate systemGroupReadRate, LocalDateTime startTime, LocalDateTime endTime,
            TimeFormatEnum timeFormatEnum);


}
