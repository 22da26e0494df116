/*
 * Serves read-rate statistics over HTTP GET for one system group in one facility, at four
 * granularities: hourly, shift, daily and interval. Each granularity answers as a per-period list
 * and as one aggregated object, and there is also a day-wise read count. Every handler takes the
 * same path: the optional ISO startTime and endTime go through processStartDate and
 * processEndDate, inherited from BaseController, then through APDateTimeConvertor into Instants.
 * Facility, group, window and time format are then forwarded to one of four
 * ISystemGroupStatisticsService beans, chosen by Spring qualifier. The controller declares no
 * fields besides those beans, and the granularity only decides which bean is called and which
 * start-day constant is passed.
 */
package com.galrivio.il.analytics.controller;

import com.jcabi.aspects.Loggable;
import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.ap.globalformat.core.APDateTimeConvertor;
import com.galrivio.ap.globalformat.model.TimeFormatEnum;
import com.galrivio.as.models.enterprise.v1.StatisticReadRateDTO;
import com.galrivio.il.analytics.service.statistics.DailySystemGroupReadRateService;
import com.galrivio.il.analytics.service.statistics.ISystemGroupStatisticsService;
import com.galrivio.il.commons.controller.BaseController;
import com.galrivio.il.commons.model.global.SystemGroupAggregatedStatisticsDTO;
import com.galrivio.il.commons.model.global.SystemGroupReadCountDTO;

import java.time.Instant;
import java.time.ZonedDateTime;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.http.CacheControl;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Controller to handle ReadRate requests for system groups.
 * <p>
 * This class is mainly responsible for handling requests for different levels
 * of systemGroup Read Rate Statistics
 * 1. Interval Level
 * 2. Hourly Level
 * 3. Daily Level
 * 4. Shift Level
 */
@CrossOrigin
@RestController
@RequestMapping("/fa/api/v1/facility/{facilityId}/systemGroup/{systemGroupId}/aapStatistics")
public class SystemGroupReadRateController extends BaseController {

    /**
     * Serves both /daily endpoints and the /daywise endpoint. The day-wise handler casts this
     * field to DailySystemGroupReadRateService, so the bean registered under this qualifier must
     * be that class or a subclass of it.
     */
    @Autowired
    @Qualifier("dailySystemGroupReadrateService")
    ISystemGroupStatisticsService dailyService;

    /**
     * The qualifier selects the hourly implementation among the ISystemGroupStatisticsService
     * beans. It is called only by the two /hourly endpoints, and both of them pass
     * HOURLY_START_DAYS to processStartDate.
     */
    @Autowired
    @Qualifier("hourlySystemGroupReadrateService")
    ISystemGroupStatisticsService hourlyService;

    /**
     * Called only by the two /shift endpoints, both of which pass SHIFT_LEVEL_START_DAYS to
     * processStartDate when building the window.
     */
    @Autowired
    @Qualifier("shiftSystemGroupReadrateService")
    ISystemGroupStatisticsService shiftService;

    /**
     * Bound to the bean qualified as interval and called only by the two /interval endpoints. The
     * field name and the qualifier differ, so trace by the qualifier string to find which
     * implementation answers those paths.
     */
    @Autowired
    @Qualifier("intervalSystemGroupReadrateService")
    ISystemGroupStatisticsService minuteService;

