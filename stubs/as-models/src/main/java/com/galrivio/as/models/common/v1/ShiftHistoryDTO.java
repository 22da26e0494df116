// Stand-in for the maker's com.galrivio.as.models library, which no registry serves.
package com.galrivio.as.models.common.v1;

import java.io.Serializable;

/** A shift: its name, day label, start and end. */
public class ShiftHistoryDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private DisplayPayloadDTO name;
    private String dayLabel;
    private DateDTO startTime;
    private DateDTO endTime;

    public DisplayPayloadDTO getName() {
        return name;
    }

    public void setName(DisplayPayloadDTO name) {
        this.name = name;
    }

    public String getDayLabel() {
        return dayLabel;
    }

    public void setDayLabel(String dayLabel) {
        this.dayLabel = dayLabel;
    }

    public DateDTO getStartTime() {
        return startTime;
    }

    public void setStartTime(DateDTO startTime) {
        this.startTime = startTime;
    }

    public DateDTO getEndTime() {
        return endTime;
    }

    public void setEndTime(DateDTO endTime) {
        this.endTime = endTime;
    }
}
