// Stand-in for the maker's com.galrivio.as.models library, which no registry serves.
package com.galrivio.as.models.common.v1;

import com.galrivio.as.models.common.v1.enums.StatLevelEnum;
import java.io.Serializable;

/** Statistic level and its display label. */
public class StatLevelDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private StatLevelEnum level;
    private String label;

    public StatLevelEnum getLevel() {
        return level;
    }

    public void setLevel(StatLevelEnum level) {
        this.level = level;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
