// Stand-in for the maker's com.galrivio.as.models library, which no registry serves.
package com.galrivio.as.models.enterprise.v1;

import com.galrivio.as.models.common.v1.DateDTO;
import com.galrivio.as.models.common.v1.StatLevelDTO;
import java.io.Serializable;

/** A statistic with its condition, level, threshold and dates. */
public class StatisticDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String statisticId;
    private String name;
    private Float threshold;
    private ConditionDTO condition;
    private StatLevelDTO statLevel;
    private DateDTO dateAdded;
    private DateDTO lastModified;

    public String getStatisticId() {
        return statisticId;
    }

    public void setStatisticId(String statisticId) {
        this.statisticId = statisticId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Float getThreshold() {
        return threshold;
    }

    public void setThreshold(Float threshold) {
        this.threshold = threshold;
    }

    public ConditionDTO getCondition() {
        return condition;
    }

    public void setCondition(ConditionDTO condition) {
        this.condition = condition;
    }

    public StatLevelDTO getStatLevel() {
        return statLevel;
    }

    public void setStatLevel(StatLevelDTO statLevel) {
        this.statLevel = statLevel;
    }

    public DateDTO getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(DateDTO dateAdded) {
        this.dateAdded = dateAdded;
    }

    public DateDTO getLastModified() {
        return lastModified;
    }

    public void setLastModified(DateDTO lastModified) {
        this.lastModified = lastModified;
    }
}