    /**
     * Function returns a list of StatisticReadRateDTO(Hourly) for any system Group
     *
     * @param facilityId     :facilityID of Facility
     * @param systemGroupId  :systemGroupId
     * @param startTime      :Start Time of the request
     * @param endTime        :end Time of the request
     * @param timeFormatEnum : format of the time i.e. 12 Hours or 24 Hours
     * @return : List<StatisticReadRateDTO>
     * @throws BaseException : may return a baseException for generic error
     */
    @GetMapping(value = "/readrate/hourly", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE})
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
    public List<StatisticReadRateDTO> getHourlySystemReadRateData(@PathVariable("facilityId") String facilityId,
                                                                  @PathVariable("systemGroupId") String systemGroupId,
                                                                  @RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
                                                                  @RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
                                                                  @RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum) throws BaseException {
        // startTime is optional and may arrive here as null. It is handed unchanged to the
        // inherited processStartDate together with HOURLY_START_DAYS, and only the result is
        // converted to an Instant. The @Loggable above logs each call at DEBUG to the "profiler"
        // logger, skipping arguments and result.
        Instant start = APDateTimeConvertor.convertToInstant(processStartDate(startTime, HOURLY_START_DAYS));
        // endTime gets the same treatment with END_DAYS. Every endpoint in this class passes that
        // same constant, so only the start side of the window varies between granularities.
        Instant end = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));
        // timeFormat is required by the mapping, so Spring rejects a request without it before
        // this method runs. The value is forwarded untouched, because the controller itself never
        // formats any time.
        return hourlyService.getReadRateData(facilityId, systemGroupId, start, end, timeFormatEnum);

    }

    /**
     * Function returns a single object of SystemGroupAggregatedStatisticsDTO
     * (Hourly) for any system Group
     *
     * @return : SystemGroupAggregatedStatisticsDTO
     * @throws BaseException : may return a baseException for generic error
     */
    @GetMapping(value = "/aggregatedreadrate/hourly", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE})
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
    public SystemGroupAggregatedStatisticsDTO getAggregatedHourlySystemReadRate(@PathVariable("facilityId") String facilityId,
                                                                                @PathVariable("systemGroupId") String systemGroupId,
                                                                                @RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
                                                                                @RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
                                                                                @RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum) throws BaseException {
        // Builds the window exactly as the hourly list endpoint does, with the same two constants.
        // Changing one of these pairs without the other would make the hourly list and the hourly
        // aggregate cover different spans.
        Instant start = APDateTimeConvertor.convertToInstant(processStartDate(startTime, HOURLY_START_DAYS));
        // Same end handling as every other endpoint: END_DAYS with the optional endTime.
        Instant end = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));
        // Same service as the hourly list, but getAggregatedReadRateData returns one
        // SystemGroupAggregatedStatisticsDTO for the whole window instead of one entry per period.
        return hourlyService.getAggregatedReadRateData(facilityId, systemGroupId, start, end, timeFormatEnum);
    }

    /**
     * Function returns a list of StatisticReadRateDTO(Shift Level) for any system Group
     *
     * @return : List<StatisticReadRateDTO>
     * @throws BaseException : may return a baseException for generic error
     */
    @GetMapping(value = "/readrate/shift", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE})
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
    public List<StatisticReadRateDTO> getShiftLevelReadRate(@PathVariable("facilityId") String facilityId,
                                                            @PathVariable("systemGroupId") String systemGroupId,
                                                            @RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
                                                            @RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
                                                            @RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum) throws BaseException {
        // The shift level differs from the hourly path only in the constant:
        // SHIFT_LEVEL_START_DAYS replaces HOURLY_START_DAYS when the start is resolved.
        Instant start = APDateTimeConvertor.convertToInstant(processStartDate(startTime, SHIFT_LEVEL_START_DAYS));
        // The end of the window is resolved exactly as for the hourly endpoints.
        Instant end = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));
        // Per-period rows come from the shift bean. Identical request parameters sent to
        // /readrate/hourly and /readrate/shift therefore differ only in the bean used and the
        // start constant.
        return shiftService.getReadRateData(facilityId, systemGroupId, start, end, timeFormatEnum);
    }

    /**
     * Function returns a single object of SystemGroupAggregatedStatisticsDTO
     * (Shift Level) for any system Group
     *
     * @return : SystemGroupAggregatedStatisticsDTO
     * @throws BaseException : may return a baseException for generic error
     */
    @GetMapping(value = "/aggregatedreadrate/shift", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE})
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
    public SystemGroupAggregatedStatisticsDTO getAggregatedShiftLevelSystemReadRate(@PathVariable("facilityId") String facilityId,
                                                                                    @PathVariable("systemGroupId") String systemGroupId,
                                                                                    @RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
                                                                                    @RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
                                                                                    @RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum) throws BaseException {
        // Shares SHIFT_LEVEL_START_DAYS with the shift list endpoint, which keeps the aggregate
        // aligned with the list it summarises.
        Instant start = APDateTimeConvertor.convertToInstant(processStartDate(startTime, SHIFT_LEVEL_START_DAYS));
        // END_DAYS again, so the aggregate and the list also share their end rule.
        Instant end = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));
        // Returns one aggregated object from the shift bean. Any BaseException thrown by the
        // service propagates out of the handler unchanged.
        return shiftService.getAggregatedReadRateData(facilityId, systemGroupId, start, end, timeFormatEnum);
    }

    /**
     * Function returns a list of StatisticReadRateDTO(Daily Level) for any system Group
     *
     * @return : List<StatisticReadRateDTO>
     * @throws BaseException : may return a baseException for generic error
     */
    @GetMapping(value = "/readrate/daily", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE})
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
    public List<StatisticReadRateDTO> getDailySystemReadRateData(@PathVariable("facilityId") String facilityId,
                                                                 @PathVariable("systemGroupId") String systemGroupId,
                                                                 @RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
                                                                 @RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
                                                                 @RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum) throws BaseException {
        // DAILY_START_DAYS is used here and by four other handlers in this class: the aggregated
        // daily, both interval and the day-wise endpoint. Changing it moves the start of all five.
        Instant start = APDateTimeConvertor.convertToInstant(processStartDate(startTime, DAILY_START_DAYS));
        // Same end handling as every other endpoint.
        Instant end = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));
        // Per-period daily rows from the daily bean. The same bean also backs the day-wise
        // endpoint further down.
        return dailyService.getReadRateData(facilityId, systemGroupId, start, end, timeFormatEnum);
    }

    /**
     * Function returns a single object of SystemGroupAggregatedStatisticsDTO
     * (Daily Level) for any system Group
     *
     * @return : SystemGroupAggregatedStatisticsDTO
     * @throws BaseException : may return a baseException for generic error
     */
    @GetMapping(value = "/aggregatedreadrate/daily", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE})
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
    public SystemGroupAggregatedStatisticsDTO getAggregatedDailySystemReadRate(@PathVariable("facilityId") String facilityId,
                                                                               @PathVariable("systemGroupId") String systemGroupId,
                                                                               @RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
                                                                               @RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
                                                                               @RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum) throws BaseException {
        // Uses the same start constant as the daily list, so both daily endpoints resolve their
        // start the same way.
        Instant start = APDateTimeConvertor.convertToInstant(processStartDate(startTime, DAILY_START_DAYS));
        // END_DAYS again for the end of the window.
        Instant end = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));
        // One aggregated object from the daily bean for the resolved window.
        return dailyService.getAggregatedReadRateData(facilityId, systemGroupId, start, end, timeFormatEnum);
    }

    /**
     * Function returns a list of StatisticReadRateDTO(Interval Level) for any system Group
     *
     * @return : List<StatisticReadRateDTO>
     * @throws BaseException : may return a baseException for generic error
     */
    @GetMapping(value = "/readrate/interval", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE})
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
    public List<StatisticReadRateDTO> getIntervalSystemReadRateData(@PathVariable("facilityId") String facilityId,
                                                                    @PathVariable("systemGroupId") String systemGroupId,
                                                                    @RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
                                                                    @RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
                                                                    @RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum) throws BaseException {
        // Interval endpoints have no start constant of their own; they reuse DAILY_START_DAYS.
        // Their start is therefore derived exactly as for the daily endpoints, and any change to
        // that constant affects both.
        Instant start = APDateTimeConvertor.convertToInstant(processStartDate(startTime, DAILY_START_DAYS));
        // End handling identical to the other granularities.
        Instant end = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));
        // Delegates to the bean qualified as interval, which this class holds in minuteService.
        return minuteService.getReadRateData(facilityId, systemGroupId, start, end, timeFormatEnum);
    }

    /**
     * Function returns a single object of SystemGroupAggregatedStatisticsDTO
     * (Interval Level) for any system Group
     *
     * @return : SystemGroupAggregatedStatisticsDTO
     * @throws BaseException : may return a baseException for generic error
     */
    @GetMapping(value = "/aggregatedreadrate/interval", produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE})
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
    public SystemGroupAggregatedStatisticsDTO getAggregatedIntervalSystemReadRate(@PathVariable("facilityId") String facilityId,
                                                                                  @PathVariable("systemGroupId") String systemGroupId,
                                                                                  @RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
                                                                                  @RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
                                                                                  @RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum) throws BaseException {
        // Reuses DAILY_START_DAYS, matching the interval list endpoint rather than having a
        // distinct constant.
        Instant start = APDateTimeConvertor.convertToInstant(processStartDate(startTime, DAILY_START_DAYS));
        // END_DAYS, as everywhere in this class.
        Instant end = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));
        // Returns the interval-level aggregate from the same bean as the interval list, so the two
        // always come from one implementation.
        return minuteService.getAggregatedReadRateData(facilityId, systemGroupId, start, end, timeFormatEnum);
    }

    /**
     * Function returns the day-wise SystemGroupReadCountDTO of a system Group,
     * sent without caching
     *
     * @return : ResponseEntity<SystemGroupReadCountDTO>
     * @throws BaseException : may return a baseException for generic error
     */
    @GetMapping(value = "/readrate/daywise", produces = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<SystemGroupReadCountDTO> getDaywiseReadRate(@PathVariable("facilityId") String facilityId,
                                                                      @PathVariable("systemGroupId") String systemGroupId,
                                                                      @RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
                                                                      @RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
                                                                      @RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum) throws BaseException {
        // The start is resolved with DAILY_START_DAYS, as for the daily endpoints. Unlike the
        // other handlers, this one has no @Loggable, so its calls are not written to the
        // "profiler" logger. It also declares only APPLICATION_JSON_VALUE as its produced type.
        Instant start = APDateTimeConvertor.convertToInstant(processStartDate(startTime, DAILY_START_DAYS));
        // The end is resolved with END_DAYS, as for every other endpoint.
        Instant end = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));
        // getDaywiseReadRate is not part of ISystemGroupStatisticsService, so it is reached
        // through a cast to the concrete class. If the bean behind dailyService is not a
        // DailySystemGroupReadRateService, this line throws ClassCastException on every request.
        DailySystemGroupReadRateService service = (DailySystemGroupReadRateService) dailyService;
        // Wrapped in a ResponseEntity only so a Cache-Control: no-cache header can be set. That
        // header makes clients and intermediaries revalidate before reusing a stored copy, so the
        // day-wise counts are not served stale. The status is always 200 when the service returns
        // normally.
        return ResponseEntity.ok().cacheControl(CacheControl.noCache()).body(service.getDaywiseReadRate(facilityId, systemGroupId, start, end, timeFormatEnum));

    }
}
