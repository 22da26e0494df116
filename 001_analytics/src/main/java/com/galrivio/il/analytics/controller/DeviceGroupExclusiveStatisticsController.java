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

import java.time.ZoneId;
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

/**
 * REST endpoints for exclusive device-group read-rate statistics, served at four granularities:
 * hourly, shift, daily and interval. Each granularity has four endpoints: per-group read rate for
 * all groups, read rate for one group, aggregated for all groups, and aggregated for one group.
 * Every handler follows the same steps. It resolves the optional time window through
 * BaseController, converts both ends, and delegates to the service bean for its granularity. It
 * always passes IS_EXCLUSIVE. Handler methods with the same name are overloads, and Spring tells
 * them apart only by their mapped path.
 */
@CrossOrigin
@RestController
@RequestMapping("/fa/api/v1/facility/{facilityId}/system/{systemId}/aapStatistics")
public class DeviceGroupExclusiveStatisticsController extends BaseController {
	/**
	 * Every service call in this class passes this flag, which is the one thing that separates
	 * these endpoints from the other device-group statistics calls. Changing it changes the
	 * results of all sixteen endpoints at once.
	 */
	private static final boolean IS_EXCLUSIVE = true;
	/**
	 * This name must match the {deviceGroupId} placeholder in every per-group mapping below. If
	 * they differ, Spring cannot bind the path variable for those endpoints.
	 */
	private static final String DEVICE_GROUP_ID = "deviceGroupId";

	/**
	 * All four service fields share the IDeviceGroupService type, so only the qualifier bean name
	 * chooses the implementation. A mistyped or swapped qualifier still compiles, and it either
	 * fails at context startup or silently serves another granularity's data.
	 */
	@Autowired
	@Qualifier(value = "dailyDeviceGroupStatisticsService")
	IDeviceGroupService dailyService;

	@Autowired
	@Qualifier(value = "hourlyDeviceGroupStatisticsService")
	IDeviceGroupService hourlyService;

	@Autowired
	@Qualifier(value = "shiftDeviceGroupStatisticsService")
	IDeviceGroupService shiftService;

	/**
	 * The interval endpoints use this field. Its bean name says "interval" even though the field
	 * is named minuteService.
	 */
	@Autowired
	@Qualifier(value = "intervalDeviceGroupStatisticsService")
	IDeviceGroupService minuteService;

	/**
	 * @api {get} /fa/api/v1/facility/{facilityId}/system/{systemId}/aapStatistics/readrate/hourly/deviceGroupExclusive?startTime={startTime}&endTime={endTime} Get hourly read rate values of all the device groups for the given date range. 
	 * @apiName getHourlyDeviceGroupReadRateData
	 * @apiGroup Read Rate Controller
	 * 
	 *
	 * @param facilityId
	 *            Unique id of the facility.
	 * @param systemId
	 *            Unique id of the system.
	 * @param startTime
	 *            Start date time to fetch the statistics (Optional)
	 * @param endTime
	 *            End date time to fetch the statistics (Optional)
	 * @return List<DeviceGroupStatisticReadRateDTO> containing hourly read rate
	 *         data fetched
	 */
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
	@GetMapping(value = "/readrate/hourly/deviceGroupExclusive", produces = { MediaType.APPLICATION_JSON_VALUE,
			"application/json;charset=UTF-8" })
	public List<DeviceGroupStatisticReadRateDTO> getHourlyDeviceGroupReadRateData(
			@PathVariable("facilityId") String facilityId, @PathVariable("systemId") String systemId,
			@RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
			@RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
			@RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum) throws BaseException {
		// The startTime parameter is optional and may arrive null. The value used from here on is
		// whatever processStartDate returns for the hourly look-back constant, not the raw request
		// value. HOURLY_START_DAYS and END_DAYS are inherited from BaseController.
		startTime = processStartDate(startTime, HOURLY_START_DAYS).atZone(ZoneId.systemDefault());
		// The end is resolved separately from the start, with END_DAYS, and neither call receives
		// the other bound. This method does not check that the start comes before the end.
		endTime = processEndDate(endTime, END_DAYS).atZone(ZoneId.systemDefault());

		// Only the converted start and end are sent to the service; the request's ZonedDateTime
		// objects are not passed on. timeFormatEnum must bind to a constant of TimeFormatEnum.
		// Because the parameter is required, Spring rejects a request that omits it before this
		// method runs.
		return hourlyService.getReadRateData(facilityId, systemId, APDateTimeConvertor.convertToInstant(startTime),
				APDateTimeConvertor.convertToInstant(endTime), timeFormatEnum, IS_EXCLUSIVE);
	}

