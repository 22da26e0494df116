/*
 * Tracks, for each cache key, the shift running now and the one before it, and switches between
 * shifts at their configured times. A refresh reads the day's stored shifts, or builds them from
 * the configuration, the facility or a default set. processCurrentShifts sorts those shifts, fills
 * uncovered time with GAP_ intervals, and hands each interval to scheduleTasks. scheduleTasks
 * either starts the shift now through createNewShift or schedules it for 60 seconds before its
 * start. createNewShift pauses data processing, moves the previous shift into
 * historyShiftConfigMap, records history and counts, and resumes processing. The start, end and
 * current-shift getters read only the two maps, so they return null until at least one shift has
 * been started.
 */
package com.galrivio.il.analytics.service;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.ap.globalformat.core.APDateTimeConvertor;
import com.galrivio.ap.globalformat.core.APDateTimeUtil;
import com.galrivio.as.models.common.v1.DateDTO;
import com.galrivio.as.models.common.v1.DisplayPayloadDTO;
import com.galrivio.as.models.common.v1.ShiftHistoryDTO;
import com.galrivio.il.analytics.batch.IInterval;
import com.galrivio.il.analytics.batch.Interval;
import com.galrivio.il.analytics.batch.IntervalType;
import com.galrivio.il.analytics.cache.ICacheService;
import com.galrivio.il.analytics.dao.ICurrentDayShiftDao;
import com.galrivio.il.analytics.dao.IShiftHistoryDao;
import com.galrivio.il.analytics.dao.entity.IShiftHistory;
import com.galrivio.il.analytics.dao.entity.config.ICurrentDayShift;
import com.galrivio.il.analytics.data.ICountData;
import com.galrivio.il.analytics.data.ICountDataManager;
import com.galrivio.il.analytics.data.processing.IDataManager;
import com.galrivio.il.analytics.model.AAPBaseConfigurationDTO;
import com.galrivio.il.analytics.model.AAPShiftDTO;
import com.galrivio.il.analytics.util.ShiftsUtil;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.dao.entity.builders.IShiftConfigBuilder;
import com.galrivio.il.commons.dao.entity.config.IShiftConfig;
import com.galrivio.il.commons.model.global.config.FacilityConfigDTO;
import com.galrivio.il.commons.type.ShiftDayType;

import java.sql.Date;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;
import org.modelmapper.ModelMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Lazy;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;

/**
 * Spring bean. The application context it receives is used only by getDefaultShiftConfig, which
 * fetches one IShiftConfigBuilder bean for each generated shift.
 */
@Service
public class ShiftManagementService implements IShiftManagementService, ApplicationContextAware {

