/*
 * Decides whether a configured shift starts on, or is running at, a given instant. Shift days can
 * be a day of month, a day of week or a day of year, and times are "HH:mm" strings. Each time is
 * parsed by APDateTimeFormatter and then placed on the requested day of the current week, month or
 * year by the three getCurrent...ConversedShiftTime methods. Each of those adds the parsed time's
 * offset from a parsed "0:00" to local midnight. isShiftRunning builds start and end this way,
 * moves wrapped weekly overnight shifts by a week, and tests strict containment. Two helpers map
 * shift configs and ShiftDTOs into AAPShiftDTO sets with ModelMapper.
 */
package com.galrivio.il.analytics.util;

import com.galrivio.ap.globalformat.core.APDateTimeConvertor;
import com.galrivio.ap.globalformat.core.APDateTimeFormatter;
import com.galrivio.ap.globalformat.model.TimeFormatEnum;
import com.galrivio.il.analytics.model.AAPShiftDTO;
import com.galrivio.il.commons.dao.entity.config.IShiftConfig;
import com.galrivio.il.commons.model.global.ShiftDTO;
import com.galrivio.il.commons.type.ShiftDayType;

import java.text.ParseException;
import java.time.DateTimeException;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.MonthDay;
import java.time.ZoneId;
import java.time.temporal.ChronoField;
import java.time.temporal.ChronoUnit;
import java.util.HashSet;
import java.util.Set;

import org.modelmapper.ModelMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * Utility class for Shifts
 */
public class ShiftsUtil {

    private static final Logger LOG = LoggerFactory.getLogger(ShiftsUtil.class);
    public static final String SCHEDULING_MSG = "Scheduling tasks for shift - start {} end {} - for {} {}";
    public static final String DAY_START = "00:00";
    public static final String DAY_END = "23:59";

    /**
     * Day of week uses ISO numbering (Monday 1 to Sunday 7); a day type other than the three
     * handled ones gives false.
     */
    public static boolean isShiftStartsOnDay(IShiftConfig shift, Instant instant) {
		boolean result = false;
		LocalDateTime date = APDateTimeConvertor.convertToLocalDateTime(instant);
		if (ShiftDayType.DOM.equals(shift.getDayType())) {
			result = shift.getStartDay().equals(date.getDayOfMonth());
		} else if (ShiftDayType.DOW.equals(shift.getDayType())) {
			result = shift.getStartDay().equals(date.getDayOfWeek().getValue());
		} else if (ShiftDayType.DOY.equals(shift.getDayType())) {
			result = shift.getStartDay().equals(date.getDayOfYear());
		}
		return result;
	}

    public static boolean isShiftRunning(IShiftConfig shift, Instant instant) {
		LocalDateTime shiftStartTime = null;
		LocalDateTime shiftEndTime = null;

		LocalDateTime date = APDateTimeConvertor.convertToLocalDateTime(instant);

		// For day-of-month shifts, start and end both take the month of the instant. An impossible
		// day, such as 31 in April, throws DateTimeException, which is caught here, leaving null
		// and a false result.
		if (ShiftDayType.DOM.equals(shift.getDayType())) {
			try {
				shiftStartTime = getLocalDateTime(shift.getStartTime(),
						MonthDay.of(date.getMonth(), shift.getStartDay()));
				shiftEndTime = getLocalDateTime(shift.getEndTime(),
						MonthDay.of(date.getMonth(), shift.getEndDay()));
			} catch (DateTimeException e) {
				LOG.debug("Shift day does not exist in month {}", date.getMonth(), e);
			}
		} else if (ShiftDayType.DOW.equals(shift.getDayType())) {
			shiftStartTime = getLocalDateTime(shift.getStartTime(), DayOfWeek.of(shift.getStartDay()));
			// The end goes through getEndTime, so it covers the whole last minute of the shift
			// rather than stopping at its start.
			shiftEndTime = getEndTime(shift.getEndTime(), DayOfWeek.of(shift.getEndDay()));

			DayOfWeek currentDow = instant.atZone(ZoneId.systemDefault()).getDayOfWeek();
			// Example: a shift from Friday 22:00 to Monday 06:00 builds a start later than its end
			// within the same week. From Friday to Sunday the end moves to next Monday; from
			// Monday to Thursday the start moves back to the previous Friday.
			if (shift.getIsOvernight() && shiftStartTime != null && shiftEndTime != null
					&& shiftStartTime.isAfter(shiftEndTime)) {
				if (currentDow.compareTo(DayOfWeek.of(shift.getStartDay())) >= 0) {
					shiftEndTime = shiftEndTime.plus(7, ChronoUnit.DAYS);
				} else {
					shiftStartTime = shiftStartTime.minus(7, ChronoUnit.DAYS);
				}
			}
		} else if (ShiftDayType.DOY.equals(shift.getDayType())) {
			shiftStartTime = getLocalDateTime(shift.getStartTime(), shift.getStartDay());
			shiftEndTime = getLocalDateTime(shift.getEndTime(), shift.getEndDay());
		}

		// Both bounds are strict, so an instant exactly equal to the start never counts as
		// running.
		return ((shiftStartTime != null && shiftStartTime.isBefore(date))
				&& (shiftEndTime != null && shiftEndTime.isAfter(date)));

	}

