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

/***
 * <pre>
 * The DeviceStatisticsController contains GET services under
 * /fa/api/v1/facility/{facilityId}/system/{systemId}/aapStatistics
 * returning read rate statistics per device, at hourly, shift, daily and interval level:
 *  - /readrate/{hourly|shift|daily|interval}/device - read rates of all devices
 *  - /readrate/{hourly|shift|daily|interval}/device/{deviceId} - read rate of one device
 *  - /aggregatedreadrate/{hourly|shift|daily|interval}/device - aggregated read rates of all devices
 *  - /aggregatedreadrate/{hourly|shift|daily|interval}/device/{deviceId} - aggregated read rate of one device
 * The window of time can be set by using parameters startTime and endTime along with parameter timeFormat.
 * </pre>
 *
 */
@CrossOrigin
@RestController
@RequestMapping("/fa/api/v1/facility/{facilityId}/system/{systemId}/aapStatistics")
public class DeviceStatisticsController extends BaseController {

  /**
   * Name used to bind the {deviceId} placeholder in most single-device handlers. The hourly
   * single-device read rate handler writes "deviceId" as a literal instead, so renaming the
   * placeholder means changing this constant and that literal together.
   */
  private static final String DEVICE_ID = "deviceId";

  @Autowired
  @Qualifier("dailyDeviceStatisticsService")
  IDeviceService dailyService;

  /**
   * Serves every /hourly/ endpoint, both per-device and aggregated.
   */
  @Autowired
  @Qualifier("hourlyDeviceStatisticsService")
  IDeviceService hourlyService;

  /**
   * Serves every /shift/ endpoint, both per-device and aggregated.
   */
  @Autowired
  @Qualifier("shiftDeviceStatisticsService")
  IDeviceService shiftService;

  /**
   * Despite the field name, this holds the intervalDeviceStatisticsService bean, and every
   * /interval/ endpoint goes through it.
   */
  @Autowired
  @Qualifier("intervalDeviceStatisticsService")
  IDeviceService minuteService;

  /**
   * Passed unchanged as the last argument of every service call here, so all sixteen endpoints
   * share this one value. No request parameter can change it.
   */
  private static final boolean IS_EXCLUSIVE = false;
  /**
   * @param facilityId is the id of the facility for which the statistics is requested
   * @param systemId is the id of the system for which the statistics is requested
   * @param startDate is date upto to which the start time can be provided
   * @param endDate is the date upto to which the endTime can be provided
   * @param timeFormat is the time format in which the data should be returned
   * @see com.galrivio.il.commons.controller.BaseController
   * @return the list of DeviceStatisticReadRateDTO
   * @throws BaseException
   */
  @GetMapping(value = { "/readrate/hourly/device" },
    produces = { MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE })
  @Loggable(
    value = Loggable.DEBUG,
    name = "profiler",
    skipResult = true,
    logThis = true,
    skipArgs = true
  )
  public List<DeviceStatisticReadRateDTO> getHourlyDeviceReadRateData(
    @PathVariable("facilityId")
      final String facilityId,
    @PathVariable("systemId")
      final String systemId,
    @RequestParam(value = "startTime", required = false)
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
      final ZonedDateTime startDate,
    @RequestParam(value = "endTime", required = false)
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
      final ZonedDateTime endDate,
    @RequestParam(value = "timeFormat", required = true)
      final TimeFormatEnum timeFormat
  ) throws BaseException {
    // Hourly read rates for every device of the system. startTime and endTime are optional, so
    // either can arrive here as null and is handed as is to processStartDate or processEndDate
    // from BaseController. timeFormat is required: Spring rejects a request that lacks it, or that
    // names no TimeFormatEnum constant, before this body runs. The same happens for a time that is
    // not an ISO date-time. @Loggable logs the call and its duration at DEBUG on the "profiler"
    // logger, with arguments and result left out.
    Instant startTime;
    Instant endTime;
    // HOURLY_START_DAYS goes with hourly data. The shift and daily handlers pass their own
    // constant in this position, so the start bound depends on the granularity.
    startTime = APDateTimeConvertor.convertToInstant(
      processStartDate(startDate, HOURLY_START_DAYS)
    );
    // Every handler in this class builds the end bound from END_DAYS, whatever the granularity. An
    // Instant carries no zone, so the request's offset does not reach the service. The output
    // format is chosen only through timeFormat.
    endTime = APDateTimeConvertor.convertToInstant(processEndDate(endDate, END_DAYS));
    // Returns one DTO per device in a list. The overload below with deviceId returns a single DTO.
    return hourlyService.getReadRateData(
      facilityId,
      systemId,
      startTime,
      endTime,
      timeFormat,
      IS_EXCLUSIVE
    );
  }