	/**
	 * @api {get} /fa/api/v1/facility/{facilityId}/system/{systemId}/aapStatistics/readrate/hourly/deviceGroupExclusive/{deviceGroupId}?startTime={startTime}&endTime={endTime} Get hourly read rate value of the device group for the given date range. 
	 * @apiName getHourlyDeviceGroupReadRateData
	 * @apiGroup Read Rate Controller
	 * 
	 *
	 * @param facilityId
	 *            Unique id of the facility.
	 * @param systemId
	 *            Unique id of the system.
	 * @param startTime
	 *            Start date time to fetch the statistics (Optional)
	 * @param endTime
	 *            End date time to fetch the statistics (Optional)
	 * @param deviceGroupId
	 *            Id of device group.
	 * @return DeviceGroupStatisticReadRateDTO containing hourly read rate data
	 *         fetched
	 */
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
	@GetMapping(value = "/readrate/hourly/deviceGroupExclusive/{deviceGroupId}", produces = {
			MediaType.APPLICATION_JSON_VALUE, "application/json;charset=UTF-8" })
	public DeviceGroupStatisticReadRateDTO getHourlyDeviceGroupReadRateData(
			@PathVariable("facilityId") String facilityId, @PathVariable("systemId") String systemId,
			@PathVariable(DEVICE_GROUP_ID) String deviceGroupId,
			@RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
			@RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
			@RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum) throws BaseException {
		// This uses the same window resolution as the all-groups hourly endpoint. The
		// deviceGroupId argument sits between systemId and the start time in this service
		// overload.
		startTime = processStartDate(startTime, HOURLY_START_DAYS).atZone(ZoneId.systemDefault());
		endTime = processEndDate(endTime, END_DAYS).atZone(ZoneId.systemDefault());

		// This is the single-group overload of getReadRateData. It returns one DTO instead of a
		// list.
		return hourlyService.getReadRateData(facilityId, systemId, deviceGroupId,
				APDateTimeConvertor.convertToInstant(startTime), APDateTimeConvertor.convertToInstant(endTime),
				timeFormatEnum, IS_EXCLUSIVE);
	}

	/**
	 * @api {get} /fa/api/v1/facility/{facilityId}/system/{systemId}/aapStatistics/aggregatedreadrate/hourly/deviceGroupExclusive?startTime={startTime}&endTime={endTime}
	 * Get aggregated hourly read rate values of all the device groups for the given date range.
	 * @apiName getAggregatedHourlyDeviceGroupReadRate
	 * @apiGroup Read Rate Controller
	 * 
	 *
	 * @param facilityId
	 *            Unique id of the facility.
	 * @param systemId
	 *            Unique id of the system.
	 * @param startTime
	 *            Start date time to fetch the statistics (Optional)
	 * @param endTime
	 *            End date time to fetch the statistics (Optional)
	 * @return SystemDeviceGroupAggregatedStatisticsDTO containing hourly
	 *         aggregated read rate data fetched
	 */
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
	@GetMapping(value = "/aggregatedreadrate/hourly/deviceGroupExclusive", produces = { MediaType.APPLICATION_JSON_VALUE,
			"application/json;charset=UTF-8" })
	public SystemDeviceGroupAggregatedStatisticsDTO getAggregatedHourlyDeviceGroupReadRate(
			@PathVariable("facilityId") String facilityId, @PathVariable("systemId") String systemId,
			@RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
			@RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
			@RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum) throws BaseException {
		// The aggregated hourly endpoint uses the same default window as the per-group hourly
		// endpoints. Only the service method changes.
		startTime = processStartDate(startTime, HOURLY_START_DAYS).atZone(ZoneId.systemDefault());
		endTime = processEndDate(endTime, END_DAYS).atZone(ZoneId.systemDefault());

		// The all-groups aggregate comes back as one system-level DTO, not as a list.
		return hourlyService.getAggregatedReadRateData(facilityId, systemId,
				APDateTimeConvertor.convertToInstant(startTime), APDateTimeConvertor.convertToInstant(endTime),
				timeFormatEnum, IS_EXCLUSIVE);
	}