    /**
     * Returns null when the time cannot be parsed.
     */
    public static LocalDateTime getLocalDateTime(String time, int dayOfYear) {
        LOG.debug("Getting time for {} for year {}", time, dayOfYear);
        try {
            return getCurrentYearConversedShiftTime(APDateTimeFormatter
                    .formatTimeStringToDate(time, TimeFormatEnum.PURE_TIME_24HOUR).toInstant(), dayOfYear);
        } catch (ParseException e) {
            LOG.warn("Could not parse the time {} Error {}", time, e);
        }
        return null;
    }

    public static LocalDateTime getLocalDateTime(String time, MonthDay dayOfMonth) {
        LOG.debug("Getting time for {} for month day {} {}", time, dayOfMonth.getDayOfMonth(),
                dayOfMonth.getMonthValue());
        try {
            return getCurrentMonthConversedShiftTime(APDateTimeFormatter
                    .formatTimeStringToDate(time, TimeFormatEnum.PURE_TIME_24HOUR).toInstant(), dayOfMonth);
        } catch (ParseException e) {
            LOG.warn("Could not parse the time {}", time, e);
        }
        return null;
    }

    public static LocalDateTime getLocalDateTime(String time, DayOfWeek dayOfWeek) {
        LOG.debug("Getting time for {} for day {}", time, dayOfWeek);
        try {
            return getCurrentWeekConversedShiftTime(APDateTimeFormatter
                            .formatTimeStringToDate(time, TimeFormatEnum.PURE_TIME_24HOUR).toInstant(),
                    dayOfWeek == null ? "" : dayOfWeek.name() == null ? "" : dayOfWeek.name());
        } catch (ParseException e) {
            LOG.warn("Could not parse the time {}", time, e);
        }
        return null;
    }

    public static LocalDateTime getEndTime(String endTime, DayOfWeek dayOfWeek) {
    	LOG.debug("Getting end time for {} for day {}", endTime, dayOfWeek);
    	LocalDateTime end = getLocalDateTime(endTime, dayOfWeek);
    	if (null != end) {
    		// "00:00" or "23:59" become the last nanosecond of the given day, for example Monday
    		// 23:59:59.999999999. Any other time ends one nanosecond before the minute, so "17:30"
    		// gives 17:29:59.999999999. LocalTime.parse needs a two-digit hour here.
    		if (LocalTime.parse(endTime).equals(LocalTime.MIDNIGHT)) {
        		end = end.plusDays(1);
        	} else if (LocalTime.parse(endTime).equals(LocalTime.parse(DAY_END))) {
        		end = end.plusMinutes(1);
        	}
        	end = end.minusNanos(1);
        	LOG.debug("End time for {} for day {} is {}", endTime, dayOfWeek, end);
        	return end;
    	}
    	return null;
    }

    /**
     * converts the epoch time in instant to a LocalDateTime based on the local time zone
     *
     * @param shiftConfig - time in Instance based on Format (hh:mm)
     * @return LocalDateTime object for the time
     */
    public static LocalDateTime getCurrentWeekConversedShiftTime(Instant shiftConfig, String dayOfWeek) {

        // Three minutes are added before choosing the date. At Sunday 23:58 the base becomes
        // Monday 00:01, so the following week is used.
        LocalDateTime shiftTime = LocalDateTime.now().plusMinutes(3);
        shiftTime = shiftTime.withHour(0).withMinute(0).withSecond(0).withNano(0);
        // Setting DAY_OF_WEEK stays within the Monday-based week of the base date: from a
        // Wednesday, MONDAY moves two days back.
        shiftTime = shiftTime.with(ChronoField.DAY_OF_WEEK, getDayOfTheWeek(dayOfWeek));
        //magic to figure out the local time - take the utc time for 0:00, subtract it from the saved one and add it time
        Instant shiftConfigStart = null;
        try {
            shiftConfigStart = APDateTimeFormatter.formatTimeStringToDate("0:00", TimeFormatEnum.PURE_TIME_24HOUR)
                    .toInstant();
        } catch (ParseException e) {
            LOG.error("error while parsing 0:00 using ap date time formattter, Error {} ", e);
            return null;
        }

        // Only the difference between the two parsed instants is used, so a date that the
        // formatter gives to both drops out. For example, "06:30" minus "0:00" is 23400000 ms,
        // which is 6 h 30 min added to midnight after scaling to nanoseconds.
        shiftTime = shiftTime.plusNanos((shiftConfig.toEpochMilli() - shiftConfigStart.toEpochMilli()) * 1000000L);
        LOG.debug("shiftConfig: {}. shiftConfigStart: {}. ShiftTime: {}", shiftConfig, shiftConfigStart, shiftTime);

        return shiftTime;
    }

