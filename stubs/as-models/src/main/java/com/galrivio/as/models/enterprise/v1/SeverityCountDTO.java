// Stand-in for the maker's com.galrivio.as.models library, which no registry serves.
package com.galrivio.as.models.enterprise.v1;

import java.io.Serializable;

/** Number of events of a severity. */
public class SeverityCountDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private SeverityDTO severity;
    private Long count;

    public SeverityDTO getSeverity() {
        return severity;
    }

    public void setSeverity(SeverityDTO severity) {
        this.severity = severity;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }
}