	/**
	 * @api {get} /fa/api/v1/facility/{facilityId}/system/{systemId}/aapStatistics/aggregatedreadrate/hourly/deviceGroupExclusive/{deviceGroupId}?startTime={startTime}&endTime={endTime}
	 * Get aggregated hourly read rate values of the device group for the given date range.
	 * @apiName getAggregatedHourlyDeviceGroupReadRate
	 * @apiGroup Read Rate Controller
	 * 
	 *
	 * @param facilityId
	 *            Unique id of the facility.
	 * @param systemId
	 *            Unique id of the system.
	 * @param startTime
	 *            Start date time to fetch the statistics (Optional)
	 * @param endTime
	 *            End date time to fetch the statistics (Optional)
	 * @param deviceGroupId
	 *            Id of device group.
	 * @return DeviceGroupAggregatedStatisticsDTO containing hourly aggregated
	 *         read rate data fetched
	 */
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
	@GetMapping(value = "/aggregatedreadrate/hourly/deviceGroupExclusive/{deviceGroupId}", produces = {
			MediaType.APPLICATION_JSON_VALUE, "application/json;charset=UTF-8" })
	public DeviceGroupAggregatedStatisticsDTO getAggregatedHourlyDeviceGroupReadRate(
			@PathVariable("facilityId") String facilityId, @PathVariable("systemId") String systemId,
			@PathVariable(DEVICE_GROUP_ID) String deviceGroupId,
			@RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
			@RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
			@RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum) throws BaseException {
		// The single-group aggregated hourly endpoint resolves its window exactly as the other
		// hourly endpoints do.
		startTime = processStartDate(startTime, HOURLY_START_DAYS).atZone(ZoneId.systemDefault());
		endTime = processEndDate(endTime, END_DAYS).atZone(ZoneId.systemDefault());

		// This is the single-group overload of getAggregatedReadRateData, which returns a
		// DeviceGroupAggregatedStatisticsDTO.
		return hourlyService.getAggregatedReadRateData(facilityId, systemId, deviceGroupId,
				APDateTimeConvertor.convertToInstant(startTime), APDateTimeConvertor.convertToInstant(endTime),
				timeFormatEnum, IS_EXCLUSIVE);
	}

	/**
	 * @api {get} /fa/api/v1/facility/{facilityId}/system/{systemId}/aapStatistics/readrate/shift/deviceGroupExclusive?startTime={startTime}&endTime={endTime}
	 * Get shift level read rate values of all the device groups for the given date
	 *      range.
	 * @apiName getShiftLevelReadRate
	 * @apiGroup Read Rate Controller
	 * 
	 *
	 * @param facilityId
	 *            Unique id of the facility.
	 * @param systemId
	 *            Unique id of the system.
	 * @param startTime
	 *            Start date time to fetch the statistics (Optional)
	 * @param endTime
	 *            End date time to fetch the statistics (Optional)
	 * @return List<DeviceGroupStatisticReadRateDTO> containing shift read rate
	 *         data fetched
	 */
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
	@GetMapping(value = "/readrate/shift/deviceGroupExclusive", produces = { MediaType.APPLICATION_JSON_VALUE,
			"application/json;charset=UTF-8" })
	public List<DeviceGroupStatisticReadRateDTO> getShiftLevelReadRate(@PathVariable("facilityId") String facilityId,
			@PathVariable("systemId") String systemId,
			@RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
			@RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
			@RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum) throws BaseException {
		// Shift endpoints default their start with SHIFT_LEVEL_START_DAYS instead of the hourly
		// constant, so their look-back can be tuned on its own. The end still uses the shared
		// END_DAYS.
		startTime = processStartDate(startTime, SHIFT_LEVEL_START_DAYS).atZone(ZoneId.systemDefault());
		endTime = processEndDate(endTime, END_DAYS).atZone(ZoneId.systemDefault());

		// This routes to the shift service bean. The call shape is identical to the hourly one, so
		// only the field name decides the granularity.
		return shiftService.getReadRateData(facilityId, systemId, APDateTimeConvertor.convertToInstant(startTime),
				APDateTimeConvertor.convertToInstant(endTime), timeFormatEnum, IS_EXCLUSIVE);
	}

