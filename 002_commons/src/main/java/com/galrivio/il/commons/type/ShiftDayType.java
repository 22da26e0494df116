package com.galrivio.il.commons.type;

/**
 * How the start and end days of a shift are counted: day of the week, of the month or of the
 * year.
 */
public enum ShiftDayType {
	DOW,
	DOM,
	DOY
}