    /**
     * Needs an exact upper-case constant name such as "MONDAY"; anything else throws
     * IllegalArgumentException.
     */
    private static int getDayOfTheWeek(String dayOfWeek) {
        return DayOfWeek.valueOf(dayOfWeek).getValue();
    }


    public static LocalDateTime getCurrentMonthConversedShiftTime(Instant shiftConfig, MonthDay dayOfMonth) {
        LocalDateTime shiftTime = LocalDateTime.now().plusMinutes(3);
        shiftTime = shiftTime.withHour(0).withMinute(0).withSecond(0).withNano(0);
        // Setting the month first clamps the current day, so 31 January becomes the end of
        // February. The requested day is then applied, and a day that month lacks throws
        // DateTimeException.
        shiftTime = shiftTime.with(ChronoField.MONTH_OF_YEAR, (long) dayOfMonth.getMonthValue());
        shiftTime = shiftTime.with(ChronoField.DAY_OF_MONTH, (long) dayOfMonth.getDayOfMonth());
        //magic to figure out the local time - take the utc time for 0:00, subtract it from the saved one and add it time
        Instant shiftConfigStart = null;
        try {
            shiftConfigStart = APDateTimeFormatter.formatTimeStringToDate("0:00", TimeFormatEnum.PURE_TIME_24HOUR)
                    .toInstant();
        } catch (ParseException e) {
            LOG.error("error while parsing 0:00 using ap date time formattter", e);
            return null;
        }
        shiftTime = shiftTime.plusNanos((shiftConfig.toEpochMilli() - shiftConfigStart.toEpochMilli()) * 1000000L);
        LOG.debug("shiftConfig: {}. shiftConfigStart: {}. ShiftTime: {}", shiftConfig, shiftConfigStart, shiftTime);
        return shiftTime;
    }

    public static LocalDateTime getCurrentYearConversedShiftTime(Instant shiftConfig, int dayOfYear) {
        LocalDateTime shiftTime = LocalDateTime.now().plusMinutes(3);
        shiftTime = shiftTime.withHour(0).withMinute(0).withSecond(0).withNano(0);
        // Day 366 in a non-leap year throws DateTimeException, which neither this method nor
        // getLocalDateTime(String, int) catches.
        shiftTime = shiftTime.with(ChronoField.DAY_OF_YEAR, (long) dayOfYear);

        Instant shiftConfigStart = null;
        try {
            shiftConfigStart = APDateTimeFormatter.formatTimeStringToDate("0:00", TimeFormatEnum.PURE_TIME_24HOUR)
                    .toInstant();
        } catch (ParseException e) {
            LOG.error("error while parsing 0:00 using ap date time formattter", e);
            return null;
        }
        shiftTime = shiftTime.plusNanos((shiftConfig.toEpochMilli() - shiftConfigStart.toEpochMilli()) * 1000000L);
        LOG.debug("shiftConfig: {}. shiftConfigStart: {}. ShiftTime: {}", shiftConfig, shiftConfigStart, shiftTime);

        return shiftTime;
    }
    public static <T extends IShiftConfig> Set<AAPShiftDTO> convertToAAPShiftDTO(Set<T> shifts,
            ModelMapper mapper) {
    	// Null or empty input yields an empty, modifiable set; mapped DTOs that are equal collapse
    	// into one entry.
    	Set<AAPShiftDTO> convertedSet = new HashSet<>();
        if (!CollectionUtils.isEmpty(shifts)) {
        	shifts.forEach(shift -> convertedSet.add(mapper.map(shift, AAPShiftDTO.class)));
		}
        return convertedSet;
	}

	public static Set<AAPShiftDTO> convertShiftDTOToAAPShiftDTO(Set<ShiftDTO> shifts,
			ModelMapper mapper) {
		Set<AAPShiftDTO> convertedSet = new HashSet<>();
        if (!CollectionUtils.isEmpty(shifts)) {
        	shifts.forEach(shift -> {
        		AAPShiftDTO convertedShift = mapper.map(shift, AAPShiftDTO.class);
        		// The day type is set after mapping from the DTO's name string; a string that is
        		// not a ShiftDayType constant throws IllegalArgumentException.
        		convertedShift.setDayType(ShiftDayType.valueOf(shift.getDayType()));
        		convertedSet.add(convertedShift);
        	});
		}
        return convertedSet;
	}
}