	/**
	 * @api {get} /fa/api/v1/facility/{facilityId}/system/{systemId}/aapStatistics/readrate/shift/deviceGroupExclusive/{deviceGroupId}?startTime={startTime}&endTime={endTime}
	 * Get shift level read rate values of the device group for the given date
	 *      range.
	 * @apiName getShiftLevelReadRate
	 * @apiGroup Read Rate Controller
	 * 
	 *
	 * @param facilityId
	 *            Unique id of the facility.
	 * @param systemId
	 *            Unique id of the system.
	 * @param startTime
	 *            Start date time to fetch the statistics (Optional)
	 * @param endTime
	 *            End date time to fetch the statistics (Optional)
	 * @param deviceGroupId
	 *            Id of device group.
	 * @return DeviceGroupStatisticReadRateDTO containing shift read rate data
	 *         fetched
	 */
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
	@GetMapping(value = "/readrate/shift/deviceGroupExclusive/{deviceGroupId}", produces = {
			MediaType.APPLICATION_JSON_VALUE, "application/json;charset=UTF-8" })
	public DeviceGroupStatisticReadRateDTO getShiftLevelReadRate(@PathVariable("facilityId") String facilityId,
			@PathVariable("systemId") String systemId, @PathVariable(DEVICE_GROUP_ID) String deviceGroupId,
			@RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
			@RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
			@RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum) throws BaseException {
		// This uses the same shift look-back as the all-groups shift endpoint.
		startTime = processStartDate(startTime, SHIFT_LEVEL_START_DAYS).atZone(ZoneId.systemDefault());
		endTime = processEndDate(endTime, END_DAYS).atZone(ZoneId.systemDefault());

		// This is the single-group shift read rate, with deviceGroupId placed after systemId.
		return shiftService.getReadRateData(facilityId, systemId, deviceGroupId,
				APDateTimeConvertor.convertToInstant(startTime), APDateTimeConvertor.convertToInstant(endTime),
				timeFormatEnum, IS_EXCLUSIVE);
	}

	/**
	 * @api {get} /fa/api/v1/facility/{facilityId}/system/{systemId}/aapStatistics/aggregatedreadrate/shift/deviceGroupExclusive?startTime={startTime}&endTime={endTime}
	 * Get aggregated shift level read rate values of all the device groups for
	 *      the given date range.
	 * @apiName getAggregatedShiftLevelDeviceGroupReadRate
	 * @apiGroup Read Rate Controller
	 * 
	 *
	 * @param facilityId
	 *            Unique id of the facility.
	 * @param systemId
	 *            Unique id of the system.
	 * @param startTime
	 *            Start date time to fetch the statistics (Optional)
	 * @param endTime
	 *            End date time to fetch the statistics (Optional)
	 * @return SystemDeviceGroupAggregatedStatisticsDTO containing shift aggregated
	 *         read rate data fetched
	 */
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
	@GetMapping(value = "/aggregatedreadrate/shift/deviceGroupExclusive", produces = { MediaType.APPLICATION_JSON_VALUE,
			"application/json;charset=UTF-8" })
	public SystemDeviceGroupAggregatedStatisticsDTO getAggregatedShiftLevelDeviceGroupReadRate(
			@PathVariable("facilityId") String facilityId, @PathVariable("systemId") String systemId,
			@RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
			@RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
			@RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum) throws BaseException {
		// The aggregated shift endpoint also uses SHIFT_LEVEL_START_DAYS, so all four shift
		// endpoints stay on one default window.
		startTime = processStartDate(startTime, SHIFT_LEVEL_START_DAYS).atZone(ZoneId.systemDefault());
		endTime = processEndDate(endTime, END_DAYS).atZone(ZoneId.systemDefault());

		// This returns the system-level aggregate for all device groups at shift granularity.
		return shiftService.getAggregatedReadRateData(facilityId, systemId,
				APDateTimeConvertor.convertToInstant(startTime), APDateTimeConvertor.convertToInstant(endTime),
				timeFormatEnum, IS_EXCLUSIVE);
	}

