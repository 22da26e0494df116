package com.galrivio.il.commons.util;

import com.galrivio.ap.decryptor.rsa.RSADecryptor;
import com.galrivio.as.models.common.v1.util.Utils;

import java.io.IOException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;
import org.springframework.util.ObjectUtils;

/**
 * Common utility methods.
 *
 */
public class CommonUtils extends Utils {
	private static final Logger LOGGER = LoggerFactory.getLogger(CommonUtils.class);
	/**
	 * One decryptor instance is shared by every caller of rsaDecrypt and rsaDecryptUsingPEM.
	 */
	private static final RSADecryptor DESCRIPTOR = new RSADecryptor();

	private CommonUtils() {

	}

	/**
	 * Splits on commas only. Entries are not trimmed, duplicates collapse and order is lost, so
	 * "a,b,a" gives {a, b}. Null or "" gives an empty set.
	 */
	public static Set<String> splitConditionsbyComma(final String conditionList) {

		if (conditionList == null || conditionList.isEmpty()) {
			return Collections.emptySet();
		}
		final List<String> conditions = Arrays.asList(conditionList.split(","));
		return new HashSet<>(conditions);
	}

	/**
	 * Allow format a string that contains {0} {1} parameters
	 * 
	 * @param str  The string that you want to format, to add to dynamic parameters,
	 *             you can add {0}, {1} and so...
	 * @param args any the values to replace in the string
	 * @return The string formatted.
	 */
	public static String formatString(final String str, final String... args) {
		String formattedString = str;
		// Placeholders are replaced in index order, so a {1} inside args[0] is itself replaced on
		// the next pass.
		for (int i = 0; i < args.length; i++) {
			final String toreplace = "\\{" + i + "\\}";
			// quoteReplacement keeps $ and \ in the argument literal instead of treating them as
			// group references.
			formattedString = formattedString.replaceAll(toreplace, Matcher.quoteReplacement(args[i]));
		}

		return formattedString;
	}

	/**
	 * Generates the partition key for the data based on year and day.
	 *
	 * @param year The year of the data.
	 * @param day  The day of the data.
	 * @return The generated partition key.
	 */
	public static Integer generatePartitionKey(final Integer year, final Integer day) {
		if (year == null || day == null || year < 0 || day < 0) {
			return null;
		}
		final var partitionKey = new StringBuilder();
		// The day is zero-padded to three digits so keys sort like dates: year 2024, day 5 gives
		// 2024005.
		partitionKey.append(Integer.toString(year)).append(String.format("%03d", day));
		return Integer.parseInt(partitionKey.toString());
	}

	public static Integer generateDailyPartitionKey(final Instant now) {
		if (ObjectUtils.isEmpty(now)) {
			return null;
		}

		// UTC keeps the key independent of the server's default zone.
		final var currentTime = now.atZone(ZoneId.of("UTC"));
		return generatePartitionKey(currentTime.getYear(), currentTime.getDayOfYear());
	}

	public static Integer generateHourlyPartitionKey(final Instant now) {
		if (ObjectUtils.isEmpty(now)) {
			return null;
		}
		final var currentTime = now.atZone(ZoneId.of("UTC"));
		return generatePartitionKey(currentTime.getYear(), currentTime.getDayOfYear(), currentTime.getHour());
	}

	/**
	 * Generates the partition key for the data based on year, day and hour.
	 *
	 * @param year The year of the data.
	 * @param day  The day of the data.
	 * @param hour The hour of the data (0-23).
	 * @return The generated partition key.
	 */
	private static Integer generatePartitionKey(final Integer year, final Integer day, final Integer hour) {
		if (year == null || day == null || hour == null || year < 0 || day < 0) {
			return null;
		}
		final var partitionKey = new StringBuilder();
		// Appends a two-digit hour: year 2024, day 5, hour 7 gives 202400507. The hour is not
		// range-checked. From year 21475 upward the digits exceed int range and parseInt throws.
		partitionKey.append(Integer.toString(year)).append(String.format("%03d", day)).append(String.format("%02d", hour));
		return Integer.parseInt(partitionKey.toString());
	}

