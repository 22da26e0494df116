// Stand-in for the maker's com.galrivio.as.models library, which no registry serves.
package com.galrivio.as.models.enterprise.v1;

import java.io.Serializable;
import java.util.List;

/** Read counts of one statistic. */
public class StatisticReadRateDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private StatisticDTO statistic;
    private List<ReadCountDTO> data;

    public StatisticDTO getStatistic() {
        return statistic;
    }

    public void setStatistic(StatisticDTO statistic) {
        this.statistic = statistic;
    }

    public List<ReadCountDTO> getData() {
        return data;
    }

    public void setData(List<ReadCountDTO> data) {
        this.data = data;
    }
}
