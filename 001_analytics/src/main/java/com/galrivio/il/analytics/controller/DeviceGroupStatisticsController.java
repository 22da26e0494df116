/*
 * Serves sixteen read-only GET endpoints under one facility and system path that return
 * device-group read-rate statistics at four granularities: hourly, shift, daily and interval. Each
 * handler takes an optional start time, an optional end time and a required time format. It passes
 * the two times through the inherited processStartDate and processEndDate helpers, converts both
 * results to Instant, and forwards everything to one of four injected IDeviceGroupService beans.
 * The granularity segment in the path picks both the bean and the start-day constant. A trailing
 * deviceGroupId selects the single-group service overload instead of the whole-system one.
 */
package com.galrivio.il.analytics.controller;

import com.jcabi.aspects.Loggable;
import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.ap.globalformat.core.APDateTimeConvertor;
import com.galrivio.ap.globalformat.model.TimeFormatEnum;
import com.galrivio.il.analytics.service.statistics.IDeviceGroupService;
import com.galrivio.il.commons.controller.BaseController;
import com.galrivio.il.commons.model.global.DeviceGroupAggregatedStatisticsDTO;
import com.galrivio.il.commons.model.global.DeviceGroupStatisticReadRateDTO;
import com.galrivio.il.commons.model.global.SystemDeviceGroupAggregatedStatisticsDTO;

import java.time.Instant;
import java.time.ZonedDateTime;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Device group statistics controller.
 */
@CrossOrigin
@RestController
@RequestMapping(value = "/fa/api/v1/facility/{facilityId}/system/{systemId}/aapStatistics")
public class DeviceGroupStatisticsController extends BaseController {

  private static final String DEVICE_GROUP_ID   = "deviceGroupId";
  
  /**
   * Passed as the last argument of every service call here, so all sixteen endpoints ask for the
   * same mode and no request parameter can change it; its effect is defined by the
   * IDeviceGroupService implementations.
   */
  private static final boolean IS_EXCLUSIVE = false;
  
  @Autowired
  @Qualifier("dailyDeviceGroupStatisticsService")
  IDeviceGroupService dailyService;

  /**
   * Bound to the hourly-qualified bean; used by the four /hourly/ routes.
   */
  @Autowired
  @Qualifier("hourlyDeviceGroupStatisticsService")
  IDeviceGroupService hourlyService;

  /**
   * Bound to the shift-qualified bean; its routes are the only ones whose start default comes from
   * SHIFT_LEVEL_START_DAYS.
   */
  @Autowired
  @Qualifier("shiftDeviceGroupStatisticsService")
  IDeviceGroupService shiftService;
  
  /**
   * Bound to the bean qualified as the interval service and used only by the four /interval/
   * routes.
   */
  @Autowired
  @Qualifier("intervalDeviceGroupStatisticsService")
  IDeviceGroupService minuteService;
  