  /**
   * @param facilityId is the id of the facility for which the statistics is requested
   * @param systemId is the id of the system for which the statistics is requested
   * @param deviceId the deviceId for which the statistics is requested
   * @param startDate is date upto to which the start time can be provided
   * @param endDate is the date upto to which the endTime can be provided
   * @param timeFormat is the time format in which the data should be returned
   * @see com.galrivio.il.commons.controller.BaseController
   * @return the DeviceStatisticReadRateDTO of the device
   * @throws BaseException
   */
  @GetMapping(value = { "/readrate/hourly/device/{deviceId}" },
    produces = { MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE })
  @Loggable(
    value = Loggable.DEBUG,
    name = "profiler",
    skipResult = true,
    logThis = true,
    skipArgs = true
  )
  public DeviceStatisticReadRateDTO getHourlyDeviceReadRateData(
    @PathVariable("facilityId")
      final String facilityId,
    @PathVariable("systemId")
      final String systemId,
    @PathVariable("deviceId")
      final String deviceId,
    @RequestParam(value = "startTime", required = false)
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
      final ZonedDateTime startDate,
    @RequestParam(value = "endTime", required = false)
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
      final ZonedDateTime endDate,
    @RequestParam(value = "timeFormat", required = true)
      final TimeFormatEnum timeFormat
  ) throws BaseException {
    // Hourly read rate of one device, with the same window rules as the list form above. Spring
    // picks this handler by the extra path segment, so the shared Java name of the two methods
    // plays no part in routing.
    Instant startTime;
    Instant endTime;
    startTime = APDateTimeConvertor.convertToInstant(
      processStartDate(startDate, HOURLY_START_DAYS)
    );
    endTime = APDateTimeConvertor.convertToInstant(processEndDate(endDate, END_DAYS));
    // deviceId is passed between systemId and the bounds; the remaining arguments match the list
    // call.
    return hourlyService.getReadRateData(
      facilityId,
      systemId,
      deviceId,
      startTime,
      endTime,
      timeFormat,
      IS_EXCLUSIVE
    );
  }

  /**
   * @param facilityId is the id of the facility for which the statistics is requested
   * @param systemId is the id of the system for which the statistics is requested
   * @param startDate is date upto to which the start time can be provided
   * @param endDate is the date upto to which the endTime can be provided
   * @param timeFormat is the time format in which the data should be returned
   * @see com.galrivio.il.commons.controller.BaseController
   * @return the SystemDeviceAggregatedStatisticsDTO
   * @throws BaseException
   */
  @GetMapping(value = { "/aggregatedreadrate/hourly/device" },
    produces = { MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE })
  @Loggable(
    value = Loggable.DEBUG,
    name = "profiler",
    skipResult = true,
    logThis = true,
    skipArgs = true
  )
  public SystemDeviceAggregatedStatisticsDTO getAggregatedHourlyDeviceReadRate(
    @PathVariable("facilityId")
      final String facilityId,
    @PathVariable("systemId")
      final String systemId,
    @RequestParam(value = "startTime", required = false)
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
      final ZonedDateTime startDate,
    @RequestParam(value = "endTime", required = false)
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
      final ZonedDateTime endDate,
    @RequestParam(value = "timeFormat", required = true)
      final TimeFormatEnum timeFormat
  ) throws BaseException {
    // Aggregated hourly read rate for the whole system. Window and flag are as in the per-device
    // hourly handlers, but the call goes to getAggregatedReadRateData and yields one system-level
    // DTO instead of a list.
    Instant startTime;
    Instant endTime;
    startTime = APDateTimeConvertor.convertToInstant(
      processStartDate(startDate, HOURLY_START_DAYS)
    );
    endTime = APDateTimeConvertor.convertToInstant(processEndDate(endDate, END_DAYS));
    return hourlyService.getAggregatedReadRateData(
      facilityId,
      systemId,
      startTime,
      endTime,
      timeFormat,
      IS_EXCLUSIVE
    );
  }

