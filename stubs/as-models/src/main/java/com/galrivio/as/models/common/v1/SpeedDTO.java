// Stand-in for the maker's com.galrivio.as.models library, which no registry serves.
package com.galrivio.as.models.common.v1;

import java.io.Serializable;

/** A speed value and its unit. */
public class SpeedDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Float speed;
    private String unit;

    public Float getSpeed() {
        return speed;
    }

    public void setSpeed(Float speed) {
        this.speed = speed;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
