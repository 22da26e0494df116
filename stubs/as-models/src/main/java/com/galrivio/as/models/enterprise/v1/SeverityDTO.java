// Stand-in for the maker's com.galrivio.as.models library, which no registry serves.
package com.galrivio.as.models.enterprise.v1;

import java.io.Serializable;

/** A severity level. */
public class SeverityDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String level;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