  /**
   * @param facilityId is the id of the facility for which the statistics is requested
   * @param systemId is the id of the system for which the statistics is requested
   * @param deviceId the deviceId for which the statistics is requested
   * @param startDate is date upto to which the start time can be provided
   * @param endDate is the date upto to which the endTime can be provided
   * @param timeFormat is the time format in which the data should be returned
   * @see com.galrivio.il.commons.controller.BaseController
   * @return the DeviceAggregatedStatisticsDTO of the device
   * @throws BaseException
   */
  @GetMapping(value = { "/aggregatedreadrate/hourly/device/{deviceId}" },
    produces = { MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE })
  @Loggable(
    value = Loggable.DEBUG,
    name = "profiler",
    skipResult = true,
    logThis = true,
    skipArgs = true
  )
  public DeviceAggregatedStatisticsDTO getAggregatedHourlyDeviceReadRate(
    @PathVariable("facilityId")
      final String facilityId,
    @PathVariable("systemId")
      final String systemId,
    @PathVariable(DEVICE_ID)
      final String deviceId,
    @RequestParam(value = "startTime", required = false)
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
      final ZonedDateTime startDate,
    @RequestParam(value = "endTime", required = false)
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
      final ZonedDateTime endDate,
    @RequestParam(value = "timeFormat", required = true)
      final TimeFormatEnum timeFormat
  ) throws BaseException {
    // Aggregated hourly read rate of one device. The path variable is bound through DEVICE_ID, so
    // it follows any change to that constant.
    Instant startTime;
    Instant endTime;
    startTime = APDateTimeConvertor.convertToInstant(
      processStartDate(startDate, HOURLY_START_DAYS)
    );
    endTime = APDateTimeConvertor.convertToInstant(processEndDate(endDate, END_DAYS));
    // Same aggregate call as the system form, with deviceId added after systemId.
    return hourlyService.getAggregatedReadRateData(
      facilityId,
      systemId,
      deviceId,
      startTime,
      endTime,
      timeFormat,
      IS_EXCLUSIVE
    );
  }

  /**
   * @param facilityId is the id of the facility for which the statistics is requested
   * @param systemId is the id of the system for which the statistics is requested
   * @param startDate is date upto to which the start time can be provided
   * @param endDate is the date upto to which the endTime can be provided
   * @param timeFormat is the time format in which the data should be returned
   * @see com.galrivio.il.commons.controller.BaseController
   * @return the list of DeviceStatisticReadRateDTO
   * @throws BaseException
   */
  @GetMapping(value = { "/readrate/shift/device" },
    produces = { MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE })
  @Loggable(
    value = Loggable.DEBUG,
    name = "profiler",
    skipResult = true,
    logThis = true,
    skipArgs = true
  )
  public List<DeviceStatisticReadRateDTO> getShiftLevelReadRate(
    @PathVariable("facilityId")
      final String facilityId,
    @PathVariable("systemId")
      final String systemId,
    @RequestParam(value = "startTime", required = false)
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
      final ZonedDateTime startDate,
    @RequestParam(value = "endTime", required = false)
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
      final ZonedDateTime endDate,
    @RequestParam(value = "timeFormat", required = true)
      final TimeFormatEnum timeFormat
  ) throws BaseException {
    // Shift-level read rates for every device. The start bound comes from SHIFT_LEVEL_START_DAYS,
    // while the end bound still comes from END_DAYS.
    Instant startTime;
    Instant endTime;
    // Only this constant and the service differ from the hourly handlers; argument order and flag
    // are the same.
    startTime = APDateTimeConvertor.convertToInstant(
      processStartDate(startDate, SHIFT_LEVEL_START_DAYS)
    );
    endTime = APDateTimeConvertor.convertToInstant(processEndDate(endDate, END_DAYS));
    return shiftService.getReadRateData(
      facilityId,
      systemId,
      startTime,
      endTime,
      timeFormat,
      IS_EXCLUSIVE
    );
  }

