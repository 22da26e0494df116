/*
 * Serves device-exclusive read-rate statistics for one system within a facility as JSON over HTTP
 * GET. Each handler passes the optional start and end query times, together with a day-count
 * constant, through window helpers inherited from the base controller. It converts their results
 * to Instants and delegates to one of four injected IDeviceService beans chosen by granularity:
 * hourly, shift, daily or interval. Each granularity exposes four endpoints: system-wide read
 * rates, one device's read rate, system-wide aggregated figures and one device's aggregated
 * figures. The controller keeps no per-request state, and every service call receives the same
 * fixed exclusive flag.
 */
package com.galrivio.il.analytics.controller;

import com.jcabi.aspects.Loggable;
import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.ap.globalformat.core.APDateTimeConvertor;
import com.galrivio.ap.globalformat.model.TimeFormatEnum;
import com.galrivio.il.analytics.service.statistics.IDeviceService;
import com.galrivio.il.commons.controller.BaseController;
import com.galrivio.il.commons.model.global.DeviceAggregatedStatisticsDTO;
import com.galrivio.il.commons.model.global.DeviceStatisticReadRateDTO;
import com.galrivio.il.commons.model.global.SystemDeviceAggregatedStatisticsDTO;

import java.time.Instant;
import java.time.ZonedDateTime;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@CrossOrigin
@RequestMapping("/fa/api/v1/facility/{facilityId}/system/{systemId}/aapStatistics")
public class DeviceExclusiveStatisticsController extends BaseController
{
    private static final String DEVICE_ID = "deviceId";

    @Autowired
    @Qualifier("dailyDeviceStatisticsService")
    IDeviceService dailyService;

    /**
     * The hourly bean answers the four /hourly/ endpoints, which use HOURLY_START_DAYS for their
     * start window.
     */
    @Autowired
    @Qualifier("hourlyDeviceStatisticsService")
    IDeviceService hourlyService;

    /**
     * The shift bean answers the four /shift/ endpoints, the only ones that pass
     * SHIFT_LEVEL_START_DAYS.
     */
    @Autowired
    @Qualifier("shiftDeviceStatisticsService")
    IDeviceService shiftService;

    /**
     * Despite its field name, this bean is resolved by the interval qualifier and serves the four
     * /interval/ paths. Those handlers reuse HOURLY_START_DAYS rather than a constant of their
     * own.
     */
    @Autowired
    @Qualifier("intervalDeviceStatisticsService")
    IDeviceService minuteService;


    /**
     * Passed as the last argument of all sixteen service calls, so this controller only ever
     * requests the exclusive variant of each statistic. Changing it alters every endpoint here at
     * once.
     */
    private static final boolean IS_EXCLUSIVE = true;


