/*
 * Builds facility-wide views by looping over the systems and system groups held in the cache
 * service and passing each one to the system status or shift list service. getCurrentSystemStatus
 * walks systems sorted by name, then groups, and returns their count data under the keys SYSTEM,
 * GROUP and FACILITY; the facility total is summed from systems that belong to no group. In the
 * reset and event methods, a failed lookup on one system is logged and the remaining systems still
 * run. Event collection runs systems in parallel into a synchronized list, and shift listing
 * merges the shifts of all systems by start time and day label.
 */
package com.galrivio.il.analytics.service;

import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.ap.globalformat.core.APDateTimeUtil;
import com.galrivio.as.models.common.v1.DateDTO;
import com.galrivio.as.models.common.v1.DisplayPayloadDTO;
import com.galrivio.as.models.common.v1.ShiftHistoryDTO;
import com.galrivio.il.analytics.cache.ICacheService;
import com.galrivio.il.analytics.data.ICountData;
import com.galrivio.il.analytics.data.system.SystemCountData;
import com.galrivio.il.analytics.model.AAPShiftDTO;
import com.galrivio.il.analytics.model.AAPSystemConfigDTO;
import com.galrivio.il.analytics.model.AAPSystemGroupDTO;
import com.galrivio.il.analytics.model.ShiftLevelFacilityHealthEventsDTO;
import com.galrivio.il.analytics.model.ShiftLevelFacilityPerformanceEventsDTO;
import com.galrivio.il.analytics.util.ShiftsUtil;
import com.galrivio.il.commons.cache.CacheKey;
import com.galrivio.il.commons.cache.CacheKeyUtil;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.cache.KeyType;
import com.galrivio.il.commons.dao.entity.IShiftLevelHealthEvents;
import com.galrivio.il.commons.dao.entity.IShiftLevelPerformanceEvents;
import com.galrivio.il.commons.model.global.config.FacilityConfigDTO;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.modelmapper.ModelMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;

@Service
public class FacilityStatusService implements IFacilityStatusService {

	private static final Logger LOGGER = LoggerFactory.getLogger(FacilityStatusService.class);

	@Autowired
	private ICacheService cacheService;

	@Autowired
	private ISystemStatusService systemStatusService;

	@Autowired
	private ISystemShiftListService shiftListService;

	@Autowired
	private ModelMapper mapper;