  /**
   * @param facilityId is the id of the facility for which the statistics is requested
   * @param systemId is the id of the system for which the statistics is requested
   * @param deviceId the deviceId for which the statistics is requested
   * @param startDate is date upto to which the start time can be provided
   * @param endDate is the date upto to which the endTime can be provided
   * @param timeFormat is the time format in which the data should be returned
   * @see com.galrivio.il.commons.controller.BaseController
   * @return the DeviceStatisticReadRateDTO of the device
   * @throws BaseException
   */
  @GetMapping(value = { "/readrate/shift/device/{deviceId}" },
    produces = { MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE })
  @Loggable(
    value = Loggable.DEBUG,
    name = "profiler",
    skipResult = true,
    logThis = true,
    skipArgs = true
  )
  public DeviceStatisticReadRateDTO getShiftLevelReadRate(
    @PathVariable("facilityId")
      final String facilityId,
    @PathVariable("systemId")
      final String systemId,
    @PathVariable(DEVICE_ID)
      final String deviceId,
    @RequestParam(value = "startTime", required = false)
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
      final ZonedDateTime startDate,
    @RequestParam(value = "endTime", required = false)
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
      final ZonedDateTime endDate,
    @RequestParam(value = "timeFormat", required = true)
      final TimeFormatEnum timeFormat
  ) throws BaseException {
    // Shift-level read rate of one device, with the same window as the shift list form.
    Instant startTime;
    Instant endTime;
    startTime = APDateTimeConvertor.convertToInstant(
      processStartDate(startDate, SHIFT_LEVEL_START_DAYS)
    );
    endTime = APDateTimeConvertor.convertToInstant(processEndDate(endDate, END_DAYS));
    // The result is a single DTO for the requested device instead of a list.
    return shiftService.getReadRateData(
      facilityId,
      systemId,
      deviceId,
      startTime,
      endTime,
      timeFormat,
      IS_EXCLUSIVE
    );
  }

  /**
   * @param facilityId is the id of the facility for which the statistics is requested
   * @param systemId is the id of the system for which the statistics is requested
   * @param startDate is date upto to which the start time can be provided
   * @param endDate is the date upto to which the endTime can be provided
   * @param timeFormat is the time format in which the data should be returned
   * @see com.galrivio.il.commons.controller.BaseController
   * @return the SystemDeviceAggregatedStatisticsDTO
   * @throws BaseException
   */
  @GetMapping(value = { "/aggregatedreadrate/shift/device" },
    produces = { MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE })
  @Loggable(
    value = Loggable.DEBUG,
    name = "profiler",
    skipResult = true,
    logThis = true,
    skipArgs = true
  )
  public SystemDeviceAggregatedStatisticsDTO getAggregatedShiftLevelDeviceReadRate(
    @PathVariable("facilityId")
      final String facilityId,
    @PathVariable("systemId")
      final String systemId,
    @RequestParam(value = "startTime", required = false)
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
      final ZonedDateTime startDate,
    @RequestParam(value = "endTime", required = false)
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
      final ZonedDateTime endDate,
    @RequestParam(value = "timeFormat", required = true)
      final TimeFormatEnum timeFormat
  ) throws BaseException {
    // Aggregated shift-level read rate for the whole system. It is built from the same bounds as
    // the other shift handlers.
    Instant startTime;
    Instant endTime;
    startTime = APDateTimeConvertor.convertToInstant(
      processStartDate(startDate, SHIFT_LEVEL_START_DAYS)
    );
    endTime = APDateTimeConvertor.convertToInstant(processEndDate(endDate, END_DAYS));
    return shiftService.getAggregatedReadRateData(
      facilityId,
      systemId,
      startTime,
      endTime,
      timeFormat,
      IS_EXCLUSIVE
    );
  }

