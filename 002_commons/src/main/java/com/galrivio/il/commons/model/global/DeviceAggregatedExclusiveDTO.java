/*
 * A device aggregate carrying exclusive read rate statistics, each with its event counts; equality
 * is still by device identity alone.
 */
package com.galrivio.il.commons.model.global;

import java.util.List;

public class DeviceAggregatedExclusiveDTO extends DeviceAggregatedStatisticsDTO {

	private List<AggregatedStatisticsExclusiveReadRateDTO> statistics;

	public List<AggregatedStatisticsExclusiveReadRateDTO> getStatistics() {
		return statistics;
	}

	public void setStatistics(List<AggregatedStatisticsExclusiveReadRateDTO> statistics) {
		this.statistics = statistics;
	}
}