	@Override
	public ShiftHistoryDTO getCurrentShift(String facilityId) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Get Current Shift for the Facility Called");
		}

		// Returned as an empty DTO when the facility config is null or no allocated shift is
		// running now.
		ShiftHistoryDTO currentShift = new ShiftHistoryDTO();

		Instant now = Instant.now();

		FacilityConfigDTO facilityConfig = cacheService.getFacility();
		if (facilityConfig != null) {
			// Only the first shift for which isShiftRunning is true is copied, and the loop breaks
			// after it; which shift counts as first follows the Set's iteration order.
			Set<AAPShiftDTO> weeklyShifts = ShiftsUtil.convertShiftDTOToAAPShiftDTO(facilityConfig.getAllocatedShifts(), mapper);
			for (AAPShiftDTO shift : weeklyShifts) {
				if (!ShiftsUtil.isShiftRunning(shift, now)) {
					continue;
				}
				currentShift.setName(new DisplayPayloadDTO(shift.getShiftName(), shift.getShiftName()));
				currentShift.setDayLabel(shift.getDayType().name());

				DateDTO startTime = new DateDTO();
				// The day number goes through DayOfWeek.of, which accepts only 1 to 7. The
				// resulting local date-time is read as UTC to get epoch milliseconds.
				startTime.setDate(ShiftsUtil.getLocalDateTime(shift.getStartTime(), DayOfWeek.of(shift.getStartDay().intValue())).toInstant(ZoneOffset.UTC).toEpochMilli());
				startTime.setLabel(shift.getStartDay().toString());
				startTime.setHourlyLabel(shift.getStartTime());
				currentShift.setStartTime(startTime);

				DateDTO endTime = new DateDTO();
				endTime.setDate(ShiftsUtil.getEndTime(shift.getEndTime(), DayOfWeek.of(shift.getEndDay())).toInstant(ZoneOffset.UTC).toEpochMilli());
				endTime.setLabel(shift.getEndDay().toString());
				endTime.setHourlyLabel(shift.getEndTime());
				currentShift.setEndTime(endTime);

				if (LOGGER.isInfoEnabled()) {
					LOGGER.info("Current Shift for the Facility Found {}", currentShift.getName());
				}
				break;
			}

			// When any system is cached, the shift that the shift list service reports for the
			// first system in the collection replaces the one the loop built. The loop's result is
			// returned only when no systems are cached.
			if (!cacheService.getAAPSystems().isEmpty()) {
				AAPSystemConfigDTO systemConfig = cacheService.getAAPSystems().iterator().next();
				ICacheKey cacheKey = CacheKeyUtil.createSystemCacheKey(systemConfig.getFacilityId(), systemConfig.getSystemId());
				// Get the system which will return current shift
				// If system is not found, then return the facility's shift
				currentShift = shiftListService.getCurrentShift(cacheKey);
				// StringUtils.isEmpty treats both a null and an empty day label as no running
				// shift.
				if (StringUtils.isEmpty(currentShift.getDayLabel())) {
					// No running shift: label the time as a gap between shifts
					currentShift.setDayLabel("GAP_".replaceAll("_", ""));
					return currentShift;
				}
			}
		}

		return currentShift;
	}

	@Override
	public Map<String, List<ICountData>> getCurrentSystemStatus(String facilityId, Instant now) {

		Map<String, List<ICountData>> result = new HashMap<>();
		List<ICountData> systemData = new ArrayList<>();
		// Systems are processed before groups, and only the systems pass feeds the facility total.
		Long totalObjects = processSystems(facilityId, now, systemData);
		result.put("SYSTEM", systemData);

		List<ICountData> groupData = new ArrayList<>();
		processGroups(facilityId, now, groupData);
		result.put("GROUP", groupData);

		List<ICountData> facilityObjects = new ArrayList<>();
		// The FACILITY list stays empty when the total is zero. For example, ungrouped systems
		// with 40 and 60 valid objects give one FACILITY entry with a count of 100.
		if (totalObjects > 0L) {
			ICacheKey facility = new CacheKey(facilityId, null, KeyType.FACILITY);
			ICountData totalValidObjects = new SystemCountData(facility);
			totalValidObjects.setValidObjectCount(totalObjects);
			facilityObjects.add(totalValidObjects);
		}
		result.put("FACILITY", facilityObjects);

		return result;
	}

	private long processSystems(String facilityId, Instant now, List<ICountData> result) {

		Collection<AAPSystemConfigDTO> systems = cacheService.getAAPSystems();
		long allSystemsObjectCount = 0;

		if (systems != null) {
			// The sort works on this copy, so the cache service's collection keeps its own order.
			List<AAPSystemConfigDTO> systemList = new ArrayList<>(systems);
			sortSystemsByName(systemList);

			if (!systemList.isEmpty()) {
				for (AAPSystemConfigDTO system : systemList) {
					if (system == null) {
						continue;
					}

					long systemObjectCount = processSystem(facilityId, system, result, now);
					allSystemsObjectCount += systemObjectCount;
				}
			}
		}

		return allSystemsObjectCount;
	}

	/**
	 * sort list of AAPSystemConfigDTO in alphabetical order based on system name. Systems with null name will be at the back of the list.
	 *
	 * @param systemList List of systems to be sorted
	 */
	private static void sortSystemsByName(List<AAPSystemConfigDTO> systemList) {

		if (systemList.size() < 2) { // nothing to sort
			return;
		}
		// Names are compared trimmed and ignoring case, so " Alpha" and "alpha" tie, and
		// Collections.sort is stable, so tied systems keep their cache order. For example,
		// ["beta", null, " Alpha"] sorts to [" Alpha", "beta", null].
		Collections.sort(systemList, (o1, o2) -> {
			if (o1.getSystemName() == null && o2.getSystemName() == null) {
				return 0;
			}

			if (o1.getSystemName() == null) {
				return 1;
			}

			if (o2.getSystemName() == null) {
				return -1;
			}

			if (o1.getSystemName().trim().equalsIgnoreCase(o2.getSystemName().trim())) {
				return 0;
			}

			if (o1.getSystemName().trim().compareToIgnoreCase(o2.getSystemName().trim()) > 0) {
				return 1;
			}
			return -1;
		});
	}

	private long processSystem(String facilityId, AAPSystemConfigDTO system, List<ICountData> result, Instant now) {

		ICountData data = null;

		// A system of another facility is skipped, leaving data null so it adds 0.
		if (facilityId.equals(system.getFacilityId())) {
			try {
				ICacheKey cacheKey = CacheKeyUtil.createSystemCacheKey(system.getFacilityId(), system.getSystemId());
				data = systemStatusService.getSystemCurrentStatus(cacheKey, now);
				if (data != null) {
					result.add(data);
				}
			} catch (ResourceNotFoundException e) {
				// A system the status service cannot find is logged and skipped; data stays null
				// and the system adds nothing.
				LOGGER.error(e.getMessage(), e);
			}
		}

		// A system in at least one group adds 0 to the facility total, although its data is still
		// added to the SYSTEM list.
		return data != null && system.getSystemGroups().isEmpty() ? data.getValidObjectCount() : 0L;

	}

	private long processGroups(String facilityId, Instant now, List<ICountData> result) {

		Collection<AAPSystemGroupDTO> groups = cacheService.getAAPSystemGroups();
		long systemGroupsCount = 0;
		if (!ObjectUtils.isEmpty(groups)) {
			for (AAPSystemGroupDTO group : groups) {
				systemGroupsCount += processGroup(facilityId, group, now, result);
			}
		}
		return systemGroupsCount;
	}

	private long processGroup(String facilityId, AAPSystemGroupDTO group, Instant now, List<ICountData> result) {

		ICountData data = null;
		// A null facility id or group, or a group of another facility, is skipped and counts 0.
		if (facilityId != null && group != null && facilityId.equals(group.getFacilityId())) {
			try {
				ICacheKey cacheKey = CacheKeyUtil.createGroupCacheKey(group.getFacilityId(), group.getSystemGroupId());

				data = systemStatusService.getSystemCurrentStatus(cacheKey, now);
				if (data != null) {
					result.add(data);
				}
			} catch (ResourceNotFoundException e) {
				LOGGER.error(e.getMessage(), e);
			}
		}

		return data == null ? 0 : data.getValidObjectCount();
	}

	@Override
	public void resetAllHealthEvents(String facilityId) {
		// Keys use the facilityId argument, not the system's own facility id; a failure on one
		// system is logged and the others are still reset.
		cacheService.getAAPSystems().forEach(systemConfig -> {
			ICacheKey systemKey = new CacheKey(facilityId, systemConfig.getSystemId(), KeyType.SYSTEM);
			try {
				systemStatusService.resetSystemHealthStatus(systemKey);

			} catch (ResourceNotFoundException e) {
				LOGGER.error("Exception while resetting Health Events, facilityId {}, systemId {}, {}", facilityId, systemConfig.getSystemId(), e.getMessage());
			}
		});
	}

	@Override
	public void resetAllPerformanceEvents(String facilityId) {
		cacheService.getAAPSystems().forEach(systemConfig -> {
			ICacheKey systemKey = new CacheKey(facilityId, systemConfig.getSystemId(), KeyType.SYSTEM);
			try {
				// Any BaseException from one system is logged and the loop moves on to the next
				// system.
				systemStatusService.resetSystemPerformanceStatus(systemKey);

			} catch (BaseException e) {
				LOGGER.error("Exception while resetting Performance Events, facilityId {}, systemId {}, {}", facilityId, systemConfig.getSystemId(), e.getMessage());
			}
		});
	}

	@Override
	public ShiftLevelFacilityHealthEventsDTO getAllHealthEvents(String facilityId, Instant startTime, Instant endTime, List<String> systemIds)
			throws ResourceNotFoundException {

		ShiftLevelFacilityHealthEventsDTO facilityEventsDTO = new ShiftLevelFacilityHealthEventsDTO();
		facilityEventsDTO.setTotalCount(0L);
		facilityEventsDTO.setSystemHealthEvents(new ArrayList<>());

		// Synchronized because the parallel stream adds from several threads. Each addAll holds
		// the list's lock, so one system's events stay together, but the order between systems
		// depends on thread timing.
		List<IShiftLevelHealthEvents> allSystemHealthEvents = Collections.synchronizedList(new ArrayList<>());

		systemIds.parallelStream().forEach(systemId -> {

			ICacheKey cacheKey = CacheKeyUtil.createSystemCacheKey(facilityId, systemId);
			try {
				List<IShiftLevelHealthEvents> systemHealthEvents = systemStatusService.getSystemHealthStatus(cacheKey, startTime, endTime);
				allSystemHealthEvents.addAll(systemHealthEvents);
			} catch (ResourceNotFoundException e) {
				// A missing system is logged and contributes no events, so the result covers only
				// the systems that were found.
				LOGGER.error("System not found {}", cacheKey);
			}
		});

		facilityEventsDTO.setSystemHealthEvents(allSystemHealthEvents);
		// The total is the number of events collected, not the number of systems.
		facilityEventsDTO.setTotalCount((long) allSystemHealthEvents.size());

		return facilityEventsDTO;
	}

	@Override
	public ShiftLevelFacilityPerformanceEventsDTO getAllPerformanceEvents(String facilityId, Instant startTime, Instant endTime, List<String> systemIds)
			throws BaseException {

		ShiftLevelFacilityPerformanceEventsDTO facilityEventsDTO = new ShiftLevelFacilityPerformanceEventsDTO();
		facilityEventsDTO.setTotalCount(0L);

		// Same pattern as the health events: parallel per-system lookups feed one synchronized
		// list.
		List<IShiftLevelPerformanceEvents> allSystemPerformanceEvents = Collections.synchronizedList(new ArrayList<>());

		systemIds.parallelStream().forEach(systemId -> {

			ICacheKey cacheKey = CacheKeyUtil.createSystemCacheKey(facilityId, systemId);
			try {
				List<IShiftLevelPerformanceEvents> systemPerformanceEvents = systemStatusService.getSystemPerformanceStatus(cacheKey, startTime, endTime);
				allSystemPerformanceEvents.addAll(systemPerformanceEvents);
			} catch (BaseException e) {
				LOGGER.error("System not found for performance event {}", cacheKey);
			}
		});

		facilityEventsDTO.setSystemPerformanceEvents(allSystemPerformanceEvents);
		facilityEventsDTO.setTotalCount((long) allSystemPerformanceEvents.size());
		return facilityEventsDTO;
	}

	@Override
	public List<ShiftHistoryDTO> getAllShifts(String facilityId, Instant startTime, Instant endTime) {

		// Keyed by the start time's epoch millis joined to the day label, so the same shift
		// reported by several systems appears once. putIfAbsent keeps the first copy seen, and the
		// returned list follows HashMap order.
		Map<String, ShiftHistoryDTO> shifts = new HashMap<>();
		cacheService.getAAPSystems().forEach(systemConfig -> {
			ICacheKey cacheKey = new CacheKey(facilityId, systemConfig.getSystemId(), KeyType.SYSTEM);

			Instant requestedStartTime = startTime;
			// An empty start time falls back to the start of the day the system was added, so each
			// system's range may start on a different day.
			if (ObjectUtils.isEmpty(requestedStartTime)) {
				requestedStartTime = APDateTimeUtil.getStartOfDay(systemConfig.getDateAdded());
			}
			shiftListService.getShiftList(cacheKey, requestedStartTime, endTime).forEach(shift -> {
				shifts.putIfAbsent(shift.getStartTime().getDate() + shift.getDayLabel(), shift);
			});
		});

		return new ArrayList<>(shifts.values());
	}

}