  /**
   * @param facilityId is the id of the facility for which the statistics is requested
   * @param systemId is the id of the system for which the statistics is requested
   * @param deviceId the deviceId for which the statistics is requested
   * @param startDate is date upto to which the start time can be provided
   * @param endDate is the date upto to which the endTime can be provided
   * @param timeFormat is the time format in which the data should be returned
   * @see com.galrivio.il.commons.controller.BaseController
   * @return the DeviceAggregatedStatisticsDTO of the device
   * @throws BaseException
   */
  @GetMapping(value = { "/aggregatedreadrate/shift/device/{deviceId}" },
    produces = { MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE })
  @Loggable(
    value = Loggable.DEBUG,
    name = "profiler",
    skipResult = true,
    logThis = true,
    skipArgs = true
  )
  public DeviceAggregatedStatisticsDTO getAggregatedShiftLevelDeviceReadRate(
    @PathVariable("facilityId")
      final String facilityId,
    @PathVariable("systemId")
      final String systemId,
    @PathVariable(DEVICE_ID)
      final String deviceId,
    @RequestParam(value = "startTime", required = false)
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
      final ZonedDateTime startDate,
    @RequestParam(value = "endTime", required = false)
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
      final ZonedDateTime endDate,
    @RequestParam(value = "timeFormat", required = true)
      final TimeFormatEnum timeFormat
  ) throws BaseException {
    // Aggregated shift-level read rate of one device. The device id goes to shiftService after
    // systemId.
    Instant startTime;
    Instant endTime;
    startTime = APDateTimeConvertor.convertToInstant(
      processStartDate(startDate, SHIFT_LEVEL_START_DAYS)
    );
    endTime = APDateTimeConvertor.convertToInstant(processEndDate(endDate, END_DAYS));
    return shiftService.getAggregatedReadRateData(
      facilityId,
      systemId,
      deviceId,
      startTime,
      endTime,
      timeFormat,
      IS_EXCLUSIVE
    );
  }

  /**
   * @param facilityId is the id of the facility for which the statistics is requested
   * @param systemId is the id of the system for which the statistics is requested
   * @param startDate is date upto to which the start time can be provided
   * @param endDate is the date upto to which the endTime can be provided
   * @param timeFormat is the time format in which the data should be returned
   * @see com.galrivio.il.commons.controller.BaseController
   * @return the list of DeviceStatisticReadRateDTO
   * @throws BaseException
   */
  @GetMapping(value = { "/readrate/daily/device" },
    produces = { MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE })
  @Loggable(
    value = Loggable.DEBUG,
    name = "profiler",
    skipResult = true,
    logThis = true,
    skipArgs = true
  )
  public List<DeviceStatisticReadRateDTO> getDailyDeviceReadRateData(
    @PathVariable("facilityId")
      final String facilityId,
    @PathVariable("systemId")
      final String systemId,
    @RequestParam(value = "startTime", required = false)
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
      final ZonedDateTime startDate,
    @RequestParam(value = "endTime", required = false)
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
      final ZonedDateTime endDate,
    @RequestParam(value = "timeFormat", required = true)
      final TimeFormatEnum timeFormat
  ) throws BaseException {
    // Daily read rates for every device. The start bound is built from DAILY_START_DAYS and the
    // data comes from dailyService.
    Instant startTime;
    Instant endTime;
    // Passing null here leaves the start bound to processStartDate and DAILY_START_DAYS. A given
    // start time is passed on to be processed with the same constant.
    startTime = APDateTimeConvertor.convertToInstant(
      processStartDate(startDate, DAILY_START_DAYS)
    );
    endTime = APDateTimeConvertor.convertToInstant(processEndDate(endDate, END_DAYS));
    return dailyService.getReadRateData(
      facilityId,
      systemId,
      startTime,
      endTime,
      timeFormat,
      IS_EXCLUSIVE
    );
  }

