package com.galrivio.il.commons.util;

import com.galrivio.ap.globalformat.exception.NoSupportedUnitException;
import com.galrivio.ap.globalformat.model.DistanceUnit;

import java.util.Locale;

public final class ConversionUtils {

	private ConversionUtils() {
	}

	/**
	 * Converts a distance unit as the devices send it (mm, cm, in, also spelled out, or the
	 * DistanceUnit constant name) to the DistanceUnit, ignoring case.
	 *
	 * @throws NoSupportedUnitException for a null or unknown unit
	 */
	public static DistanceUnit convertDistanceUnit(String unit) throws NoSupportedUnitException {
		if (unit != null) {
			switch (unit.trim().toLowerCase(Locale.ROOT)) {
			case "mm":
			case "millimeter":
			case "millimetre":
			case "distance_millimeter":
				return DistanceUnit.DISTANCE_MILLIMETER;
			case "cm":
			case "centimeter":
			case "centimetre":
			case "distance_centimeter":
				return DistanceUnit.DISTANCE_CENTIMETER;
			case "in":
			case "inch":
			case "inches":
			case "distance_inch":
				return DistanceUnit.DISTANCE_INCH;
			default:
				break;
			}
		}
		throw new NoSupportedUnitException("Distance unit " + unit + " is not supported");
	}
}
