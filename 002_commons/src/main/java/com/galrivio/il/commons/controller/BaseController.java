/*
 * Shared date handling for controllers: request strings become UTC ZonedDateTime values, and
 * ZonedDateTime values become LocalDateTime in the JVM's zone. Strings are parsed strictly, with
 * missing time parts filled toward the start or the end of the given period depending on the
 * formatter. When no date is given, processStartDate and processEndDate fall back to the start or
 * end of today, shifted back by a number of days. The protected day counts are intended as those
 * offsets.
 */
package com.galrivio.il.commons.controller;

import com.galrivio.ap.globalformat.core.APDateTimeConvertor;
import com.galrivio.ap.globalformat.core.APDateTimeUtil;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.time.temporal.ChronoField;
import java.time.temporal.ChronoUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseController {

	private static final Logger LOGGER = LoggerFactory.getLogger(BaseController.class);

	/**
	 * Passed as minusDays, 0 keeps today, e.g. the end of the current day.
	 */
	protected static final Integer END_DAYS = 0;

	protected static final Integer HOURLY_START_DAYS = 7;
	protected static final Integer SHIFT_LEVEL_START_DAYS = 7;

	protected static final Integer DAILY_START_DAYS = 365;

	private static final String UTC = "UTC";
	/**
	 * The literal 'Z' is matched, not parsed as an offset, so the zone always comes from
	 * withZone(UTC). uuuu is used because STRICT resolution cannot resolve a yyyy year-of-era
	 * without an era.
	 */
	private static final String DATE_FORMAT = "uuuu-MM-dd['T'[HH][:mm][:ss][.SSS]['Z']]";
	// 2020-06-15 -> 2020-06-15T00:00:00.000Z
	// 2020-06-15T07 -> 2020-06-15T07:00:00.000Z
	// 2020-06-15T07:30 -> 2020-06-15T07:30:00.000Z
	// 2020-06-15T07:30:15 -> 2020-06-15T07:30:15.000Z
	// 2020-06-15T07:30:15.750Z -> 2020-06-15T07:30:15.750Z
	private static final DateTimeFormatter START_DATE_FORMATTER = new DateTimeFormatterBuilder().parseStrict()
			.appendPattern(DATE_FORMAT).parseDefaulting(ChronoField.HOUR_OF_DAY, 0)
			.parseDefaulting(ChronoField.MINUTE_OF_HOUR, 0).parseDefaulting(ChronoField.SECOND_OF_MINUTE, 0)
			.parseDefaulting(ChronoField.NANO_OF_SECOND, 0).toFormatter()
			.withResolverStyle(ResolverStyle.STRICT).withZone(ZoneId.of(UTC));

	// 2020-06-15 -> 2020-06-15T23:59:59.999Z
	// 2020-06-15T07 -> 2020-06-15T07:59:59.999Z
	// 2020-06-15T07:30 -> 2020-06-15T07:30:59.999Z
	// 2020-06-15T07:30:15 -> 2020-06-15T07:30:15.999Z
	private static final DateTimeFormatter END_DATE_FORMATTER = new DateTimeFormatterBuilder().parseStrict()
			.appendPattern(DATE_FORMAT).parseDefaulting(ChronoField.HOUR_OF_DAY, 23)
			.parseDefaulting(ChronoField.MINUTE_OF_HOUR, 59).parseDefaulting(ChronoField.SECOND_OF_MINUTE, 59)
			.parseDefaulting(ChronoField.NANO_OF_SECOND, 999999999).toFormatter()
			.withResolverStyle(ResolverStyle.STRICT).withZone(ZoneId.of(UTC));

	/**
	 * parse zone date time to local date-time based on instance (+GMT: excluding day
	 * light saving) rather than zone (+GMT: including day light saving)
	 */
	protected LocalDateTime parseToLocalDateTime(final ZonedDateTime date) {
		// Null passes through, so optional parameters stay optional.
		if (date == null) {
			return null;
		}
		try {
			// Keeps the instant and changes the zone, e.g. 2020-06-15T07:30Z in a UTC+2 system
			// zone gives 2020-06-15T09:30.
			return date.withZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
		} catch (DateTimeParseException e) {
			if (LOGGER.isErrorEnabled()) {
				LOGGER.error("Failed to parse to date " + date);
			}
			throw e;
		}
	}

	/**
	 * Method to create start-date based on given input or default is the
	 * start-of-the-day the given number of days before today.
	 */
	protected LocalDateTime processStartDate(ZonedDateTime date, Integer minusDays) {
		LocalDateTime dateTime;
		if (date != null) {
			dateTime = parseToLocalDateTime(date);
		} else {
			// minusDays is unboxed here, so it must not be null when date is null; e.g. 7 gives
			// the start of the day seven days back.
			dateTime = APDateTimeConvertor
					.convertToLocalDateTime(APDateTimeUtil.getStartOfDay(Instant.now())).minusDays(minusDays);
		}
		return dateTime;
	}

	/**
	 * Method to create end-date based on given input or default is the
	 * end-of-the-day the given number of days before today.
	 */
	protected LocalDateTime processEndDate(ZonedDateTime date, Integer minusDays) {
		LocalDateTime dateTime;
		if (date != null) {
			dateTime = parseToLocalDateTime(date);
		} else {
			// Same fallback using the end of day, e.g. END_DAYS (0) gives the end of today.
			dateTime = APDateTimeConvertor
					.convertToLocalDateTime(APDateTimeUtil.getEndOfDay(Instant.now())).minusDays(minusDays);
		}
		return dateTime;
	}
	
	/**
	 * Null gives null; malformed or impossible dates such as 2020-02-30 throw
	 * DateTimeParseException under STRICT resolution.
	 */
	protected ZonedDateTime parseStartTimeToUTC(final String startTime) {
		ZonedDateTime start = null;
		if (startTime != null) {
			start = ZonedDateTime.parse(startTime, START_DATE_FORMATTER)
					.withZoneSameInstant(ZoneId.of(UTC).normalized());
		}
		return start;
	}

	protected ZonedDateTime parseEndTimeToUTC(final String endTime) {
		ZonedDateTime end = null;
		if (endTime != null) {
			// The filled end carries nanosecond 999999999, e.g. 2020-06-15T07:30 becomes
			// 07:30:59.999999999Z.
			end = ZonedDateTime.parse(endTime, END_DATE_FORMATTER).withZoneSameInstant(ZoneId.of(UTC).normalized());
		}
		return end;
	}
	
	protected static Instant roundToFullMinute(Instant input) {
		// Yields the last millisecond before a minute boundary: 10:14:59.000 to 10:15:58.999 all
		// map to 10:14:59.999, since adding one second moves the truncation point to second 59.
		return input.plusSeconds(1).truncatedTo(ChronoUnit.MINUTES).minusMillis(1);
	}

}