  /**
   * @param facilityId is the id of the facility for which the statistics is requested
   * @param systemId is the id of the system for which the statistics is requested
   * @param deviceId the deviceId for which the statistics is requested
   * @param startDate is date upto to which the start time can be provided
   * @param endDate is the date upto to which the endTime can be provided
   * @param timeFormat is the time format in which the data should be returned
   * @see com.galrivio.il.commons.controller.BaseController
   * @return the DeviceStatisticReadRateDTO of the device
   * @throws BaseException
   */
  @GetMapping(value = { "/readrate/daily/device/{deviceId}" },
    produces = { MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE })
  @Loggable(
    value = Loggable.DEBUG,
    name = "profiler",
    skipResult = true,
    logThis = true,
    skipArgs = true
  )
  public DeviceStatisticReadRateDTO getDailyDeviceReadRateData(
    @PathVariable("facilityId")
      final String facilityId,
    @PathVariable("systemId")
      final String systemId,
    @PathVariable(DEVICE_ID)
      final String deviceId,
    @RequestParam(value = "startTime", required = false)
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
      final ZonedDateTime startDate,
    @RequestParam(value = "endTime", required = false)
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
      final ZonedDateTime endDate,
    @RequestParam(value = "timeFormat", required = true)
      final TimeFormatEnum timeFormat
  ) throws BaseException {
    // Daily read rate of one device, with the same window rules as the daily list form.
    Instant startTime;
    Instant endTime;
    startTime = APDateTimeConvertor.convertToInstant(
      processStartDate(startDate, DAILY_START_DAYS)
    );
    endTime = APDateTimeConvertor.convertToInstant(processEndDate(endDate, END_DAYS));
    return dailyService.getReadRateData(
      facilityId,
      systemId,
      deviceId,
      startTime,
      endTime,
      timeFormat,
      IS_EXCLUSIVE
    );
  }

  /**
   * @param facilityId is the id of the facility for which the statistics is requested
   * @param systemId is the id of the system for which the statistics is requested
   * @param startDate is date upto to which the start time can be provided
   * @param endDate is the date upto to which the endTime can be provided
   * @param timeFormat is the time format in which the data should be returned
   * @see com.galrivio.il.commons.controller.BaseController
   * @return the SystemDeviceAggregatedStatisticsDTO
   * @throws BaseException
   */
  @GetMapping(value = { "/aggregatedreadrate/daily/device" },
    produces = { MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE })
  @Loggable(
    value = Loggable.DEBUG,
    name = "profiler",
    skipResult = true,
    logThis = true,
    skipArgs = true
  )
  public SystemDeviceAggregatedStatisticsDTO getAggregatedDailyDeviceReadRate(
    @PathVariable("facilityId")
      final String facilityId,
    @PathVariable("systemId")
      final String systemId,
    @RequestParam(value = "startTime", required = false)
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
      final ZonedDateTime startDate,
    @RequestParam(value = "endTime", required = false)
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
      final ZonedDateTime endDate,
    @RequestParam(value = "timeFormat", required = true)
      final TimeFormatEnum timeFormat
  ) throws BaseException {
    // Aggregated daily read rate for the whole system. Like the other aggregate handlers, it
    // returns one system-level DTO.
    Instant startTime;
    Instant endTime;
    startTime = APDateTimeConvertor.convertToInstant(
      processStartDate(startDate, DAILY_START_DAYS)
    );
    endTime = APDateTimeConvertor.convertToInstant(processEndDate(endDate, END_DAYS));
    return dailyService.getAggregatedReadRateData(
      facilityId,
      systemId,
      startTime,
      endTime,
      timeFormat,
      IS_EXCLUSIVE
    );
  }

  /**
   * @param facilityId is the id of the facility for which the statistics is requested
   * @param systemId is the id of the system for which the statistics is requested
   * @param deviceId the deviceId for which the statistics is requested
   * @param startDate is date upto to which the start time can be provided
   * @param endDate is the date upto to which the endTime can be provided
   * @param timeFormat is the time format in which the data should be returned
   * @see com.galrivio.il.commons.controller.BaseController
   * @return the DeviceAggregatedStatisticsDTO of the device
   * @throws BaseException
   */
  @GetMapping(value = { "/aggregatedreadrate/daily/device/{deviceId}" },
    produces = { MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE })
  @Loggable(
    value = Loggable.DEBUG,
    name = "profiler",
    skipResult = true,
    logThis = true,
    skipArgs = true
  )
  public DeviceAggregatedStatisticsDTO getAggregatedDailyDeviceReadRate(
    @PathVariable("facilityId")
      final String facilityId,
    @PathVariable("systemId")
      final String systemId,
    @PathVariable(DEVICE_ID)
      final String deviceId,
    @RequestParam(value = "startTime", required = false)
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
      final ZonedDateTime startDate,
    @RequestParam(value = "endTime", required = false)
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
      final ZonedDateTime endDate,
    @RequestParam(value = "timeFormat", required = true)
      final TimeFormatEnum timeFormat
  ) throws BaseException {
    // Aggregated daily read rate of one device. It uses the same bounds and flag as the other
    // daily handlers.
    Instant startTime;
    Instant endTime;
    startTime = APDateTimeConvertor.convertToInstant(
      processStartDate(startDate, DAILY_START_DAYS)
    );
    endTime = APDateTimeConvertor.convertToInstant(processEndDate(endDate, END_DAYS));
    return dailyService.getAggregatedReadRateData(
      facilityId,
      systemId,
      deviceId,
      startTime,
      endTime,
      timeFormat,
      IS_EXCLUSIVE
    );
  }