	public static List<Integer> getDailyPartitionKeysInRange(final Instant start, final Instant end) {
		final var startTime = start.atZone(ZoneId.of("UTC"));
		final var endTime = end.atZone(ZoneId.of("UTC"));
		final List<Integer> partitions = new ArrayList<>();

		// Both ends are truncated to UTC midnight and both are included. A start after the end
		// yields an empty list. 2024-12-31T23:00Z to 2025-01-01T01:00Z gives [2024366, 2025001].
		var ldtStart = startTime.truncatedTo(java.time.temporal.ChronoUnit.DAYS);
		final var ldtEnd = endTime.truncatedTo(java.time.temporal.ChronoUnit.DAYS);

		while (!ldtStart.isAfter(ldtEnd)) {
			partitions.add(generatePartitionKey(ldtStart.getYear(), ldtStart.getDayOfYear()));
			ldtStart = ldtStart.plusDays(1);
		}
		return partitions;
	}

	public static List<Integer> getHourlyPartitionKeysInRange(final Instant start, final Instant end) {
		final var startTime = start.atZone(ZoneId.of("UTC"));
		final var endTime = end.atZone(ZoneId.of("UTC"));
		final List<Integer> partitions = new ArrayList<>();

		// Same inclusive walk, one key per UTC hour: 10:59 to 11:00 yields two keys.
		var ldtStart = startTime.truncatedTo(java.time.temporal.ChronoUnit.HOURS);
		final var ldtEnd = endTime.truncatedTo(java.time.temporal.ChronoUnit.HOURS);

		while (!ldtStart.isAfter(ldtEnd)) {
			partitions.add(generatePartitionKey(ldtStart.getYear(), ldtStart.getDayOfYear(), ldtStart.getHour()));
			ldtStart = ldtStart.plusHours(1);
		}
		return partitions;
	}

	public static String rsaDecrypt(final String password) {
		return DESCRIPTOR.rsaDecrypt(password);
	}

	public static String rsaDecryptUsingPEM(final String password) {
		return DESCRIPTOR.rsaDecryptUsingPEM(password, true);
	}

	public static int compare(Resource o1, Resource o2) {
		// getFile throws IOException for resources not backed by a file, and such pairs compare as
		// equal (0).
		try {
			final String fileName1 = o1.getFile().getName();
			final String fileName2 = o2.getFile().getName();
			return fileName1.compareTo(fileName2);
		} catch (IOException e) {
			LOGGER.debug(e.getMessage(), e);
			return 0;
		}
	}

	/**
	 * A null side counts as absent and the other value is returned. The result is null only when
	 * both are null.
	 */
	public static Float maxValue(Float a, Float b) {
		if (a == null && b == null) {
			return null;
		}
		if (a == null) {
			return b;
		} else if (b == null) {
			return a;
		}
		return Math.max(a, b);
	}

	public static Float minValue(Float a, Float b) {
		if (a == null && b == null) {
			return null;
		}
		if (a == null) {
			return b;
		} else if (b == null) {
			return a;
		}
		return Math.min(a, b);
	}

	// Computes the start date by subtracting the duration in the given unit from the end date
	public static LocalDateTime getStartDate(final Long duration, final String historyDurationUnit, final LocalDateTime endDate) {
		LocalDateTime startDate;

		// The unit match is case-insensitive, and a null unit makes the switch throw
		// NullPointerException. minusMonths clamps the day: 2024-03-31 minus 1 month is
		// 2024-02-29.
		switch (StringUtils.lowerCase(historyDurationUnit)) {
		case "seconds":
			startDate = endDate.minusSeconds(duration);
			break;
		case "minutes":
			startDate = endDate.minusMinutes(duration);
			break;
		case "hours":
			startDate = endDate.minusHours(duration);
			break;
		case "days":
			startDate = endDate.minusDays(duration);
			break;
		case "weeks":
			startDate = endDate.minusWeeks(duration);
			break;
		case "months":
			startDate = endDate.minusMonths(duration);
			break;
		case "years":
			startDate = endDate.minusYears(duration);
			break;
		default:
			// Defaulting to hours for any other unit
			startDate = endDate.minusHours(duration);
			break;
		}
		return startDate;
	}

	/*
	 * Current time truncated to whole seconds.
	 */
	public static Instant nowTruncatedToSeconds() {
		// The system zone does not change the resulting instant; truncation only drops the
		// fraction of a second.
		return ZonedDateTime.now().truncatedTo(ChronoUnit.SECONDS).toInstant();
	}

	public static long secondsBetween(final Instant startInstant, final Instant endInstant) {
		// Negative when the end precedes the start. Partial seconds are dropped, so 1.9 s gives 1.
		return ChronoUnit.SECONDS.between(startInstant, endInstant);
	}

}
