// Stand-in for the maker's com.galrivio.as.models library, which no registry serves.
package com.galrivio.as.models.enterprise.v1;

import com.galrivio.as.models.common.v1.DateDTO;
import java.io.Serializable;

/** Read count of a condition over a time range. */
public class ReadCountDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String conditionName;
    private Long conditionCount;
    private Long validObjectCount;
    private Float readRate;
    private Float expectedReadRate;
    private Float movingAverageReadRate;
    private DateDTO startTime;
    private DateDTO endTime;

    public String getConditionName() {
        return conditionName;
    }

    public void setConditionName(String conditionName) {
        this.conditionName = conditionName;
    }

    public Long getConditionCount() {
        return conditionCount;
    }

    public void setConditionCount(Long conditionCount) {
        this.conditionCount = conditionCount;
    }

    public Long getValidObjectCount() {
        return validObjectCount;
    }

    public void setValidObjectCount(Long validObjectCount) {
        this.validObjectCount = validObjectCount;
    }

    public Float getReadRate() {
        return readRate;
    }

    public void setReadRate(float readRate) {
        this.readRate = readRate;
    }

    public Float getExpectedReadRate() {
        return expectedReadRate;
    }

    public void setExpectedReadRate(Float expectedReadRate) {
        this.expectedReadRate = expectedReadRate;
    }

    public Float getMovingAverageReadRate() {
        return movingAverageReadRate;
    }

    public void setMovingAverageReadRate(Float movingAverageReadRate) {
        this.movingAverageReadRate = movingAverageReadRate;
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
