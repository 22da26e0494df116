/*
 * Tests fix two rules of ShiftsUtil. An end time lies one nanosecond before the end minute, and
 * both 00:00 and 23:59 mean the end of the day. An overnight shift from Sunday to Monday runs
 * across the boundary of the week. Instants are built in the system default zone, the same zone
 * the test converts with.
 */
package com.galrivio.il.analytics.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;

import org.junit.jupiter.api.Test;

import com.galrivio.il.analytics.model.AAPShiftDTO;
import com.galrivio.il.commons.type.ShiftDayType;

/** The shift rules that the daily shift loading and the shift statistics rest on. */
class ShiftsUtilTest {

	@Test
	void shiftEndIsTheLastNanosecondBeforeTheEnd() {
		// Monday 00:00, the base from which the expected ends are derived.
		LocalDateTime monday = ShiftsUtil.getLocalDateTime("00:00", DayOfWeek.MONDAY);
		assertEquals(monday.plusDays(1).minusNanos(1), ShiftsUtil.getEndTime("00:00", DayOfWeek.MONDAY));
		// 23:59 gives Monday 23:59:59.999999999, the same as 00:00, and not one minute earlier.
		assertEquals(monday.plusDays(1).minusNanos(1), ShiftsUtil.getEndTime("23:59", DayOfWeek.MONDAY));
		// 06:00 gives Monday 05:59:59.999999999.
		assertEquals(monday.plusHours(6).minusNanos(1), ShiftsUtil.getEndTime("06:00", DayOfWeek.MONDAY));
	}

	@Test
	void overnightShiftRunsAcrossTheWeekEnd() {
		AAPShiftDTO shift = new AAPShiftDTO();
		shift.setDayType(ShiftDayType.DOW);
		shift.setStartDay(DayOfWeek.SUNDAY.getValue());
		shift.setEndDay(DayOfWeek.MONDAY.getValue());
		shift.setStartTime("22:00");
		shift.setEndTime("06:00");
		shift.setIsOvernight(true);
		LocalDateTime sunday = ShiftsUtil.getLocalDateTime("00:00", DayOfWeek.SUNDAY);
		LocalDateTime monday = ShiftsUtil.getLocalDateTime("00:00", DayOfWeek.MONDAY);
		// Sunday 23:00 lies after the 22:00 start, so the shift is running.
		assertTrue(ShiftsUtil.isShiftRunning(shift, sunday.with(LocalTime.of(23, 0)).atZone(ZoneId.systemDefault()).toInstant()));
		// Monday 02:00 lies on the next day of the week and before the 06:00 end, so the shift is
		// still running.
		assertTrue(ShiftsUtil.isShiftRunning(shift, monday.with(LocalTime.of(2, 0)).atZone(ZoneId.systemDefault()).toInstant()));
		// Monday 07:00 lies after the 06:00 end, so the shift is not running.
		assertFalse(ShiftsUtil.isShiftRunning(shift, monday.with(LocalTime.of(7, 0)).atZone(ZoneId.systemDefault()).toInstant()));
	}
}