    @GetMapping(value = "/readrate/hourly/deviceExclusive", produces = { MediaType.APPLICATION_JSON_VALUE, "application/json;charset=UTF-8" })
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
    public List<DeviceStatisticReadRateDTO> getHourlyDeviceReadRateData(@PathVariable("facilityId") String facilityId,
                                                                        @PathVariable("systemId") String systemId,
                                                                        @RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
                                                                        @RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
                                                                        @RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum)
            throws BaseException {
        // startTime may be null because it is optional. The raw value and the hourly day constant
        // go to the inherited processStartDate, and APDateTimeConvertor turns that helper's result
        // into the Instant the service expects.
        Instant processedStartTime = APDateTimeConvertor.convertToInstant(processStartDate(startTime, HOURLY_START_DAYS));
        // Every handler pairs its end time with END_DAYS. Only the start-side constant differs
        // between granularities.
        Instant processedEndTime = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));

        // The system-wide overload of getReadRateData takes no device id. Spring serializes the
        // returned list as a JSON array.
        return hourlyService.getReadRateData(facilityId, systemId, processedStartTime, processedEndTime, timeFormatEnum, IS_EXCLUSIVE);
    }

    /**
     * Shares its Java name with the system-wide hourly handler. Java tells them apart by the extra
     * deviceId parameter, and Spring by the longer path. This variant returns a single DTO rather
     * than a list.
     */
    @GetMapping(value = "/readrate/hourly/deviceExclusive/{deviceId}", produces = { MediaType.APPLICATION_JSON_VALUE, "application/json;charset=UTF-8" })
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
    public DeviceStatisticReadRateDTO getHourlyDeviceReadRateData(@PathVariable("facilityId") String facilityId,
                                                                  @PathVariable("systemId") String systemId,
                                                                  @PathVariable(DEVICE_ID) String deviceId,
                                                                  @RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
                                                                  @RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
                                                                  @RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum)
            throws BaseException {
        // Window processing is identical to the system-wide hourly handler, so both return data
        // over the same span for the same query parameters.
        Instant processedStartTime = APDateTimeConvertor.convertToInstant(processStartDate(startTime, HOURLY_START_DAYS));
        Instant processedEndTime = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));

        // The seven-argument overload inserts deviceId after systemId, narrowing the hourly read
        // rate to one device.
        return hourlyService.getReadRateData(facilityId, systemId, deviceId, processedStartTime, processedEndTime, timeFormatEnum, IS_EXCLUSIVE);
    }

    /**
     * Aggregated rather than per-period data: the service returns one
     * SystemDeviceAggregatedStatisticsDTO for the whole system instead of a list.
     */
    @GetMapping(value = "/aggregatedreadrate/hourly/deviceExclusive", produces = { MediaType.APPLICATION_JSON_VALUE, "application/json;charset=UTF-8" })
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
    public SystemDeviceAggregatedStatisticsDTO getAggregatedHourlyDeviceReadRate(@PathVariable("facilityId") String facilityId,
                                                                                 @PathVariable("systemId") String systemId,
                                                                                 @RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
                                                                                 @RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
                                                                                 @RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum)
            throws BaseException {
        // Uses the hourly start constant, matching the non-aggregated hourly endpoints, so raw and
        // aggregated hourly queries cover the same default span.
        Instant processedStartTime = APDateTimeConvertor.convertToInstant(processStartDate(startTime, HOURLY_START_DAYS));
        Instant processedEndTime = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));

        // getAggregatedReadRateData shares the argument order of getReadRateData, so the handler
        // differs from the raw one only in the service method it calls.
        return hourlyService.getAggregatedReadRateData(facilityId, systemId, processedStartTime, processedEndTime, timeFormatEnum, IS_EXCLUSIVE);
    }

    /**
     * Aggregated hourly figures for one device, returned as DeviceAggregatedStatisticsDTO, the
     * per-device counterpart of the system-level aggregated type.
     */
    @GetMapping(value = "/aggregatedreadrate/hourly/deviceExclusive/{deviceId}", produces = { MediaType.APPLICATION_JSON_VALUE, "application/json;charset=UTF-8" })
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
    public DeviceAggregatedStatisticsDTO getAggregatedHourlyDeviceReadRate(@PathVariable("facilityId") String facilityId,
                                                                           @PathVariable("systemId") String systemId,
                                                                           @PathVariable(DEVICE_ID) String deviceId,
                                                                           @RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
                                                                           @RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
                                                                           @RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum)
            throws BaseException {
        // An omitted startTime or endTime still reaches the helpers as null. Any default window
        // therefore comes from the base controller rather than from Spring binding.
        Instant processedStartTime = APDateTimeConvertor.convertToInstant(processStartDate(startTime, HOURLY_START_DAYS));
        Instant processedEndTime = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));

        // deviceId again sits third in the argument list. Swapping it with systemId would still
        // compile, since both are Strings, but would query the wrong scope.
        return hourlyService.getAggregatedReadRateData(facilityId, systemId, deviceId, processedStartTime, processedEndTime, timeFormatEnum, IS_EXCLUSIVE);
    }

    /**
     * Shift-level read rates for the whole system. This is the first handler whose start window
     * uses SHIFT_LEVEL_START_DAYS instead of the hourly constant.
     */
    @GetMapping(value = "/readrate/shift/deviceExclusive", produces = { MediaType.APPLICATION_JSON_VALUE, "application/json;charset=UTF-8" })
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
    public List<DeviceStatisticReadRateDTO> getShiftLevelReadRate(@PathVariable("facilityId") String facilityId,
                                                                  @PathVariable("systemId") String systemId,
                                                                  @RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
                                                                  @RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
                                                                  @RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum)
            throws BaseException {
        // SHIFT_LEVEL_START_DAYS replaces the hourly constant here. A missing startTime may
        // therefore resolve to a different span than on the hourly paths, depending on the
        // inherited helper.
        Instant processedStartTime = APDateTimeConvertor.convertToInstant(processStartDate(startTime, SHIFT_LEVEL_START_DAYS));
        // The end side is unchanged from the hourly handlers. Only the start constant tracks
        // granularity.
        Instant processedEndTime = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));

        // Delegates to the shift-qualified bean, which decides how readings are grouped into
        // shifts.
        return shiftService.getReadRateData(facilityId, systemId, processedStartTime, processedEndTime, timeFormatEnum, IS_EXCLUSIVE);
    }

    /**
     * Single-device shift read rate, overloading getShiftLevelReadRate by the extra deviceId path
     * variable.
     */
    @GetMapping(value = "/readrate/shift/deviceExclusive/{deviceId}", produces = { MediaType.APPLICATION_JSON_VALUE, "application/json;charset=UTF-8" })
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
    public DeviceStatisticReadRateDTO getShiftLevelReadRate(@PathVariable("facilityId") String facilityId,
                                                            @PathVariable("systemId") String systemId,
                                                            @PathVariable(DEVICE_ID) String deviceId,
                                                            @RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
                                                            @RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
                                                            @RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum)
            throws BaseException {
        // Uses the same shift start constant as the system-wide shift handler, so both views of a
        // shift query cover matching windows.
        Instant processedStartTime = APDateTimeConvertor.convertToInstant(processStartDate(startTime, SHIFT_LEVEL_START_DAYS));
        Instant processedEndTime = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));

        // Returns one DeviceStatisticReadRateDTO for the requested device.
        return shiftService.getReadRateData(facilityId, systemId, deviceId, processedStartTime, processedEndTime, timeFormatEnum, IS_EXCLUSIVE);
    }

    /**
     * System-wide aggregated shift figures. The method name differs from the raw shift handler by
     * the Aggregated prefix and DeviceReadRate suffix.
     */
    @GetMapping(value = "/aggregatedreadrate/shift/deviceExclusive", produces = { MediaType.APPLICATION_JSON_VALUE, "application/json;charset=UTF-8" })
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
    public SystemDeviceAggregatedStatisticsDTO getAggregatedShiftLevelDeviceReadRate(@PathVariable("facilityId") String facilityId,
                                                                                     @PathVariable("systemId") String systemId,
                                                                                     @RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
                                                                                     @RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
                                                                                     @RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum)
            throws BaseException {
        // The shift start constant is used again, keeping raw and aggregated shift queries
        // aligned.
        Instant processedStartTime = APDateTimeConvertor.convertToInstant(processStartDate(startTime, SHIFT_LEVEL_START_DAYS));
        Instant processedEndTime = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));

        // The exclusive flag is fixed here as in every other call.
        return shiftService.getAggregatedReadRateData(facilityId, systemId, processedStartTime, processedEndTime, timeFormatEnum, IS_EXCLUSIVE);
    }

    /**
     * Per-device aggregated shift figures, overloading the system-wide aggregated shift handler by
     * deviceId.
     */
    @GetMapping(value = "/aggregatedreadrate/shift/deviceExclusive/{deviceId}", produces = { MediaType.APPLICATION_JSON_VALUE, "application/json;charset=UTF-8" })
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
    public DeviceAggregatedStatisticsDTO getAggregatedShiftLevelDeviceReadRate(@PathVariable("facilityId") String facilityId,
                                                                               @PathVariable("systemId") String systemId,
                                                                               @PathVariable(DEVICE_ID) String deviceId,
                                                                               @RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
                                                                               @RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
                                                                               @RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum)
            throws BaseException {
        // Same start and end processing as the other shift endpoints.
        Instant processedStartTime = APDateTimeConvertor.convertToInstant(processStartDate(startTime, SHIFT_LEVEL_START_DAYS));
        Instant processedEndTime = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));

        // The device id narrows the aggregate to a single device within the system.
        return shiftService.getAggregatedReadRateData(facilityId, systemId, deviceId, processedStartTime, processedEndTime, timeFormatEnum, IS_EXCLUSIVE);
    }

    /**
     * System-wide daily read rates, the first of the handlers using DAILY_START_DAYS for the start
     * window.
     */
    @GetMapping(value = "/readrate/daily/deviceExclusive", produces = { MediaType.APPLICATION_JSON_VALUE, "application/json;charset=UTF-8" })
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
    public List<DeviceStatisticReadRateDTO> getDailyDeviceReadRateData(@PathVariable("facilityId") String facilityId,
                                                                       @PathVariable("systemId") String systemId,
                                                                       @RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
                                                                       @RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
                                                                       @RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum)
            throws BaseException {
        // DAILY_START_DAYS is the third start constant in use. An absent startTime is handed to
        // the inherited helper with this value.
        Instant processedStartTime = APDateTimeConvertor.convertToInstant(processStartDate(startTime, DAILY_START_DAYS));
        // END_DAYS is reused, so daily, shift and hourly queries that omit endTime are all handled
        // with the same constant.
        Instant processedEndTime = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));

        // Routed to the daily-qualified bean, which returns one DTO per element of the list.
        return dailyService.getReadRateData(facilityId, systemId, processedStartTime, processedEndTime, timeFormatEnum, IS_EXCLUSIVE);
    }

    /**
     * One device's daily read rate, overloading the system-wide daily handler by deviceId.
     */
    @GetMapping(value = "/readrate/daily/deviceExclusive/{deviceId}", produces = { MediaType.APPLICATION_JSON_VALUE, "application/json;charset=UTF-8" })
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
    public DeviceStatisticReadRateDTO getDailyDeviceReadRateData(@PathVariable("facilityId") String facilityId,
                                                                 @PathVariable("systemId") String systemId,
                                                                 @PathVariable(DEVICE_ID) String deviceId,
                                                                 @RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
                                                                 @RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
                                                                 @RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum)
            throws BaseException {
        // Identical window handling to the system-wide daily handler.
        Instant processedStartTime = APDateTimeConvertor.convertToInstant(processStartDate(startTime, DAILY_START_DAYS));
        Instant processedEndTime = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));

        // The device-scoped overload of the service takes the id between systemId and the start
        // Instant.
        return dailyService.getReadRateData(facilityId, systemId, deviceId, processedStartTime, processedEndTime, timeFormatEnum, IS_EXCLUSIVE);
    }

    /**
     * System-wide aggregated daily figures, returned as a single
     * SystemDeviceAggregatedStatisticsDTO.
     */
    @GetMapping(value = "/aggregatedreadrate/daily/deviceExclusive", produces = { MediaType.APPLICATION_JSON_VALUE, "application/json;charset=UTF-8" })
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
    public SystemDeviceAggregatedStatisticsDTO getAggregatedDailyDeviceReadRate(@PathVariable("facilityId") String facilityId,
                                                                                @PathVariable("systemId") String systemId,
                                                                                @RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
                                                                                @RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
                                                                                @RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum)
            throws BaseException {
        // Daily start constant, matching the raw daily endpoints.
        Instant processedStartTime = APDateTimeConvertor.convertToInstant(processStartDate(startTime, DAILY_START_DAYS));
        Instant processedEndTime = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));

        // Only the service method name distinguishes this call from the raw daily one.
        return dailyService.getAggregatedReadRateData(facilityId, systemId, processedStartTime, processedEndTime, timeFormatEnum, IS_EXCLUSIVE);
    }

    /**
     * Per-device aggregated daily figures, overloading the system-wide aggregated daily handler.
     */
    @GetMapping(value = "/aggregatedreadrate/daily/deviceExclusive/{deviceId}", produces = { MediaType.APPLICATION_JSON_VALUE, "application/json;charset=UTF-8" })
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
    public DeviceAggregatedStatisticsDTO getAggregatedDailyDeviceReadRate(@PathVariable("facilityId") String facilityId,
                                                                          @PathVariable("systemId") String systemId,
                                                                          @PathVariable(DEVICE_ID) String deviceId,
                                                                          @RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
                                                                          @RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
                                                                          @RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum)
            throws BaseException {
        // Same start and end processing as the other daily endpoints.
        Instant processedStartTime = APDateTimeConvertor.convertToInstant(processStartDate(startTime, DAILY_START_DAYS));
        Instant processedEndTime = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));

        // Returns the device-level aggregate DTO for the single device.
        return dailyService.getAggregatedReadRateData(facilityId, systemId, deviceId, processedStartTime, processedEndTime, timeFormatEnum, IS_EXCLUSIVE);
    }

    /**
     * System-wide interval read rates. These interval endpoints delegate to the field named
     * minuteService.
     */
    @GetMapping(value = "/readrate/interval/deviceExclusive", produces = { MediaType.APPLICATION_JSON_VALUE, "application/json;charset=UTF-8" })
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
    public List<DeviceStatisticReadRateDTO> getIntervalDeviceReadRateData(@PathVariable("facilityId") String facilityId,
                                                                          @PathVariable("systemId") String systemId,
                                                                          @RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
                                                                          @RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
                                                                          @RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum)
            throws BaseException {
        // Interval endpoints pass HOURLY_START_DAYS, so an omitted startTime is handled exactly as
        // on the hourly paths.
        Instant processedStartTime = APDateTimeConvertor.convertToInstant(processStartDate(startTime, HOURLY_START_DAYS));
        // The end side uses END_DAYS as everywhere else in this controller.
        Instant processedEndTime = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));

        // Same argument shape as the other system-wide read-rate calls. Only the injected bean
        // differs.
        return minuteService.getReadRateData(facilityId, systemId, processedStartTime, processedEndTime, timeFormatEnum, IS_EXCLUSIVE);
    }

    /**
     * Single-device interval read rate, overloading the system-wide interval handler by deviceId.
     */
    @GetMapping(value = "/readrate/interval/deviceExclusive/{deviceId}", produces = { MediaType.APPLICATION_JSON_VALUE, "application/json;charset=UTF-8" })
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
    public DeviceStatisticReadRateDTO getIntervalDeviceReadRateData(@PathVariable("facilityId") String facilityId,
                                                                    @PathVariable("systemId") String systemId,
                                                                    @PathVariable(DEVICE_ID) String deviceId,
                                                                    @RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
                                                                    @RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
                                                                    @RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum)
            throws BaseException {
        // The start window again comes from the hourly constant, as on the system-wide interval
        // handler.
        Instant processedStartTime = APDateTimeConvertor.convertToInstant(processStartDate(startTime, HOURLY_START_DAYS));
        Instant processedEndTime = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));

        // The device-scoped call returns one DTO instead of a list.
        return minuteService.getReadRateData(facilityId, systemId, deviceId, processedStartTime, processedEndTime, timeFormatEnum, IS_EXCLUSIVE);
    }

    /**
     * System-wide aggregated interval figures, the last system-level endpoint in the class.
     */
    @GetMapping(value = "/aggregatedreadrate/interval/deviceExclusive", produces = { MediaType.APPLICATION_JSON_VALUE, "application/json;charset=UTF-8" })
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
    public SystemDeviceAggregatedStatisticsDTO getAggregatedIntervalDeviceReadRate(@PathVariable("facilityId") String facilityId,
                                                                                   @PathVariable("systemId") String systemId,
                                                                                   @RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
                                                                                   @RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
                                                                                   @RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum)
            throws BaseException {
        // Hourly start constant, consistent with the other interval endpoints.
        Instant processedStartTime = APDateTimeConvertor.convertToInstant(processStartDate(startTime, HOURLY_START_DAYS));
        // End processing is unchanged.
        Instant processedEndTime = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));

        // Returns the system-level aggregate from the interval-qualified bean.
        return minuteService.getAggregatedReadRateData(facilityId, systemId, processedStartTime, processedEndTime, timeFormatEnum, IS_EXCLUSIVE);
    }

    /**
     * Per-device aggregated interval figures, completing the four-endpoint set for the interval
     * granularity.
     */
    @GetMapping(value = "/aggregatedreadrate/interval/deviceExclusive/{deviceId}", produces = { MediaType.APPLICATION_JSON_VALUE, "application/json;charset=UTF-8" })
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
    public DeviceAggregatedStatisticsDTO getAggregatedIntervalDeviceReadRate(@PathVariable("facilityId") String facilityId,
                                                                             @PathVariable("systemId") String systemId,
                                                                             @PathVariable(DEVICE_ID) String deviceId,
                                                                             @RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
                                                                             @RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
                                                                             @RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum)
            throws BaseException {
        // Same hourly start constant and END_DAYS pairing as the other interval handlers.
        Instant processedStartTime = APDateTimeConvertor.convertToInstant(processStartDate(startTime, HOURLY_START_DAYS));
        // The converted end Instant is passed straight to the service without further checks in
        // this controller.
        Instant processedEndTime = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));

        // As with every handler here, the service call is the whole response. Its
        // DeviceAggregatedStatisticsDTO is serialized to JSON unchanged.
        return minuteService.getAggregatedReadRateData(facilityId, systemId, deviceId, processedStartTime, processedEndTime, timeFormatEnum, IS_EXCLUSIVE);
    }
}
