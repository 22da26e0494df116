/*
 * Aggregated view of one device group carrying plain read rate statistics, each with its event
 * counts.
 */
package com.galrivio.il.commons.model.global;

import java.util.List;

public class DeviceGroupAggregatedDTO extends DeviceGroupAggregatedStatisticsDTO {

	private List<AggregatedStatisticsReadRateDTO> statistics;

	public List<AggregatedStatisticsReadRateDTO> getStatistics() {
		return statistics;
	}

	public void setStatistics(List<AggregatedStatisticsReadRateDTO> statistics) {
		this.statistics = statistics;
	}
}