	private static final Logger			LOG						= LoggerFactory.getLogger(ShiftManagementService.class);
	/**
	 * Used only by scheduleTasks for shifts that are not yet running; when it is null, future
	 * shifts are simply not scheduled.
	 */
	@Autowired
	@Qualifier("shiftTaskScheduler")
	private TaskScheduler				taskScheduler;
	@Autowired
	@Lazy
	private ICacheService				cacheService;
	@Autowired
	private ICurrentDayShiftDao			currentDayShiftDao;
	@Autowired
	private IShiftHistoryDao			shiftHistoryDao;
	@Autowired
	private IDataManager				systemDataManager;
	@Autowired
	@Lazy
	private ICountDataManager			countManager;
	@Autowired
	private ModelMapper					mapper;
	/**
	 * A single monitor for all keys, so shift switches for different systems run one at a time,
	 * whether called directly or fired by the scheduler.
	 */
	private final Object				lock					= new Object();
	/**
	 * Localized medium style in the JVM default zone; it only builds the readable GAP_ names,
	 * which addShiftToConfigMap later compares for equality.
	 */
	private static final DateTimeFormatter	DATE_TIME_FORMATTER	= DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM).withZone(ZoneId.systemDefault());
	/**
	 * Per key, the latest shift accepted by addShiftToConfigMap. It is replaced only when the new
	 * shift starts after the stored one ends, and it is removed by deleteCurrentDayShifts.
	 */
	private Map<ICacheKey, ShiftInterval>	currentShiftConfigMap	= new ConcurrentHashMap<>();
	/**
	 * Per key, the shift that preceded the current one. The getters fall back to it when the
	 * current entry has not started yet or does not cover the queried time.
	 */
	private Map<ICacheKey, ShiftInterval>	historyShiftConfigMap	= new ConcurrentHashMap<>();
	private ApplicationContext			context;
	
	/**
	 * Refreshes every cached key. A ResourceNotFoundException for one key is logged and the loop
	 * moves on; any other exception escapes and stops the remaining keys.
	 */
	@Override
	public void refreshCurrentDayShifts(final Instant instant, final boolean isSystemStartup) {
		cacheService.getCacheKeys().forEach(cacheKey -> {
			try {
				refreshCurrentDayShiftsForConfigurations(cacheKey, instant, isSystemStartup);
			} catch (ResourceNotFoundException e) {
				LOG.error(e.getMessage());
				LOG.trace(e.getMessage(), e);
			}
		});
	}
	
	/**
	 * Same loop as refreshCurrentDayShifts, but skips keys whose current shift starts at or after
	 * the given instant. Example: with a current shift starting 00:00 and an instant of 23:58 the
	 * day before, that key is left alone.
	 */
	@Override
	public void refreshShiftsForNewConfigurations(final Instant instant, final boolean isSystemStartup) {
		LOG.debug("Adding shifts for NEW systems created in last 3 mins of the day");
		cacheService.getCacheKeys().forEach(cacheKey -> {
			ShiftInterval currentShiftForSystem = currentShiftConfigMap.get(cacheKey);
			// A missing entry, or a current shift that started before the instant, means the key
			// needs its shifts for the coming day.
			if ((currentShiftForSystem == null) || currentShiftForSystem.getStart().isBefore(instant)) {
				try {
					refreshCurrentDayShiftsForConfigurations(cacheKey, instant, isSystemStartup);
				} catch (ResourceNotFoundException e) {
					LOG.error(e.getMessage());
					LOG.trace(e.getMessage(), e);
				}
			}
		});
	}
	
	/**
	 * Decides between rebuilding and reusing the stored shifts. A missing row, a null set or an
	 * empty set leads to a rebuild, and so does any stored shift that fails both ShiftsUtil checks
	 * for the instant. Only a set where every shift passes is reused unchanged.
	 */
	@Override
	public void refreshCurrentDayShiftsForConfigurations(final ICacheKey cacheKey, final Instant instant, final boolean isSystemStartup)
			throws ResourceNotFoundException {
		AAPBaseConfigurationDTO configuration = cacheService.getAAPConfiguration(cacheKey);
		LOG.info("Refreshing configured shifts for {} {}", cacheKey.getType().name().toLowerCase(), cacheKey.getId());
		ICurrentDayShift currentDayShiftForSystem = currentDayShiftDao.getCurrentDayShift(cacheKey);
		if((currentDayShiftForSystem == null) || (currentDayShiftForSystem.getCurrentDayShifts() == null) || (currentDayShiftForSystem.getCurrentDayShifts().isEmpty())) {
			LOG.debug("Didn't retrieve any configured shifts for {} {} from current_day_shifts table. Creating shifts for the day", cacheKey.getType().name().toLowerCase(), configuration.getConfigId());
			createCurrentDayShift(cacheKey, currentDayShiftForSystem,configuration, instant, isSystemStartup);
		} else {
			// A single stale shift is enough to throw away and rebuild the whole stored set for
			// the day.
			boolean isCurrentDayShiftExpired = false;
			for(IShiftConfig shift : currentDayShiftForSystem.getCurrentDayShifts()) {
				if(ShiftsUtil.isShiftStartsOnDay(shift, instant) || ShiftsUtil.isShiftRunning(shift, instant)) {
					continue;
				}
				isCurrentDayShiftExpired = true;
				break;
			}
			if(isCurrentDayShiftExpired) {
				LOG.debug("Retrieved configured shifts for {} {} from current_day_shifts table. Shifts were expired. Creating shifts for the day", cacheKey.getType().name().toLowerCase(), configuration.getConfigId());
				createCurrentDayShift(cacheKey, currentDayShiftForSystem,configuration, instant, isSystemStartup);
			} else {
				// This path schedules the shifts stored in current_day_shifts.
				processCurrentShifts(cacheKey, new HashSet<>(currentDayShiftForSystem.getCurrentDayShifts()), instant, isSystemStartup);
			}
		}
	}

	/**
	 * Resolves the start in this order. First, the current entry if it started at or before
	 * currentTime. Next, the history entry if it started strictly before currentTime. Then the
	 * current entry's start even if it lies in the future. Otherwise null. Example: current starts
	 * at 14:00 and history runs 06:00–13:59. At 13:00 this returns 06:00. At 05:00 history is in
	 * the future too, so it returns 14:00.
	 */
	@Override
	public final Instant getCurrentShiftStartTime(final ICacheKey cacheKey, final Instant currentTime) {
		if(LOG.isDebugEnabled()) {
			LOG.debug("Getting Current Shift Start time for {} {} in facility {} for time {}",
					cacheKey.getType().name().toLowerCase(), cacheKey.getId(),
					cacheKey.getFacilityId(), currentTime);
		}
		ShiftInterval shift = currentShiftConfigMap.get(cacheKey);
		// Equality counts as started, so a query made exactly at the shift start returns that
		// shift.
		if((shift != null) && (shift.getStart() != null) && (shift.getStart().isBefore(currentTime) || shift.getStart().equals(currentTime))) {
			return shift.getStart();
		} else {
			ShiftInterval historyShift = historyShiftConfigMap.get(cacheKey);
			if(historyShift != null) {
				LOG.debug("Shift History: Start {}, End {}", historyShift.getStart(), historyShift.getEnd());
				if((historyShift.getStart() != null) && currentTime.isAfter(historyShift.getStart())) {
					if(LOG.isDebugEnabled()) {
						LOG.debug("Returning Current Shift Start time {} from shift history for {} {} in facility {} for time {}",
								historyShift.getStart(), cacheKey.getType().name().toLowerCase(), cacheKey.getId(),
								cacheKey.getFacilityId(), currentTime);
					}
					return historyShift.getStart();
				} else if(LOG.isDebugEnabled()) {
					LOG.debug("getCurrentShiftStartTime() : Shift entry in historyshiftconfigmap is in Future");
				}
			} else if(LOG.isDebugEnabled()) {
				LOG.debug("getCurrentShiftStartTime() : Shift entry missing in the historyshiftconfigmap");
			}
			// set time from current_shift_config if no matching shift is set in historyShiftConfigMap
			if((shift != null) && (shift.getStart() != null)) {
				return shift.getStart();
			} else if(LOG.isWarnEnabled()){
				LOG.warn("Cannot identify shift start time at {} , for {} {}, Current shift Configuration : {}, History shift Configuration: {} ", currentTime, cacheKey.getType().name().toLowerCase(), cacheKey.getId(), currentShiftConfigMap.get(cacheKey), historyShiftConfigMap.get(cacheKey));
			}
		}
		// Reached only when the current entry is missing or has no start, whatever the history
		// holds.
		if(LOG.isWarnEnabled()) {
			LOG.warn("Returning Current Shift Start time null for {} {} in facility {} for time {}",
					cacheKey.getType().name().toLowerCase(), cacheKey.getId(),
					cacheKey.getFacilityId(), currentTime);
		}
		return null;
	}
	
	/**
	 * The current entry is returned when start ≤ currentTime ≤ end. The history entry is returned
	 * when start < currentTime ≤ end. When no history entry exists, the current end is returned
	 * even outside its range. When a history entry exists but covers neither range, the result is
	 * null even though a current end is known. Example: current 14:00–22:00 and history
	 * 06:00–13:59. At 13:00 this gives 13:59. At 23:00 it gives null.
	 */
	@Override
	public final Instant getCurrentShiftEndTime(final ICacheKey cacheKey, final Instant currentTime) {
		if(LOG.isDebugEnabled()) {
			LOG.debug("Getting Current Shift End time for {} {} in facility {} for time {}",
					cacheKey.getType().name().toLowerCase(), cacheKey.getId(),
					cacheKey.getFacilityId(), currentTime);
		}
		ShiftInterval shift = currentShiftConfigMap.get(cacheKey);
		if((shift != null) && (shift.getEnd() != null) && (shift.getStart() != null) && (shift.getStart().isBefore(currentTime) || shift.getStart().equals(currentTime)) && (shift.getEnd().isAfter(currentTime) || shift.getEnd().equals(currentTime))) {
			if(LOG.isDebugEnabled()) {
				LOG.debug("Returning Current Shift End time {} for {} {} in facility {} for time {}",
						shift.getEnd(), cacheKey.getType().name().toLowerCase(), cacheKey.getId(),
						cacheKey.getFacilityId(), currentTime);
			}
			return shift.getEnd();
		} else {
			ShiftInterval historyShift = historyShiftConfigMap.get(cacheKey);
			if(historyShift != null) {
				if(LOG.isDebugEnabled()) {
					LOG.debug("Shift History: Start {}, End{}", historyShift.getStart(), historyShift.getEnd());
				}
				if( (currentTime.isBefore(historyShift.getEnd()) || currentTime.equals(historyShift.getEnd())) && currentTime.isAfter(historyShift.getStart())){
					if(LOG.isDebugEnabled()) {
						LOG.debug("Returning Current Shift End time {} from shift history for {} {} in facility {} for time {}",
								historyShift.getEnd(), cacheKey.getType().name().toLowerCase(), cacheKey.getId(),
								cacheKey.getFacilityId(), currentTime);
					}
					return historyShift.getEnd();
				}
				
			} else {
				if(LOG.isDebugEnabled()) {
					LOG.debug("getCurrentShiftEndTime(): Shift entry missing in historyshiftconfigmap");
				}
				// set end time equal to shift's end time that is set in current_shift_config when
				// corresponding entry not found in historyShiftConfigMap 
				if((shift!= null) && (shift.getEnd() != null)) {
					return shift.getEnd();
				}
			}
		}
		if(LOG.isWarnEnabled()) {
			LOG.warn("Returning Current Shift End time as null for {} {} in facility {} for time {}",
					cacheKey.getType().name().toLowerCase(), cacheKey.getId(),
					cacheKey.getFacilityId(), currentTime);
		}
		return null;
	}

	/**
	 * Keeps each weekly shift that passes either ShiftsUtil check for the instant. The result is a
	 * fresh HashSet, empty when nothing matches.
	 */
	public Set<IShiftConfig> getCurrentDayShifts(final Set<AAPShiftDTO> weeklyShifts, final Instant instant) {
		Set<IShiftConfig> set = new HashSet<>();
		for (AAPShiftDTO shift : weeklyShifts) {
			if(ShiftsUtil.isShiftStartsOnDay(shift, instant) || ShiftsUtil.isShiftRunning(shift, instant)) {
				set.add(shift);
			}
		}
		return set;
	}
	
	/**
	 * Picks the map entry that getCurrentShift names. It is the current entry unless that entry is
	 * missing or starts after current and a history entry exists.
	 */
	private ShiftInterval getCurrentDayshiftConfigForSystem(final ICacheKey cacheKey, final Instant current){
		ShiftInterval shift = currentShiftConfigMap.get(cacheKey);
		if(((shift == null) || shift.getStart().isAfter(current)) && (historyShiftConfigMap.get(cacheKey) != null)) {
			shift = historyShiftConfigMap.get(cacheKey);
		}
		
		return shift;
	}
	
	/**
	 * Start and end come from the two getters for the same "now". No start means null. The name
	 * and the end are set only when they are available.
	 */
	@Override
	public ShiftHistoryDTO getCurrentShift(final ICacheKey cacheKey) {
		Instant current = Instant.now();
		Instant startTime = getCurrentShiftStartTime(cacheKey, current);
		Instant endTime = getCurrentShiftEndTime(cacheKey, current);
		
		if(startTime == null) {
			return null;
		}
		ShiftHistoryDTO shiftDto = new ShiftHistoryDTO();
		// A non-null startTime means at least one map holds an entry for the key, so this lookup
		// finds an interval.
		ShiftInterval udtShift = getCurrentDayshiftConfigForSystem(cacheKey, current);
		if(!StringUtils.isEmpty(udtShift.getShiftName())) {
			shiftDto.setName(new DisplayPayloadDTO(udtShift.getShiftName(),null));
		}
		
		DateDTO start = new DateDTO();
		start.setDate(startTime.toEpochMilli());
		shiftDto.setStartTime(start);
		if(endTime != null) {
			DateDTO end = new DateDTO();
			end.setDate(endTime.toEpochMilli());
			shiftDto.setEndTime(end);
		}
		
		
		return shiftDto;
	}
	
	/**
	 * Turns one day's shift configs into scheduled intervals. An empty set makes the whole day a
	 * gap shift. Otherwise it first works out where the previous shift ended, from the last
	 * history row, the current map, the first configured shift or day start. Then it walks the
	 * shifts in order, skipping past ones and scheduling a gap wherever the previous end and the
	 * next start are more than a second apart. Finally it adds a closing gap up to the end of the
	 * day if nothing follows the last shift.
	 */
	private void processCurrentShifts(ICacheKey cacheKey, final Set<IShiftConfig> currentDayShifts, final Instant instant, final boolean isSystemStartup) {
		
		if(ObjectUtils.isEmpty(currentDayShifts)) {
			createGapShiftForDay(cacheKey, instant, isSystemStartup);
		} else {
			IShiftConfig previousShift = null;
			Instant prevShiftEnd = null;
			Instant prevShiftStart = null;
			List<IShiftConfig> sortedShifts = new ArrayList<>(currentDayShifts);
			
			// Ordered by start day, then by the start time compared as a string, which gives
			// chronological order only for zero-padded "HH:mm" values.
			Collections.sort(sortedShifts, Comparator.comparing(IShiftConfig::getStartDay).thenComparing((Function<IShiftConfig, String>) IShiftConfig::getStartTime));
			if(LOG.isDebugEnabled()) {
				LOG.debug("Processing the sorted current shifts for {} {}. Shifts: {}", cacheKey.getType().name().toLowerCase(), cacheKey.getId(), sortedShifts);
			}
			DayOfWeek currentDay = getDayOfTheWeek(instant);
			// The "00:00" instant that ShiftsUtil builds for the current weekday is the lower
			// bound for gap starts and the fallback previous end.
			Instant dayStart = APDateTimeConvertor.convertToInstant(ShiftsUtil.getLocalDateTime("00:00", currentDay));
			IShiftHistory lastLoggedShift = shiftHistoryDao.getLastShift(cacheKey);
			// A logged shift that already started seeds the previous bounds. On startup, if it is
			// still running, it is started again with skipSaveToShiftHistory set to true so no
			// second history row is written. A logged shift without an end falls back to day
			// start.
			if(lastLoggedShift != null && instant.isAfter(lastLoggedShift.getShiftStartTime())) {
				if(lastLoggedShift.getShiftEndTime() != null) {
					if(isSystemStartup && instant.isBefore(lastLoggedShift.getShiftEndTime())) {
						ShiftInterval shiftInterval = new ShiftInterval(lastLoggedShift.getShiftStartTime(), lastLoggedShift.getShiftEndTime(), IntervalType.SHIFT, lastLoggedShift.getShiftName());
						scheduleTasks(cacheKey, shiftInterval, null, true, isSystemStartup);
					}
					prevShiftStart = lastLoggedShift.getShiftStartTime();
					prevShiftEnd = lastLoggedShift.getShiftEndTime();
				} else {
					prevShiftEnd = dayStart;
				}
			} else {
				// With no history at all, the previous end is placed 1 ns before the current map's
				// shift, or before the first configured shift. This stops any gap from being
				// created ahead of the first real shift.
				if(lastLoggedShift == null) {
					ShiftInterval currentShift = currentShiftConfigMap.get(cacheKey);
					if(currentShift != null && currentShift.getStart() != null) {
						prevShiftEnd = currentShift.getStart().minusNanos(1);
					}
					else {
						IShiftConfig firstShift = sortedShifts.get(0);
						if(firstShift != null && firstShift.getStartTime() != null) {
							Instant start = APDateTimeConvertor.convertToInstant(ShiftsUtil.getLocalDateTime(firstShift.getStartTime(), DayOfWeek.of(firstShift.getStartDay())));
							prevShiftEnd = APDateTimeConvertor.convertToInstant(ShiftsUtil.getLocalDateTime(firstShift.getStartTime(), getDayOfTheWeek(start)).minusNanos(1));
						} else {
							prevShiftEnd = dayStart;
						}
					}
				} else {
					prevShiftEnd = dayStart;
				}
			}
			for(IShiftConfig shift:sortedShifts) {
			
				if(LOG.isDebugEnabled()) {
					LOG.debug("Processing the shift {} for {} {}.", shift, cacheKey.getType().name().toLowerCase(), cacheKey.getId());
				}
				Instant start = APDateTimeConvertor.convertToInstant(ShiftsUtil.getLocalDateTime(shift.getStartTime(), DayOfWeek.of(shift.getStartDay())));
				Instant end = APDateTimeConvertor.convertToInstant(ShiftsUtil.getEndTime(shift.getEndTime(), DayOfWeek.of(shift.getEndDay())));
	
				ZoneId zoneId = ZoneId.systemDefault();
				
				ZonedDateTime zonedStart = start.atZone(zoneId);
				ZonedDateTime zonedEnd = end.atZone(zoneId);
				// adjust overnight shifts whose end wraps around into the next week
				if(ShiftDayType.DOW.equals(shift.getDayType())&& shift.getIsOvernight()) {
					if(zonedStart.isAfter(zonedEnd)) {
						// assign end to next week, if current day is between start day and end day :  eg: wed start day -> sun end day , 
						// check if current day is between wed and sun
						if(currentDay.compareTo(DayOfWeek.of(shift.getStartDay())) >= 0){
							zonedEnd = zonedEnd.plusWeeks(1);
							end = zonedEnd.toInstant();
						} else {
							// current day is not between start and end day, process the shift for last week
							zonedStart = zonedStart.minusWeeks(1);
							start = zonedStart.toInstant();
						}
					}
				}
				// A finished shift that began inside the previous shift is only logged. The
				// previous shift and its end are not advanced.
				if(start.isBefore(prevShiftEnd) && end.isBefore(instant)) {
					LOG.info("The current shift configuration {} overlaps with a previous running shift - {}. The new configurations will not take effect until the current shift is over", shift, lastLoggedShift);
				} else if((start != null) && (end != null) && end.isBefore(instant)) {
					previousShift = shift;
					prevShiftEnd = end;
					LOG.debug("Past shift, nothing to do");
				} else {
					Instant prevStart = null;
					Instant prevEnd = null;
					// The previous interval is rebuilt from the last shift handled in this loop.
					// Before the first such shift, it uses the bounds seeded from history, which
					// gives an empty name.
					if(previousShift != null) {
						prevStart = APDateTimeConvertor.convertToInstant(ShiftsUtil
								.getLocalDateTime(
										previousShift.getStartTime(),
										DayOfWeek.of(previousShift
												.getStartDay())));
						prevEnd = APDateTimeConvertor
								.convertToInstant(ShiftsUtil.getEndTime(
										previousShift.getEndTime(),
										DayOfWeek.of(previousShift.getEndDay())));
					} else {
						prevStart = prevShiftStart;
						prevEnd = prevShiftEnd;
					}
					ShiftInterval prevShiftInterval = new ShiftInterval(prevStart, prevEnd,IntervalType.SHIFT,
							previousShift != null? previousShift.getShiftName() : "");
					Instant prevShiftEndDSTHandled = prevShiftEnd;
					if(prevShiftEndDSTHandled != null) {
						prevShiftEndDSTHandled = APDateTimeUtil.adjustTimeForDSTOverlappedTransition(prevShiftEndDSTHandled);
					}
					// A gap is scheduled only when the previous end plus one second is still
					// before this start, and this start lies in the future. Example: a previous
					// end at 12:00 and a start at 14:00 give a gap from 12:00 plus 1 ns to
					// 13:59:59.999999999. A previous end at 13:59:59.999999999 gives no gap.
					if(prevShiftEndDSTHandled != null && prevShiftEndDSTHandled.plusSeconds(1).isBefore(start) && start.isAfter(Instant.now())) {
						/*
						 * checking to see if there are any gaps in the shifts configured for a day
						 */
						/*
						 * ensuring no overlap between shift, hence changing the shift start time
						 * by 1 nano second from previous shift end time
						 */
						if(prevShiftEnd.minusMillis(1).isBefore(dayStart)) {
							prevShiftEnd = dayStart;
						} else {
							prevShiftEnd = prevShiftEnd.plusNanos(1);
						}
						if(LOG.isDebugEnabled()) {
							LOG.debug("Scheduling tasks for gap shift - start {} end {} - for {} {}",prevShiftEnd, start.minusNanos(1), cacheKey.getType().name().toLowerCase(), cacheKey.getId());
						}
						String shiftName = ("GAP_" + DATE_TIME_FORMATTER.format(prevShiftEnd) + "_" + DATE_TIME_FORMATTER.format(start.minusNanos(1)));
						ShiftInterval shiftInterval = new ShiftInterval(prevShiftEnd, start.minusNanos(1), IntervalType.SHIFT, shiftName);
						scheduleTasks(cacheKey,shiftInterval, prevShiftInterval, false, isSystemStartup);
						// The gap, not the earlier shift, is passed on as the predecessor of the
						// real shift scheduled next.
						prevShiftInterval = shiftInterval;
					}
					if(LOG.isDebugEnabled()) {
						LOG.debug("Scheduling tasks for shift - start {} end {} - for {} {}",start, end, cacheKey.getType().name().toLowerCase(), cacheKey.getId());
					}
					ShiftInterval shiftInterval = new ShiftInterval(start, end,IntervalType.SHIFT, shift.getShiftName());
					
					scheduleTasks(cacheKey,shiftInterval, prevShiftInterval, false, isSystemStartup);
					// Only scheduled shifts update both bounds, so the next iteration measures its
					// gap from this shift's end.
					previousShift = shift;
					prevShiftStart = start;
					prevShiftEnd = end;
				}
			}
			// previousShift is set only if some shift was treated as past or was scheduled. If
			// every shift hit the overlap branch, no closing gap is added.
			if((sortedShifts != null) && !sortedShifts.isEmpty() && (previousShift != null)) {
				DayOfWeek lastShiftEndDay = DayOfWeek.of(previousShift.getEndDay());
				Instant lastShiftEnd =  APDateTimeConvertor.convertToInstant(ShiftsUtil.getEndTime(previousShift.getEndTime(), lastShiftEndDay));
				Instant lastShiftStart =  APDateTimeConvertor.convertToInstant(ShiftsUtil.getEndTime(previousShift.getStartTime(), DayOfWeek.of(previousShift.getStartDay())));
				Instant eod = APDateTimeConvertor.convertToInstant(ShiftsUtil.getEndTime("23:59", currentDay));
				// A closing gap is needed only when the last handled shift ends more than one
				// second before "23:59" and no configured shift starts after that end. Example:
				// the last shift ends at 18:00 and nothing starts later, so a gap runs from 18:00
				// plus 1 ns to the eod instant.
				if(lastShiftEnd != null && lastShiftEnd.plusSeconds(1).isBefore(eod)) {
					boolean needEODGapShift = true;
					for(IShiftConfig shift:sortedShifts) {
						Instant start = APDateTimeConvertor.convertToInstant(ShiftsUtil.getLocalDateTime(shift.getStartTime(), DayOfWeek.of(shift.getStartDay())));
						if(start.isAfter(lastShiftEnd)) {
							needEODGapShift = false;
						}
					}
					if(needEODGapShift) {
						if(LOG.isDebugEnabled()) {
							LOG.debug("Scheduling tasks for gap shift - start {} end {} - for {} {}",lastShiftEnd.plusNanos(1), eod , cacheKey.getType().name().toLowerCase(), cacheKey.getId());
						}
						String shiftName = ("GAP_" + DATE_TIME_FORMATTER.format(lastShiftEnd.plusNanos(1)) + "_" + DATE_TIME_FORMATTER.format(eod.minusNanos(1)));
						// The interval ends at eod, while its name shows eod minus 1 ns.
						ShiftInterval shiftInterval = new ShiftInterval(lastShiftEnd.plusNanos(1), eod, IntervalType.SHIFT, shiftName);
						ShiftInterval previousShiftInterval = new ShiftInterval(lastShiftStart, lastShiftEnd,IntervalType.SHIFT,previousShift.getShiftName());
						
						scheduleTasks(cacheKey,shiftInterval, previousShiftInterval, false, isSystemStartup);
						
					}
				}
			}
			if(LOG.isDebugEnabled()) {
				LOG.debug("Processed the sorted current shifts for {} {}.", cacheKey.getType().name().toLowerCase(), cacheKey.getId());
			}
		}
	}
	
	/**
	 * Builds one gap covering a whole day when no shifts apply. The day is taken from the instant
	 * plus 3 minutes, so a call at 23:58 covers the following day. A logged shift that starts at
	 * or after that day's start suppresses the history save. A logged shift that merely runs into
	 * the day moves the gap start to 1 ns after its end.
	 */
	private void createGapShiftForDay(ICacheKey key, Instant instant, boolean isBootup) {
		LocalDateTime currentDate = APDateTimeConvertor.convertToLocalDateTime(instant.plusSeconds(60*3));
		LocalDateTime dayStart = currentDate.withHour(0).withMinute(0).withSecond(0).withNano(0);
		LocalDateTime dayEnd = dayStart.plusDays(1).minusNanos(1);
		Instant shiftStartTime = APDateTimeConvertor.convertToInstant(dayStart);
		Instant shiftEndTime = APDateTimeConvertor.convertToInstant(dayEnd);
		boolean skipSaveToShiftHistory = false;
		IShiftHistory shiftHistory = shiftHistoryDao.getLastShift(key);
		if((shiftHistory != null) && (shiftHistory.getShiftEndTime() != null)) {
			if(shiftHistory.getShiftStartTime().equals(shiftStartTime) || shiftHistory.getShiftStartTime().isAfter(shiftStartTime)) {
				skipSaveToShiftHistory = true;
			} else if(shiftHistory.getShiftEndTime().isAfter(shiftStartTime)) {
				shiftStartTime = shiftHistory.getShiftEndTime().plusNanos(1);
			}
		}
		// When the logged shift covers the whole day, the gap would be empty and nothing is
		// started.
		if(shiftStartTime.isAfter(shiftEndTime) || shiftStartTime.equals(shiftEndTime)) {
			return;
		}
		String shiftName = ("GAP_" + DATE_TIME_FORMATTER.format(shiftStartTime) + "_" + DATE_TIME_FORMATTER.format(shiftEndTime));
		ShiftInterval shift = new ShiftInterval(shiftStartTime, shiftEndTime, IntervalType.SHIFT, shiftName);
		ShiftInterval previousShiftInterval = null;
		if(shiftHistory != null) {
			previousShiftInterval = new ShiftInterval(shiftHistory.getShiftStartTime(), shiftHistory.getShiftEndTime(),IntervalType.SHIFT,shiftHistory.getShiftName());
		}
		createNewShift(key, shift, previousShiftInterval, skipSaveToShiftHistory, isBootup);    
	}

	/**
	 * When now falls in [start, end), the shift starts immediately with the caller's skip flag.
	 * Otherwise a task is scheduled for 60 seconds before the start and always saves history.
	 * Example: for a start at 14:00 queried at 10:00, the task fires at 13:59:00 and calls
	 * createNewShift.
	 */
	private void scheduleTasks(final ICacheKey key, final ShiftInterval shift, final ShiftInterval prevShiftInterval, final boolean skipSaveToShiftHistory, final boolean isBootup) {
		Instant now = Instant.now();
		if((now.equals(shift.getStart()) || now.isAfter(shift.getStart())) && now.isBefore(shift.getEnd())) {
			LOG.debug("Shift should already be started for system {}. Calling createNewShift", key.getId());
			createNewShift(key, shift,prevShiftInterval, skipSaveToShiftHistory, isBootup);
		} else {
			if(taskScheduler != null) {
				LOG.debug("Scheduling shift to be started for system {}.", key.getId());
				taskScheduler.schedule(() -> {
					LOG.debug("Scheduled shift to be started for system {}.", key.getId());
					createNewShift(key, shift,prevShiftInterval, false, isBootup);
				}, Date.from(shift.getStart().minusSeconds(60)));
			}
		}

	}
	
	/**
	 * Skipped at boot. Otherwise it initializes the real-time shift interval only when the key's
	 * data map exists and lacks that interval, so a repeated call does not reset counts already
	 * gathered.
	 */
	private void initializeRealTimeShiftCounts(final ICacheKey key, final Instant shiftStartTime,
			final boolean isBootup) {
		if (!isBootup) {
			IInterval realTimeshiftKey = countManager.getRealtimeShiftKey(key, shiftStartTime);
			Map<IInterval, ICountData> systemData = countManager.getData(key);
			if (systemData != null && !systemData.containsKey(realTimeshiftKey)) {
				countManager.initialize(key, realTimeshiftKey,
						systemData);
			}
		}
	}

	/**
	 * Order matters. It takes the global lock, stops data processing, then takes the per-key
	 * aggregation lock before touching the maps, history and counts. The finally block restarts
	 * processing even when one of these steps throws. A failure inside stopDataProcessing itself
	 * happens before the try, so processing is not restarted.
	 */
	private void createNewShift(final ICacheKey key, final ShiftInterval shift,final ShiftInterval prevShiftInterval, final boolean skipSaveToShiftHistory,
			final boolean isBootup) {
		LOG.debug("Waiting for lock to create a new shift for system {}", key.getId());
		synchronized (lock) {
			LOG.debug("Aquired lock. Creating a new shift for now for system {}. Stopping processing", key.getId());
			systemDataManager.stopDataProcessing(key);
			LOG.debug("Stopped processing for system {}", key.getId());
			try {
			Object aggregationLock = systemDataManager.getDataAggregationLock(key);
			synchronized (aggregationLock) {
				if(LOG.isWarnEnabled()) {
					LOG.warn("Acquired Aggregation lock for system {}", key.getId());
					LOG.warn("************ Starting new shift {} for system {} in facility {}", shift.getShiftName(), key.getId(), key.getFacilityId());
				}
				addShiftToConfigMap(shift,prevShiftInterval, key);
				
				// The facility's aggregated object duration is stored with each history row.
				Integer dataDuration = cacheService.getFacility().getAggregatedObjectDuration();
				
				// History save failures are logged and swallowed, so the maps and counts are still
				// updated for the new shift.
				if(!skipSaveToShiftHistory) {
					try {
						shiftHistoryDao.save(key, shift.getShiftName(), shift.getStart(), shift.getEnd(), dataDuration.intValue());
					}catch(Exception e) {
						LOG.error(e.getMessage(),e);
					}
				}
				if(LOG.isDebugEnabled()) {
					LOG.debug("Initialized Real Time Shift Counts for system {}", key.getId());
				}
				initializeRealTimeShiftCounts(key, shift.getStart(), isBootup);
			}
			} finally {
			LOG.debug("Starting processing for system {}", key.getId());
			systemDataManager.startDataProcessing(key);
			LOG.debug("Started processing for system {}", key.getId());
			}
		}
	}

	/**
	 * History is seeded from prevShiftInterval only while no history entry exists. A new shift
	 * replaces the current one only when the current one ends strictly before the new start, and
	 * then the current one moves to history. Otherwise, including a repeat of the same shift, both
	 * maps stay unchanged and only a warning is logged.
	 */
	private void addShiftToConfigMap(final ShiftInterval shift,final ShiftInterval prevShiftInterval, final ICacheKey key) {
		ShiftInterval currentShift = currentShiftConfigMap.get(key);
		ShiftInterval previousShift =  historyShiftConfigMap.get(key);
		
		if (previousShift == null) {
			if(LOG.isWarnEnabled()) {
				LOG.warn("************* No history shift found for shift {} ", shift.getShiftName());
			}
			if(prevShiftInterval != null) {
				if(LOG.isWarnEnabled()) {
					LOG.warn("Adding previous shift {} into history shift config", prevShiftInterval.getShiftName());
				}
				historyShiftConfigMap.put(key, prevShiftInterval);
			}
		}
		if (currentShift == null) {
			if(LOG.isDebugEnabled()) {
				LOG.debug("Adding shift to current shift config map for system {} in facility {}. Shift {}", key.getId(), key.getFacilityId(), shift);
			}
			currentShiftConfigMap.put(key, shift);
		} else {
			if (currentShift.getShiftName().equals(shift.getShiftName())) {
				previousShift = historyShiftConfigMap.get(key);
				if(LOG.isWarnEnabled()) {
					LOG.warn("Shift {} is already in current shift config map and previous shift is {}", shift.getShiftName(), previousShift.getShiftName());
				}
			}
			if (currentShift.getEnd() != null && currentShift.getEnd().isBefore(shift.getStart())) {
				if(LOG.isDebugEnabled()) {
					LOG.debug("Updating shift history for system {} in facility {}. Shift Start {}. Shift End {}", key.getId(), key.getFacilityId(), currentShift.getStart(), currentShift.getEnd());
				}
				historyShiftConfigMap.put(key, currentShift);
				currentShiftConfigMap.put(key, shift);
			} else {
				if(LOG.isWarnEnabled()) {
					LOG.warn("************* Current shift {} is overlapping with upcoming shift {} *************", currentShift.getShiftName(), shift.getShiftName());
				}
			}
		}		
	}
	
	/**
	 * The source of shifts follows a fixed precedence. Shifts allocated in the configuration come
	 * first, then the facility's allocated shifts, then the generated default set.
	 */
	private void createCurrentDayShift(ICacheKey cacheKey, ICurrentDayShift currentDayShiftForSystem,AAPBaseConfigurationDTO configuration, final Instant instant, final boolean isSystemStartup) {
		FacilityConfigDTO facilityConfig = cacheService.getFacility();
		if ((configuration.getAllocatedShifts() != null) && !configuration.getAllocatedShifts().isEmpty()) {
			createCurrentDayShiftEntry(cacheKey, currentDayShiftForSystem,configuration.getAllocatedShifts(), instant, isSystemStartup);
		} else if(facilityConfig != null && facilityConfig.getAllocatedShifts() != null && !facilityConfig.getAllocatedShifts().isEmpty()) {
			createCurrentDayShiftEntry(cacheKey, currentDayShiftForSystem,ShiftsUtil.convertShiftDTOToAAPShiftDTO(facilityConfig.getAllocatedShifts(), mapper), instant, isSystemStartup);
		} else {
			createCurrentDayShiftEntry(cacheKey, currentDayShiftForSystem,ShiftsUtil.convertToAAPShiftDTO(getDefaultShiftConfig(), mapper), instant, isSystemStartup);
		}
	}
	
	/**
	 * The filtered set is persisted only when it is non-empty. processCurrentShifts still runs on
	 * an empty set, and in that case it makes the day a gap shift.
	 */
	private void createCurrentDayShiftEntry(ICacheKey cacheKey, ICurrentDayShift currentDayShiftForSystem,final Set<AAPShiftDTO> shifts, final Instant instant, final boolean isSystemStartup) {
		Set<IShiftConfig> currentDayShifts = getCurrentDayShifts(shifts, instant);
		if ((currentDayShifts == null) || currentDayShifts.isEmpty()) {
			LOG.warn("Facility {} - Config id {} has no shifts configured for current day. Day will be treated like a Gap Shift", cacheKey.getFacilityId(), cacheKey.getId());
		}
		if(!ObjectUtils.isEmpty(currentDayShifts)) {
			currentDayShiftForSystem.setCurrentDayShifts(currentDayShifts);
			currentDayShiftDao.storeCurrentDayShift(currentDayShiftForSystem);
		}
		processCurrentShifts(cacheKey,currentDayShifts, instant, isSystemStartup);
	}
	
	/**
	 * The weekday is read from the local date-time produced by APDateTimeConvertor.
	 */
	private static DayOfWeek getDayOfTheWeek(final Instant date) {
		LocalDateTime ldt = APDateTimeConvertor.convertToLocalDateTime(date);
		return ldt.getDayOfWeek();
	}
	
	/**
	 * For each weekday this generates back-to-back 4-minute shifts, 00:04–00:08, 00:08–00:12 and
	 * so on up to 23:52–23:56. That is 358 per day. The loop stops when the end time wraps to
	 * 00:00 and is no longer after midnight. Names look like "MONDAY00:04_daily".
	 */
	private Set<IShiftConfig> getDefaultShiftConfig() {
		Set<IShiftConfig> udtShifts = new HashSet<>();
		for (DayOfWeek day : DayOfWeek.values()) {
			LocalTime startTime = LocalTime.MIDNIGHT.plusMinutes(4);
			
			for (LocalTime endTime = LocalTime.MIDNIGHT.plusMinutes(8); endTime.isAfter(LocalTime.MIDNIGHT) && 
					!endTime.equals(LocalTime.MIDNIGHT); endTime = endTime.plusMinutes(4)) {
				// A builder bean is fetched from the context for each shift, and each builder
				// produces exactly one config.
				IShiftConfigBuilder builder = context.getBean(IShiftConfigBuilder.class);
				builder.shiftName(day.name() + startTime.toString() + "_daily")
						.startDay(day.getValue())
						.endDay(day.getValue())
						.startTime(startTime.toString())
						.endTime(endTime.toString())
						.dayType(ShiftDayType.DOW);
				udtShifts.add(builder.build());
				startTime = startTime.plusMinutes(4);
			}
		}
		
		return udtShifts;
	}
	
	/**
	 * Clears the current entry and the stored row. The history entry is kept, so the getters can
	 * still fall back to it.
	 */
	@Override
	public void deleteCurrentDayShifts(final ICacheKey cacheKey) {
		if(currentShiftConfigMap.containsKey(cacheKey)) {
			currentShiftConfigMap.remove(cacheKey);
		}
		currentDayShiftDao.deleteCurrentDayShift(cacheKey);
	}

	/**
	 * Setter injection writes the same mapper field that is also field-injected.
	 */
	@Autowired
	public void setModelMapper(final ModelMapper mapper) {
		this.mapper = mapper;
	}
	
	/**
	 * An inner, non-static class. It adds a shift name to the start, end and type held by
	 * Interval, and it is the value type of both maps.
	 */
	private class ShiftInterval extends Interval{

		private final String shiftName;

		public ShiftInterval(Instant start, Instant end, IntervalType type, String shiftName) {
			super(start, end, type);
			this.shiftName = shiftName;
		}

		public String getShiftName() {
			return shiftName;
		}

		/**
		 * Combines Interval's hash with the owning service and the name, matching the fields
		 * compared in equals.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = super.hashCode();
			result = prime * result + getEnclosingInstance().hashCode();
			result = prime * result + ((shiftName == null) ? 0 : shiftName.hashCode());
			return result;
		}
		
		/**
		 * Equal only when Interval's equality holds, the class matches, both intervals belong to
		 * the same service instance and the names match, with two null names counting as equal.
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (!super.equals(obj))
				return false;
			if (getClass() != obj.getClass())
				return false;
			ShiftInterval other = (ShiftInterval) obj;
			if (!getEnclosingInstance().equals(other.getEnclosingInstance()))
				return false;
			if (shiftName == null) {
				if (other.shiftName != null)
					return false;
			} else if (!shiftName.equals(other.shiftName))
				return false;
			return true;
		}

		@Override
		public String toString() {
			return "ShiftInterval [shiftName=" + shiftName + ", getStart()=" + getStart() + ", getEnd()=" + getEnd()
					+ ", getType()=" + getType() + "]";
		}

		/**
		 * Exposes the outer instance so that equals and hashCode can include it.
		 */
		private ShiftManagementService getEnclosingInstance() {
			return ShiftManagementService.this;
		}
		
		
	}

	/**
	 * Called by Spring to supply the context that getDefaultShiftConfig uses to obtain builders.
	 */
	public void setApplicationContext(ApplicationContext applicationContext) {
		this.context = applicationContext;
	}


}