  /**
   * @param facilityId is the id of the facility for which the statistics is requested
   * @param systemId is the id of the system for which the statistics is requested
   * @param startDate is date upto to which the start time can be provided
   * @param endDate is the date upto to which the endTime can be provided
   * @param timeFormat is the time format in which the data should be returned
   * @see com.galrivio.il.commons.controller.BaseController
   * @return the list of DeviceStatisticReadRateDTO
   * @throws BaseException
   */
  @GetMapping(value = { "/readrate/interval/device" },
    produces = { MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE })
  @Loggable(
    value = Loggable.DEBUG,
    name = "profiler",
    skipResult = true,
    logThis = true,
    skipArgs = true
  )
  public List<DeviceStatisticReadRateDTO> getIntervalDeviceReadRateData(
    @PathVariable("facilityId")
      final String facilityId,
    @PathVariable("systemId")
      final String systemId,
    @RequestParam(value = "startTime", required = false)
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
      final ZonedDateTime startDate,
    @RequestParam(value = "endTime", required = false)
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
      final ZonedDateTime endDate,
    @RequestParam(value = "timeFormat", required = true)
      final TimeFormatEnum timeFormat
  ) throws BaseException {
    // Interval read rates for every device, served by minuteService. This handler builds its start
    // bound from DAILY_START_DAYS.
    Instant startTime;
    Instant endTime;
    startTime = APDateTimeConvertor.convertToInstant(
      processStartDate(startDate, DAILY_START_DAYS)
    );
    // The end bound uses END_DAYS, as in every other handler.
    endTime = APDateTimeConvertor.convertToInstant(processEndDate(endDate, END_DAYS));

    // Returns one DTO per device in a list, like the other list endpoints.
    return minuteService.getReadRateData(
      facilityId,
      systemId,
      startTime,
      endTime,
      timeFormat,
      IS_EXCLUSIVE
    );
  }

  /**
   * @param facilityId is the id of the facility for which the statistics is requested
   * @param systemId is the id of the system for which the statistics is requested
   * @param deviceId the deviceId for which the statistics is requested
   * @param startDate is date upto to which the start time can be provided
   * @param endDate is the date upto to which the endTime can be provided
   * @param timeFormat is the time format in which the data should be returned
   * @see com.galrivio.il.commons.controller.BaseController
   * @return the DeviceStatisticReadRateDTO of the device
   * @throws BaseException
   */
  @GetMapping(value = { "/readrate/interval/device/{deviceId}" },
    produces = { MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE })
  @Loggable(
    value = Loggable.DEBUG,
    name = "profiler",
    skipResult = true,
    logThis = true,
    skipArgs = true
  )
  public DeviceStatisticReadRateDTO getIntervalDeviceReadRateData(
    @PathVariable("facilityId")
      final String facilityId,
    @PathVariable("systemId")
      final String systemId,
    @PathVariable(DEVICE_ID)
      final String deviceId,
    @RequestParam(value = "startTime", required = false)
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
      final ZonedDateTime startDate,
    @RequestParam(value = "endTime", required = false)
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
      final ZonedDateTime endDate,
    @RequestParam(value = "timeFormat", required = true)
      final TimeFormatEnum timeFormat
  ) throws BaseException {
    // Interval read rate of one device. This handler builds its start bound from
    // HOURLY_START_DAYS.
    Instant startTime;
    Instant endTime;
    startTime = APDateTimeConvertor.convertToInstant(
      processStartDate(startDate, HOURLY_START_DAYS)
    );
    endTime = APDateTimeConvertor.convertToInstant(processEndDate(endDate, END_DAYS));
    // deviceId is passed after systemId, matching the other single-device calls.
    return minuteService.getReadRateData(
      facilityId,
      systemId,
      deviceId,
      startTime,
      endTime,
      timeFormat,
      IS_EXCLUSIVE
    );
  }

