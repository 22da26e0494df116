/*
 * Contract for turning one system read-rate row into a ReadCountDTO for a time range given as
 * either LocalDateTime or Instant.
 */
package com.galrivio.il.analytics.statistics.convertor;

import com.galrivio.ap.globalformat.model.TimeFormatEnum;
import com.galrivio.as.models.enterprise.v1.ReadCountDTO;
import com.galrivio.il.analytics.dao.entity.ISystemReadRate;

import java.time.Instant;
import java.time.LocalDateTime;

public interface ISystemReadRateConvertor {
    
    ReadCountDTO convert(ISystemReadRate systemReadRate, LocalDateTime startTime, LocalDateTime endTime, TimeFormatEnum timeFormatEnum);
    
    ReadCountDTO convert(ISystemReadRate systemReadRate, Instant startTime, Instant endTime, TimeFormatEnum timeFormatEnum);

}
