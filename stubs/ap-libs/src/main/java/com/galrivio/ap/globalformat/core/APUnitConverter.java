// Stand-in for the maker's com.galrivio.ap library, which no registry serves.
package com.galrivio.ap.globalformat.core;

import com.galrivio.ap.globalformat.model.DistanceUnit;

/** Converts values between units. */
public final class APUnitConverter {

    private APUnitConverter() {
    }

    /** The value in fromUnit expressed in toUnit, e.g. 1 DISTANCE_INCH gives 2.54 DISTANCE_CENTIMETER. */
    public static double convertDistance(double value, DistanceUnit fromUnit, DistanceUnit toUnit) {
        return fromUnit == toUnit ? value : value * fromUnit.getMillimeters() / toUnit.getMillimeters();
    }
}
