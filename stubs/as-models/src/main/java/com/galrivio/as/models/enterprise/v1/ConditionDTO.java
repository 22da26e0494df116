// Stand-in for the maker's com.galrivio.as.models library, which no registry serves.
package com.galrivio.as.models.enterprise.v1;

import java.io.Serializable;

/** A condition: id, level name and name. */
public class ConditionDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String conditionId;
    private String level;
    private String name;

    public String getConditionId() {
        return conditionId;
    }

    public void setConditionId(String conditionId) {
        this.conditionId = conditionId;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