	/**
	 * @api {get} /fa/api/v1/facility/{facilityId}/system/{systemId}/aapStatistics/aggregatedreadrate/shift/deviceGroupExclusive/{deviceGroupId}?startTime={startTime}&endTime={endTime}
	 * Get aggregated shift level read rate values of the device group for the
	 *      given date range.
	 * @apiName getAggregatedShiftLevelDeviceGroupReadRate
	 * @apiGroup Read Rate Controller
	 * 
	 *
	 * @param facilityId
	 *            Unique id of the facility.
	 * @param systemId
	 *            Unique id of the system.
	 * @param startTime
	 *            Start date time to fetch the statistics (Optional)
	 * @param endTime
	 *            End date time to fetch the statistics (Optional)
	 * @param deviceGroupId
	 *            Id of device group.
	 * @return DeviceGroupAggregatedStatisticsDTO containing shift aggregated read
	 *         rate data fetched
	 */
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
	@GetMapping(value = "/aggregatedreadrate/shift/deviceGroupExclusive/{deviceGroupId}", produces = {
			MediaType.APPLICATION_JSON_VALUE, "application/json;charset=UTF-8" })
	public DeviceGroupAggregatedStatisticsDTO getAggregatedShiftLevelDeviceGroupReadRate(
			@PathVariable("facilityId") String facilityId, @PathVariable("systemId") String systemId,
			@PathVariable(DEVICE_GROUP_ID) String deviceGroupId,
			@RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
			@RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
			@RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum) throws BaseException {
		// The single-group aggregated shift endpoint uses the same window rule as the other shift
		// endpoints.
		startTime = processStartDate(startTime, SHIFT_LEVEL_START_DAYS).atZone(ZoneId.systemDefault());
		endTime = processEndDate(endTime, END_DAYS).atZone(ZoneId.systemDefault());

		// This is the single-group overload of the aggregated shift call.
		return shiftService.getAggregatedReadRateData(facilityId, systemId, deviceGroupId,
				APDateTimeConvertor.convertToInstant(startTime), APDateTimeConvertor.convertToInstant(endTime),
				timeFormatEnum, IS_EXCLUSIVE);
	}

	/**
	 * @api {get} /fa/api/v1/facility/{facilityId}/system/{systemId}/aapStatistics/readrate/daily/deviceGroupExclusive?startTime={startTime}&endTime={endTime}
	 * Get daily read rate values of all the device groups for the given date
	 *      range.
	 * @apiName getDailyDeviceGroupReadRateData
	 * @apiGroup Read Rate Controller
	 * 
	 *
	 * @param facilityId
	 *            Unique id of the facility.
	 * @param systemId
	 *            Unique id of the system.
	 * @param startTime
	 *            Start date time to fetch the statistics (Optional)
	 * @param endTime
	 *            End date time to fetch the statistics (Optional)
	 * @return List<DeviceGroupStatisticReadRateDTO> containing daily read data
	 *         fetched
	 */
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
	@GetMapping(value = "/readrate/daily/deviceGroupExclusive", produces = { MediaType.APPLICATION_JSON_VALUE,
			"application/json;charset=UTF-8" })
	public List<DeviceGroupStatisticReadRateDTO> getDailyDeviceGroupReadRateData(
			@PathVariable("facilityId") String facilityId, @PathVariable("systemId") String systemId,
			@RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
			@RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
			@RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum) throws BaseException {
		// Daily endpoints default their start with DAILY_START_DAYS. Changing that constant
		// affects all four daily endpoints and none of the other granularities.
		startTime = processStartDate(startTime, DAILY_START_DAYS).atZone(ZoneId.systemDefault());
		endTime = processEndDate(endTime, END_DAYS).atZone(ZoneId.systemDefault());
		// This routes to the daily service bean and passes the resolved window as converted
		// instants.
		return dailyService.getReadRateData(facilityId, systemId, APDateTimeConvertor.convertToInstant(startTime),
				APDateTimeConvertor.convertToInstant(endTime), timeFormatEnum, IS_EXCLUSIVE);
	}

	/**
	 * @api {get} /fa/api/v1/facility/{facilityId}/system/{systemId}/aapStatistics/readrate/daily/deviceGroupExclusive/{deviceGroupId}?startTime={startTime}&endTime={endTime}
	 * Get daily read rate values of the device group for the given date range.
	 * @apiName getDailyDeviceGroupReadRateData
	 * @apiGroup Read Rate Controller
	 * 
	 *
	 * @param facilityId
	 *            Unique id of the facility.
	 * @param systemId
	 *            Unique id of the system.
	 * @param startTime
	 *            Start date time to fetch the statistics (Optional)
	 * @param endTime
	 *            End date time to fetch the statistics (Optional)
	 * @param deviceGroupId
	 *            Id of device group.
	 * @return DeviceGroupStatisticReadRateDTO containing daily read data fetched
	 */
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
	@GetMapping(value = "/readrate/daily/deviceGroupExclusive/{deviceGroupId}", produces = {
			MediaType.APPLICATION_JSON_VALUE, "application/json;charset=UTF-8" })
	public DeviceGroupStatisticReadRateDTO getDailyDeviceGroupReadRateData(
			@PathVariable("facilityId") String facilityId, @PathVariable("systemId") String systemId,
			@PathVariable(DEVICE_GROUP_ID) String deviceGroupId,
			@RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
			@RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
			@RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum) throws BaseException {
		// The single-group daily endpoint resolves its window the same way as the all-groups daily
		// endpoint.
		startTime = processStartDate(startTime, DAILY_START_DAYS).atZone(ZoneId.systemDefault());
		endTime = processEndDate(endTime, END_DAYS).atZone(ZoneId.systemDefault());
		// This is the single-group daily read rate, with deviceGroupId placed after systemId.
		return dailyService.getReadRateData(facilityId, systemId, deviceGroupId,
				APDateTimeConvertor.convertToInstant(startTime), APDateTimeConvertor.convertToInstant(endTime),
				timeFormatEnum, IS_EXCLUSIVE);
	}

