// Stand-in for the maker's com.galrivio.as.models library, which no registry serves.
package com.galrivio.as.models.enterprise.v1;

import java.io.Serializable;
import java.util.List;

/** Statistic read counts of one system. */
public class SystemStatisticReadCountDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String systemId;
    private String systemName;
    private String systemLabel;
    private List<StatisticReadRateDTO> statCounts;

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getSystemLabel() {
        return systemLabel;
    }

    public void setSystemLabel(String systemLabel) {
        this.systemLabel = systemLabel;
    }

    public List<StatisticReadRateDTO> getStatCounts() {
        return statCounts;
    }

    public void setStatCounts(List<StatisticReadRateDTO> statCounts) {
        this.statCounts = statCounts;
    }
}