  @Loggable(value = Loggable.DEBUG, name = "profiler", skipArgs = true, skipResult = true, logThis = true)
  @GetMapping(value = "/readrate/hourly/deviceGroup", produces = { "application/json", "application/json;charset=UTF-8" })
  public List<DeviceGroupStatisticReadRateDTO> getHourlyDeviceGroupReadRateData(@PathVariable("facilityId") final String facilityId,
    @PathVariable("systemId") final String systemId, @RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime, 
    @RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
    @RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum) throws BaseException
  {
    // startTime is optional, so null can reach processStartDate. The helper gets HOURLY_START_DAYS
    // with it, and its result is converted to an Instant so the service receives an absolute point
    // in time with no zone attached.
    Instant startTimeInstant = APDateTimeConvertor.convertToInstant(processStartDate(startTime, HOURLY_START_DAYS));
    // The end bound does not depend on the start; every endpoint here uses END_DAYS, so only the
    // start default differs between granularities.
    Instant endTimeInstant = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));
    // Six-argument overload without a group id; any BaseException it throws reaches the caller
    // unchanged, since nothing here catches it.
    return hourlyService.getReadRateData(facilityId, systemId, startTimeInstant, endTimeInstant, timeFormatEnum, IS_EXCLUSIVE);
  }

  /**
   * Same hourly window rules as the list form, but the deviceGroupId segment selects the
   * seven-argument overload and a single DTO comes back. Spring tells the two Java overloads apart
   * only by their distinct paths.
   */
  @Loggable(value = Loggable.DEBUG, name = "profiler", skipArgs = true, skipResult = true, logThis = true)
  @GetMapping(value = "/readrate/hourly/deviceGroup/{" + DEVICE_GROUP_ID + "}", produces = { "application/json", "application/json;charset=UTF-8" })
  public DeviceGroupStatisticReadRateDTO getHourlyDeviceGroupReadRateData(@PathVariable("facilityId") final String facilityId, @PathVariable("systemId") final String systemId, @PathVariable(DEVICE_GROUP_ID) final String deviceGroupId,
      @RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime, @RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
      @RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum) throws BaseException
  {
    // Resolved by the same helper calls and constants as the whole-system variant, so both forms
    // treat missing times alike.
    Instant startTimeInstant = APDateTimeConvertor.convertToInstant(processStartDate(startTime, HOURLY_START_DAYS));
    Instant endTimeInstant = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));
    // deviceGroupId is passed exactly as taken from the path, between systemId and the start
    // instant; this controller does not check that the group exists.
    return hourlyService.getReadRateData(facilityId, systemId, deviceGroupId, startTimeInstant, endTimeInstant, timeFormatEnum, IS_EXCLUSIVE);
  }

  /**
   * Hourly aggregate for the whole system: the service returns one
   * SystemDeviceGroupAggregatedStatisticsDTO rather than a list of read-rate entries.
   */
  @Loggable(value = Loggable.DEBUG, name = "profiler", skipArgs = true, skipResult = true, logThis = true)
  @GetMapping(value = "/aggregatedreadrate/hourly/deviceGroup", produces = { "application/json", "application/json;charset=UTF-8" })
  public SystemDeviceGroupAggregatedStatisticsDTO getAggregatedHourlyDeviceGroupReadRate(@PathVariable("facilityId") final String facilityId, @PathVariable("systemId") final String systemId,
      @RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime, 
      @RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
      @RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum) throws BaseException
  {
    Instant startTimeInstant = APDateTimeConvertor.convertToInstant(processStartDate(startTime, HOURLY_START_DAYS));
    Instant endTimeInstant = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));
    // getAggregatedReadRateData takes the same argument order as getReadRateData, so the
    // aggregated and plain handlers differ only in the method called and the return type.
    return hourlyService.getAggregatedReadRateData(facilityId, systemId, startTimeInstant, endTimeInstant, timeFormatEnum, IS_EXCLUSIVE);
  }

  /**
   * Hourly aggregate for one device group, returned as a DeviceGroupAggregatedStatisticsDTO.
   */
  @Loggable(value = Loggable.DEBUG, name = "profiler", skipArgs = true, skipResult = true, logThis = true)
  @GetMapping(value = "/aggregatedreadrate/hourly/deviceGroup/{" + DEVICE_GROUP_ID + "}", produces = { "application/json", "application/json;charset=UTF-8" })
  public DeviceGroupAggregatedStatisticsDTO getAggregatedHourlyDeviceGroupReadRate(@PathVariable("facilityId") final String facilityId, @PathVariable("systemId") final String systemId, @PathVariable(DEVICE_GROUP_ID) final String deviceGroupId,
    @RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
    @RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
    @RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum) throws BaseException
  {
    Instant startTimeInstant = APDateTimeConvertor.convertToInstant(processStartDate(startTime, HOURLY_START_DAYS));
    Instant endTimeInstant = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));
    // The group id again sits third, matching the position used by the single-group
    // getReadRateData overload.
    return hourlyService.getAggregatedReadRateData(facilityId, systemId, deviceGroupId, startTimeInstant, endTimeInstant, timeFormatEnum, IS_EXCLUSIVE);
  }

  /**
   * Shift-level list endpoint; the shift family is the only one whose default start is built from
   * SHIFT_LEVEL_START_DAYS.
   */
  @Loggable(value = Loggable.DEBUG, name = "profiler", skipArgs = true, skipResult = true, logThis = true)
  @GetMapping(value = "/readrate/shift/deviceGroup", produces = { "application/json", "application/json;charset=UTF-8" })
  public List<DeviceGroupStatisticReadRateDTO> getShiftLevelReadRate(@PathVariable("facilityId") final String facilityId, @PathVariable("systemId") final String systemId, @RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime, 
    @RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,@RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum) throws BaseException
  {
    // With only timeFormat in the query, both startTime and endTime arrive as null, so both bounds
    // come from the inherited helpers and the two constants alone.
    Instant startTimeInstant = APDateTimeConvertor.convertToInstant(processStartDate(startTime, SHIFT_LEVEL_START_DAYS));
    Instant endTimeInstant = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));
    // Delegates to the shift bean; the result list is serialised as JSON as returned.
    return shiftService.getReadRateData(facilityId, systemId, startTimeInstant, endTimeInstant, timeFormatEnum, IS_EXCLUSIVE);
  }

  /**
   * Single-group shift read rate; path and overload choice mirror the hourly single-group handler.
   */
  @Loggable(value = Loggable.DEBUG, name = "profiler", skipArgs = true, skipResult = true, logThis = true)
  @GetMapping(value = "/readrate/shift/deviceGroup/{" + DEVICE_GROUP_ID + "}", produces = { "application/json", "application/json;charset=UTF-8" })
  public DeviceGroupStatisticReadRateDTO getShiftLevelReadRate(@PathVariable("facilityId") final String facilityId, @PathVariable("systemId") final String systemId, @PathVariable(DEVICE_GROUP_ID) final String deviceGroupId,
      @RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime, @RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
      @RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum) throws BaseException
  {
    // Shift start constant again, so the single-group and system-wide shift routes share their
    // default window rule.
    Instant startTimeInstant = APDateTimeConvertor.convertToInstant(processStartDate(startTime, SHIFT_LEVEL_START_DAYS));
    Instant endTimeInstant = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));
    return shiftService.getReadRateData(facilityId, systemId, deviceGroupId, startTimeInstant, endTimeInstant, timeFormatEnum, IS_EXCLUSIVE);
  }

  /**
   * System-wide shift aggregate.
   */
  @Loggable(value = Loggable.DEBUG, name = "profiler", skipArgs = true, skipResult = true, logThis = true)
  @GetMapping(value = "/aggregatedreadrate/shift/deviceGroup", produces = { "application/json", "application/json;charset=UTF-8" })
  public SystemDeviceGroupAggregatedStatisticsDTO getAggregatedShiftLevelDeviceGroupReadRate(@PathVariable("facilityId") final String facilityId, @PathVariable("systemId") final String systemId,
      @RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime, @RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
      @RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum) throws BaseException
  {
    Instant startTimeInstant = APDateTimeConvertor.convertToInstant(processStartDate(startTime, SHIFT_LEVEL_START_DAYS));
    Instant endTimeInstant = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));
    // Same argument shape as the hourly aggregate call; only the bean differs.
    return shiftService.getAggregatedReadRateData(facilityId, systemId, startTimeInstant, endTimeInstant, timeFormatEnum, IS_EXCLUSIVE);
  }

  /**
   * Shift aggregate for one device group.
   */
  @Loggable(value = Loggable.DEBUG, name = "profiler", skipArgs = true, skipResult = true, logThis = true)
  @GetMapping(value = "/aggregatedreadrate/shift/deviceGroup/{" + DEVICE_GROUP_ID + "}", produces = { "application/json", "application/json;charset=UTF-8" })
  public DeviceGroupAggregatedStatisticsDTO getAggregatedShiftLevelDeviceGroupReadRate(@PathVariable("facilityId") final String facilityId, @PathVariable("systemId") final String systemId, @PathVariable(DEVICE_GROUP_ID) final String deviceGroupId,
      @RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime, @RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
      @RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum) throws BaseException
  {
    Instant startTimeInstant = APDateTimeConvertor.convertToInstant(processStartDate(startTime, SHIFT_LEVEL_START_DAYS));
    Instant endTimeInstant = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));
    // Any error from the service surfaces as BaseException to the caller.
    return shiftService.getAggregatedReadRateData(facilityId, systemId, deviceGroupId, startTimeInstant, endTimeInstant, timeFormatEnum, IS_EXCLUSIVE);
  }

  /**
   * Daily read rates for every group in the system.
   */
  @Loggable(value = Loggable.DEBUG, name = "profiler", skipArgs = true, skipResult = true, logThis = true)
  @GetMapping(value = "/readrate/daily/deviceGroup", produces = { "application/json", "application/json;charset=UTF-8" })
  public List<DeviceGroupStatisticReadRateDTO> getDailyDeviceGroupReadRateData(@PathVariable("facilityId") final String facilityId, @PathVariable("systemId") final String systemId, @RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime, 
    @RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime, @RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum) throws BaseException
  {
    // DAILY_START_DAYS is used only by the four /daily/ handlers, so changing it affects no other
    // granularity.
    Instant startTimeInstant = APDateTimeConvertor.convertToInstant(processStartDate(startTime, DAILY_START_DAYS));
    Instant endTimeInstant = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));
    // Delegates to the daily bean with no group filter.
    return dailyService.getReadRateData(facilityId, systemId, startTimeInstant, endTimeInstant, timeFormatEnum, IS_EXCLUSIVE);
  }


  /**
   * Daily read rate for one device group; the throws clause sits on its own line but is the same
   * BaseException as elsewhere.
   */
  @Loggable(value = Loggable.DEBUG, name = "profiler", skipArgs = true, skipResult = true, logThis = true)
  @GetMapping(value = "/readrate/daily/deviceGroup/{" + DEVICE_GROUP_ID + "}", produces = { "application/json", "application/json;charset=UTF-8" })
  public DeviceGroupStatisticReadRateDTO getDailyDeviceGroupReadRateData(@PathVariable("facilityId") final String facilityId, @PathVariable("systemId") final String systemId, @PathVariable(DEVICE_GROUP_ID) final String deviceGroupId,
      @RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime, @RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime, @RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum)
      throws BaseException
  {
    Instant startTimeInstant = APDateTimeConvertor.convertToInstant(processStartDate(startTime, DAILY_START_DAYS));
    Instant endTimeInstant = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));
    // Single-group overload on the daily bean, with the same argument order as the hourly and
    // shift calls.
    return dailyService.getReadRateData(facilityId, systemId, deviceGroupId, startTimeInstant, endTimeInstant, timeFormatEnum, IS_EXCLUSIVE);
  }

  /**
   * System-wide daily aggregate.
   */
  @Loggable(value = Loggable.DEBUG, name = "profiler", skipArgs = true, skipResult = true, logThis = true)
  @GetMapping(value = "/aggregatedreadrate/daily/deviceGroup", produces = { "application/json", "application/json;charset=UTF-8" })
  public SystemDeviceGroupAggregatedStatisticsDTO getAggregatedDailyDeviceGroupReadRate(@PathVariable("facilityId") final String facilityId, @PathVariable("systemId") final String systemId,
      @RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime, 
      @RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime, @RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum) throws BaseException
  {
    Instant startTimeInstant = APDateTimeConvertor.convertToInstant(processStartDate(startTime, DAILY_START_DAYS));
    Instant endTimeInstant = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));
    // Returns the service's SystemDeviceGroupAggregatedStatisticsDTO unchanged.
    return dailyService.getAggregatedReadRateData(facilityId, systemId, startTimeInstant, endTimeInstant, timeFormatEnum, IS_EXCLUSIVE);
  }

  /**
   * Daily aggregate for one device group.
   */
  @Loggable(value = Loggable.DEBUG, name = "profiler", skipArgs = true, skipResult = true, logThis = true)
  @GetMapping(value = "/aggregatedreadrate/daily/deviceGroup/{" + DEVICE_GROUP_ID + "}", produces = { "application/json", "application/json;charset=UTF-8" })
  public DeviceGroupAggregatedStatisticsDTO getAggregatedDailyDeviceGroupReadRate(@PathVariable("facilityId") final String facilityId, @PathVariable("systemId") final String systemId, @PathVariable(DEVICE_GROUP_ID) final String deviceGroupId,
      @RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime, @RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
      @RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum) throws BaseException
  {
    Instant startTimeInstant = APDateTimeConvertor.convertToInstant(processStartDate(startTime, DAILY_START_DAYS));
    Instant endTimeInstant = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));
    // Last daily call; it mirrors the hourly single-group aggregate apart from the bean and the
    // start constant.
    return dailyService.getAggregatedReadRateData(facilityId, systemId, deviceGroupId, startTimeInstant, endTimeInstant, timeFormatEnum, IS_EXCLUSIVE);
  }

  /**
   * Interval read rates for the whole system, served by the interval-qualified bean.
   */
  @Loggable(value = Loggable.DEBUG, name = "profiler", skipArgs = true, skipResult = true, logThis = true)
  @GetMapping(value = "/readrate/interval/deviceGroup", produces = { "application/json", "application/json;charset=UTF-8" })
  public List<DeviceGroupStatisticReadRateDTO> getIntervalDeviceGroupReadRateData(@PathVariable("facilityId") final String facilityId, @PathVariable("systemId") final String systemId, @RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime, 
    @RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime, @RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum) throws BaseException
  {
    // Uses HOURLY_START_DAYS, the same default as the hourly family, so editing that constant
    // moves the default window of both the hourly and the interval routes.
    Instant startTimeInstant = APDateTimeConvertor.convertToInstant(processStartDate(startTime, HOURLY_START_DAYS));
    Instant endTimeInstant = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));
    // Six-argument overload on the interval bean, with no group filter.
    return minuteService.getReadRateData(facilityId, systemId, startTimeInstant, endTimeInstant, timeFormatEnum, IS_EXCLUSIVE);
  }

  /**
   * Interval read rate for one device group.
   */
  @Loggable(value = Loggable.DEBUG, name = "profiler", skipArgs = true, skipResult = true, logThis = true)
  @GetMapping(value = "/readrate/interval/deviceGroup/{" + DEVICE_GROUP_ID + "}", produces = { "application/json", "application/json;charset=UTF-8" })
  public DeviceGroupStatisticReadRateDTO getIntervalDeviceGroupReadRateData(@PathVariable("facilityId") final String facilityId, @PathVariable("systemId") final String systemId, @PathVariable(DEVICE_GROUP_ID) final String deviceGroupId,
      @RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime, @RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
      @RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum) throws BaseException
  {
    Instant startTimeInstant = APDateTimeConvertor.convertToInstant(processStartDate(startTime, HOURLY_START_DAYS));
    Instant endTimeInstant = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));
    // Group id forwarded unchecked, as in the other single-group handlers.
    return minuteService.getReadRateData(facilityId, systemId, deviceGroupId, startTimeInstant, endTimeInstant, timeFormatEnum, IS_EXCLUSIVE);
  }

  /**
   * System-wide interval aggregate; the query parameters bind exactly as in every other handler
   * despite the different indentation.
   */
  @Loggable(value = Loggable.DEBUG, name = "profiler", skipArgs = true, skipResult = true, logThis = true)
  @GetMapping(value = "/aggregatedreadrate/interval/deviceGroup", produces = { "application/json", "application/json;charset=UTF-8" })
  public SystemDeviceGroupAggregatedStatisticsDTO getAggregatedIntervalDeviceGroupReadRate(@PathVariable("facilityId") final String facilityId, @PathVariable("systemId") final String systemId, 
		  @RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
		  @RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
		 @RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum) throws BaseException
  {
    // Hourly start constant again, shared with the hourly routes.
    Instant startTimeInstant = APDateTimeConvertor.convertToInstant(processStartDate(startTime, HOURLY_START_DAYS));
    Instant endTimeInstant = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));
    // Aggregated call on the interval bean.
    return minuteService.getAggregatedReadRateData(facilityId, systemId, startTimeInstant, endTimeInstant, timeFormatEnum, IS_EXCLUSIVE);
  }

  /**
   * Interval aggregate for one device group; like all handlers here it needs facilityId and
   * systemId from the class-level route.
   */
  @Loggable(value = Loggable.DEBUG, name = "profiler", skipArgs = true, skipResult = true, logThis = true)
  @GetMapping(value = "/aggregatedreadrate/interval/deviceGroup/{" + DEVICE_GROUP_ID + "}", produces = { "application/json", "application/json;charset=UTF-8" })
  public DeviceGroupAggregatedStatisticsDTO getAggregatedIntervalDeviceGroupReadRate(@PathVariable("facilityId") final String facilityId, @PathVariable("systemId") final String systemId, @PathVariable(DEVICE_GROUP_ID) final String deviceGroupId,
      @RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime, 
      @RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime, @RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum) throws BaseException
  {
    Instant startTimeInstant = APDateTimeConvertor.convertToInstant(processStartDate(startTime, HOURLY_START_DAYS));
    Instant endTimeInstant = APDateTimeConvertor.convertToInstant(processEndDate(endTime, END_DAYS));
    // Final delegation: the interval bean's single-group aggregate, with IS_EXCLUSIVE passed as in
    // every other call.
    return minuteService.getAggregatedReadRateData(facilityId, systemId, deviceGroupId, startTimeInstant, endTimeInstant, timeFormatEnum, IS_EXCLUSIVE);
  }
}