	/**
	 * @api {get} /fa/api/v1/facility/{facilityId}/system/{systemId}/aapStatistics/aggregatedreadrate/daily/deviceGroupExclusive?startTime={startTime}&endTime={endTime}
	 * Get aggregated daily read rate values for all the device group for the
	 *      given date range.
	 * @apiName getAggregatedDailyDeviceGroupReadRate
	 * @apiGroup Read Rate Controller
	 * 
	 *
	 * @param facilityId
	 *            Unique id of the facility.
	 * @param systemId
	 *            Unique id of the system.
	 * @param startTime
	 *            Start date time to fetch the statistics (Optional)
	 * @param endTime
	 *            End date time to fetch the statistics (Optional)
	 * @return SystemDeviceGroupAggregatedStatisticsDTO containing daily aggregated
	 *         read rate data fetched
	 */
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
	@GetMapping(value = "/aggregatedreadrate/daily/deviceGroupExclusive", produces = {
			MediaType.APPLICATION_JSON_VALUE, "application/json;charset=UTF-8" })
	public SystemDeviceGroupAggregatedStatisticsDTO getAggregatedDailyDeviceGroupReadRate(
			@PathVariable("facilityId") String facilityId, @PathVariable("systemId") String systemId,
			@RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
			@RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
			@RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum) throws BaseException {
		// The aggregated daily endpoint uses the same DAILY_START_DAYS default as the per-group
		// daily endpoints.
		startTime = processStartDate(startTime, DAILY_START_DAYS).atZone(ZoneId.systemDefault());
		endTime = processEndDate(endTime, END_DAYS).atZone(ZoneId.systemDefault());

		// This returns the system-level daily aggregate for all device groups.
		return dailyService.getAggregatedReadRateData(facilityId, systemId,
				APDateTimeConvertor.convertToInstant(startTime), APDateTimeConvertor.convertToInstant(endTime),
				timeFormatEnum, IS_EXCLUSIVE);
	}

	/**
	 * @api {get} /fa/api/v1/facility/{facilityId}/system/{systemId}/aapStatistics/aggregatedreadrate/daily/deviceGroupExclusive/{deviceGroupId}?startTime={startTime}&endTime={endTime}
	 * Get aggregated daily read rate values of the device group for the given
	 *      date range.
	 * @apiName getAggregatedDailyDeviceGroupReadRate
	 * @apiGroup Read Rate Controller
	 * 
	 *
	 * @param facilityId
	 *            Unique id of the facility.
	 * @param systemId
	 *            Unique id of the system.
	 * @param startTime
	 *            Start date time to fetch the statistics (Optional)
	 * @param endTime
	 *            End date time to fetch the statistics (Optional)
	 * @param deviceGroupId
	 *            Id of device group.
	 * @return DeviceGroupAggregatedStatisticsDTO containing daily aggregated read
	 *         rate data fetched
	 */
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
	@GetMapping(value = "/aggregatedreadrate/daily/deviceGroupExclusive/{deviceGroupId}", produces = {
			MediaType.APPLICATION_JSON_VALUE, "application/json;charset=UTF-8" })
	public DeviceGroupAggregatedStatisticsDTO getAggregatedDailyDeviceGroupReadRate(
			@PathVariable("facilityId") String facilityId, @PathVariable("systemId") String systemId,
			@PathVariable(DEVICE_GROUP_ID) String deviceGroupId,
			@RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
			@RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
			@RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum) throws BaseException {
		// The single-group aggregated daily endpoint resolves its window the same way as the other
		// daily endpoints.
		startTime = processStartDate(startTime, DAILY_START_DAYS).atZone(ZoneId.systemDefault());
		endTime = processEndDate(endTime, END_DAYS).atZone(ZoneId.systemDefault());

		// This is the single-group overload of the aggregated daily call.
		return dailyService.getAggregatedReadRateData(facilityId, systemId, deviceGroupId,
				APDateTimeConvertor.convertToInstant(startTime), APDateTimeConvertor.convertToInstant(endTime),
				timeFormatEnum, IS_EXCLUSIVE);
	}