  /**
   * @param facilityId is the id of the facility for which the statistics is requested
   * @param systemId is the id of the system for which the statistics is requested
   * @param startDate is date upto to which the start time can be provided
   * @param endDate is the date upto to which the endTime can be provided
   * @param timeFormat is the time format in which the data should be returned
   * @see com.galrivio.il.commons.controller.BaseController
   * @return the SystemDeviceAggregatedStatisticsDTO
   * @throws BaseException
   */
  @GetMapping(value = { "/aggregatedreadrate/interval/device" },
    produces = { MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE })
  @Loggable(
    value = Loggable.DEBUG,
    name = "profiler",
    skipResult = true,
    logThis = true,
    skipArgs = true
  )
  public SystemDeviceAggregatedStatisticsDTO getAggregatedIntervalDeviceReadRate(
    @PathVariable("facilityId")
      final String facilityId,
    @PathVariable("systemId")
      final String systemId,
    @RequestParam(value = "startTime", required = false)
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
      final ZonedDateTime startDate,
    @RequestParam(value = "endTime", required = false)
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
      final ZonedDateTime endDate,
    @RequestParam(value = "timeFormat", required = true)
      final TimeFormatEnum timeFormat
  ) throws BaseException {
    // Aggregated interval read rate for the whole system. The start bound is built from
    // HOURLY_START_DAYS.
    Instant startTime;
    Instant endTime;
    startTime = APDateTimeConvertor.convertToInstant(
      processStartDate(startDate, HOURLY_START_DAYS)
    );
    endTime = APDateTimeConvertor.convertToInstant(processEndDate(endDate, END_DAYS));
    // Returns one system-level DTO from minuteService.
    return minuteService.getAggregatedReadRateData(
      facilityId,
      systemId,
      startTime,
      endTime,
      timeFormat,
      IS_EXCLUSIVE
    );
  }

  /**
   * @param facilityId is the id of the facility for which the statistics is requested
   * @param systemId is the id of the system for which the statistics is requested
   * @param deviceId the deviceId for which the statistics is requested
   * @param startDate is date upto to which the start time can be provided
   * @param endDate is the date upto to which the endTime can be provided
   * @param timeFormat is the time format in which the data should be returned
   * @see com.galrivio.il.commons.controller.BaseController
   * @return the DeviceAggregatedStatisticsDTO of the device
   * @throws BaseException
   */
  @GetMapping(value = { "/aggregatedreadrate/interval/device/{deviceId}" },
    produces = { MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE })
  @Loggable(
    value = Loggable.DEBUG,
    name = "profiler",
    skipResult = true,
    logThis = true,
    skipArgs = true
  )
  public DeviceAggregatedStatisticsDTO getAggregatedIntervalDeviceReadRate(
    @PathVariable("facilityId")
      final String facilityId,
    @PathVariable("systemId")
      final String systemId,
    @PathVariable(DEVICE_ID)
      final String deviceId,
    @RequestParam(value = "startTime", required = false)
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
      final ZonedDateTime startDate,
    @RequestParam(value = "endTime", required = false)
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
      final ZonedDateTime endDate,
    @RequestParam(value = "timeFormat", required = true)
      final TimeFormatEnum timeFormat
  ) throws BaseException {
    // Aggregated interval read rate of one device. The start bound comes from HOURLY_START_DAYS
    // and the end bound from END_DAYS.
    Instant startTime;
    Instant endTime;
    startTime = APDateTimeConvertor.convertToInstant(
      processStartDate(startDate, HOURLY_START_DAYS)
    );
    endTime = APDateTimeConvertor.convertToInstant(processEndDate(endDate, END_DAYS));
    // Same flag as every other call; only the service and the deviceId argument differ from the
    // system-level interval aggregate.
    return minuteService.getAggregatedReadRateData(
      facilityId,
      systemId,
      deviceId,
      startTime,
      endTime,
      timeFormat,
      IS_EXCLUSIVE
    );
  }
}
