/*
 * Turns system and system-group read-rate rows into ReadCountDTO objects. The start and end
 * DateDTOs are built through IConvertorUtility with "Today" labelling on and seconds off. Instant
 * overloads convert to LocalDateTime and delegate. Group conversions also copy the valid object
 * count, which the system conversion leaves unset.
 */
package com.galrivio.il.analytics.statistics.convertor;

import com.galrivio.ap.globalformat.core.APDateTimeConvertor;
import com.galrivio.ap.globalformat.model.TimeFormatEnum;
import com.galrivio.as.models.common.v1.DateDTO;
import com.galrivio.as.models.enterprise.v1.ReadCountDTO;
import com.galrivio.il.analytics.dao.entity.IShiftLevelSystemGroupReadRate;
import com.galrivio.il.analytics.dao.entity.ISystemGroupReadRate;
import com.galrivio.il.analytics.dao.entity.ISystemReadRate;

import java.time.Instant;
import java.time.LocalDateTime;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Converts the Read Rate entities into the service defined model
 */
@Component
public class ReadRateConvertor implements ISystemReadRateConvertor, ISystemGroupReadRateConvertor {

    /**
     * Builds the start and end DateDTOs; a null time gives a null DateDTO on the result.
     */
    @Autowired
    private IConvertorUtility utility;

    /**
     * The row's read count goes into conditionCount, and the times come only from the range passed
     * in, never from the row.
     */
    @Override
    public ReadCountDTO convert(ISystemReadRate systemReadRate, LocalDateTime startTime, LocalDateTime endTime, TimeFormatEnum timeFormatEnum) {
        ReadCountDTO result = new ReadCountDTO();

        // Passes true for "Today" labelling and false for seconds, so a start on the current day
        // reads "Today, " followed by the time.
        DateDTO startDTO = utility.createDateDTO(startTime, true, false, timeFormatEnum);
        DateDTO endDTO = utility.createDateDTO(endTime, true, false, timeFormatEnum);

        result.setConditionCount(systemReadRate.getReadCount());
        result.setConditionName(systemReadRate.getConditionName());
        result.setEndTime(endDTO);
        result.setStartTime(startDTO);
        result.setMovingAverageReadRate(systemReadRate.getMovingAverageReadRate());

        return result;
    }

    @Override
    public ReadCountDTO convert(ISystemReadRate systemReadRate, Instant startTime, Instant endTime, TimeFormatEnum timeFormatEnum) {
        // Converts both Instants to LocalDateTime and reuses the overload above; ConvertorUtility
        // later converts them back to Instant to format the labels.
        return convert(systemReadRate, APDateTimeConvertor.convertToLocalDateTime(startTime), APDateTimeConvertor.convertToLocalDateTime(endTime),
                timeFormatEnum);
    }

    /**
     * Same mapping as the system version, plus validObjectCount from the group row.
     */
    @Override
    public ReadCountDTO convert(ISystemGroupReadRate systemGroupReadRate, LocalDateTime startTime, LocalDateTime endTime, TimeFormatEnum timeFormatEnum) {
        ReadCountDTO result = new ReadCountDTO();

        DateDTO startDTO = utility.createDateDTO(startTime, true, false, timeFormatEnum);
        DateDTO endDTO = utility.createDateDTO(endTime, true, false, timeFormatEnum);

        result.setConditionCount(systemGroupReadRate.getReadCount());
        result.setValidObjectCount(systemGroupReadRate.getValidObjectCount());
        result.setConditionName(systemGroupReadRate.getConditionName());
        result.setMovingAverageReadRate(systemGroupReadRate.getMovingAverageReadRate());
        result.setEndTime(endDTO);
        result.setStartTime(startDTO);

        return result;
    }

    /**
     * The body is the same as the plain group overload; which of the two runs depends on the
     * static type of the argument.
     */
    @Override
    public ReadCountDTO convert(IShiftLevelSystemGroupReadRate systemGroupReadRate, LocalDateTime startTime, LocalDateTime endTime, TimeFormatEnum timeFormatEnum) {
        ReadCountDTO result = new ReadCountDTO();

        DateDTO startDTO = utility.createDateDTO(startTime, true, false, timeFormatEnum);
        DateDTO endDTO = utility.createDateDTO(endTime, true, false, timeFormatEnum);

        result.setConditionCount(systemGroupReadRate.getReadCount());
        result.setValidObjectCount(systemGroupReadRate.getValidObjectCount());
        result.setConditionName(systemGroupReadRate.getConditionName());
        result.setMovingAverageReadRate(systemGroupReadRate.getMovingAverageReadRate());
        result.setEndTime(endDTO);
        result.setStartTime(startDTO);

        return result;
    }

    /**
     * Delegates to the plain group LocalDateTime overload; shift-level group rows have no Instant
     * overload of their own.
     */
    @Override
    public ReadCountDTO convert(ISystemGroupReadRate systemGroupReadRate, Instant startTime, Instant endTime, TimeFormatEnum timeFormatEnum) {
        return convert(systemGroupReadRate, APDateTimeConvertor.convertToLocalDateTime(startTime), APDateTimeConvertor.convertToLocalDateTime(endTime),
                timeFormatEnum);
    }

}