	/**
	 * @api {get} /fa/api/v1/facility/{facilityId}/system/{systemId}/aapStatistics/readrate/interval/deviceGroupExclusive?startTime={startTime}&endTime={endTime}
	 * Get minute read rate values of all the device groups for the given date
	 *      range.
	 * @apiName getIntervalDeviceGroupReadRateData
	 * @apiGroup Read Rate Controller
	 * 
	 *
	 * @param facilityId
	 *            Unique id of the facility.
	 * @param systemId
	 *            Unique id of the system.
	 * @param startTime
	 *            Start date time to fetch the statistics (Optional)
	 * @param endTime
	 *            End date time to fetch the statistics (Optional)
	 * @return List<DeviceGroupStatisticReadRateDTO> containing minute level read
	 *         rate data fetched
	 */
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
	@GetMapping(value = "/readrate/interval/deviceGroupExclusive", produces = { MediaType.APPLICATION_JSON_VALUE,
			"application/json;charset=UTF-8" })
	public List<DeviceGroupStatisticReadRateDTO> getIntervalDeviceGroupReadRateData(
			@PathVariable("facilityId") String facilityId, @PathVariable("systemId") String systemId,
			@RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
			@RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
			@RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum) throws BaseException {
		// The interval endpoints have no start constant of their own; they reuse
		// HOURLY_START_DAYS. Changing that constant therefore moves the default window of both the
		// hourly and the interval endpoints.
		startTime = processStartDate(startTime, HOURLY_START_DAYS).atZone(ZoneId.systemDefault());
		endTime = processEndDate(endTime, END_DAYS).atZone(ZoneId.systemDefault());

		// This routes to minuteService, the bean qualified as
		// intervalDeviceGroupStatisticsService.
		return minuteService.getReadRateData(facilityId, systemId, APDateTimeConvertor.convertToInstant(startTime),
				APDateTimeConvertor.convertToInstant(endTime), timeFormatEnum, IS_EXCLUSIVE);
	}

	/**
	 * @api {get} /fa/api/v1/facility/{facilityId}/system/{systemId}/aapStatistics/readrate/interval/deviceGroupExclusive/{deviceGroupId}?startTime={startTime}&endTime={endTime}
	 * Get minute level read rate values of the device group for the given date
	 *      range.
	 * @apiName getIntervalDeviceGroupReadRateData
	 * @apiGroup Read Rate Controller
	 * 
	 *
	 * @param facilityId
	 *            Unique id of the facility.
	 * @param systemId
	 *            Unique id of the system.
	 * @param startTime
	 *            Start date time to fetch the statistics (Optional)
	 * @param endTime
	 *            End date time to fetch the statistics (Optional)
	 * @param deviceGroupId
	 *            Id of device group.
	 * @return DeviceGroupStatisticReadRateDTO containing minute level read rate
	 *         data fetched
	 */
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
	@GetMapping(value = "/readrate/interval/deviceGroupExclusive/{deviceGroupId}", produces = {
			MediaType.APPLICATION_JSON_VALUE, "application/json;charset=UTF-8" })
	public DeviceGroupStatisticReadRateDTO getIntervalDeviceGroupReadRateData(
			@PathVariable("facilityId") String facilityId, @PathVariable("systemId") String systemId,
			@PathVariable(DEVICE_GROUP_ID) String deviceGroupId,
			@RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
			@RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
			@RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum) throws BaseException {
		// The single-group interval endpoint also defaults its start with the hourly look-back
		// constant.
		startTime = processStartDate(startTime, HOURLY_START_DAYS).atZone(ZoneId.systemDefault());
		endTime = processEndDate(endTime, END_DAYS).atZone(ZoneId.systemDefault());

		// This is the single-group interval read rate, with deviceGroupId placed after systemId.
		return minuteService.getReadRateData(facilityId, systemId, deviceGroupId,
				APDateTimeConvertor.convertToInstant(startTime), APDateTimeConvertor.convertToInstant(endTime),
				timeFormatEnum, IS_EXCLUSIVE);
	}

