// Stand-in for the maker's com.galrivio.ap library, which no registry serves.
package com.galrivio.ap.globalformat.model;

/** Distance units, each with its length in millimetres. */
public enum DistanceUnit {
    DISTANCE_MILLIMETER(1.0),
    DISTANCE_CENTIMETER(10.0),
    DISTANCE_INCH(25.4);

    private final double millimeters;

    DistanceUnit(double millimeters) {
        this.millimeters = millimeters;
    }

    public double getMillimeters() {
        return millimeters;
    }
}