	/**
	 * @api {get} /fa/api/v1/facility/{facilityId}/system/{systemId}/aapStatistics/aggregatedreadrate/interval/deviceGroupExclusive?startTime={startTime}&endTime={endTime}
	 * Get aggregated minute read rate values for all the device group for the
	 *      given date range.
	 * @apiName getAggregatedIntervalDeviceGroupReadRate
	 * @apiGroup Read Rate Controller
	 * 
	 *
	 * @param facilityId
	 *            Unique id of the facility.
	 * @param systemId
	 *            Unique id of the system.
	 * @param startTime
	 *            Start date time to fetch the statistics (Optional)
	 * @param endTime
	 *            End date time to fetch the statistics (Optional)
	 * @return SystemDeviceGroupAggregatedStatisticsDTO containing minute-level
	 *         aggregated read rate data fetched
	 */
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
	@GetMapping(value = "/aggregatedreadrate/interval/deviceGroupExclusive", produces = {
			MediaType.APPLICATION_JSON_VALUE, "application/json;charset=UTF-8" })
	public SystemDeviceGroupAggregatedStatisticsDTO getAggregatedIntervalDeviceGroupReadRate(
			@PathVariable("facilityId") String facilityId, @PathVariable("systemId") String systemId,
			@RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
			@RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
			@RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum) throws BaseException {
		// The aggregated interval endpoint shares HOURLY_START_DAYS with the hourly endpoints,
		// like the other interval handlers.
		startTime = processStartDate(startTime, HOURLY_START_DAYS).atZone(ZoneId.systemDefault());
		endTime = processEndDate(endTime, END_DAYS).atZone(ZoneId.systemDefault());

		// This returns the system-level aggregate for all device groups from the interval service.
		return minuteService.getAggregatedReadRateData(facilityId, systemId,
				APDateTimeConvertor.convertToInstant(startTime), APDateTimeConvertor.convertToInstant(endTime),
				timeFormatEnum, IS_EXCLUSIVE);
	}

	/**
	 * @api {get} /fa/api/v1/facility/{facilityId}/system/{systemId}/aapStatistics/aggregatedreadrate/interval/deviceGroupExclusive/{deviceGroupId}?startTime={startTime}&endTime={endTime}
	 * Get aggregated minute read rate values of the device group for the given
	 *      date range.
	 * @apiName getAggregatedIntervalDeviceGroupReadRate
	 * @apiGroup Read Rate Controller
	 * 
	 *
	 * @param facilityId
	 *            Unique id of the facility.
	 * @param systemId
	 *            Unique id of the system.
	 * @param startTime
	 *            Start date time to fetch the statistics (Optional)
	 * @param endTime
	 *            End date time to fetch the statistics (Optional)
	 * @param deviceGroupId
	 *            Id of device group.
	 * @return DeviceGroupAggregatedStatisticsDTO containing minute-level
	 *         aggregated read rate data fetched
	 */
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
	@GetMapping(value = "/aggregatedreadrate/interval/deviceGroupExclusive/{deviceGroupId}", produces = {
			MediaType.APPLICATION_JSON_VALUE, "application/json;charset=UTF-8" })
	public DeviceGroupAggregatedStatisticsDTO getAggregatedIntervalDeviceGroupReadRate(
			@PathVariable("facilityId") String facilityId, @PathVariable("systemId") String systemId,
			@PathVariable(DEVICE_GROUP_ID) String deviceGroupId,
			@RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime startTime,
			@RequestParam(value = "endTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) ZonedDateTime endTime,
			@RequestParam(value = "timeFormat", required = true) TimeFormatEnum timeFormatEnum) throws BaseException {
		// The single-group aggregated interval endpoint uses the same window rule as the other
		// interval handlers.
		startTime = processStartDate(startTime, HOURLY_START_DAYS).atZone(ZoneId.systemDefault());
		endTime = processEndDate(endTime, END_DAYS).atZone(ZoneId.systemDefault());

		// This is the single-group overload of the aggregated interval call, which returns a
		// DeviceGroupAggregatedStatisticsDTO.
		return minuteService.getAggregatedReadRateData(facilityId, systemId, deviceGroupId,
				APDateTimeConvertor.convertToInstant(startTime), APDateTimeConvertor.convertToInstant(endTime),
				timeFormatEnum, IS_EXCLUSIVE);
	}
}
