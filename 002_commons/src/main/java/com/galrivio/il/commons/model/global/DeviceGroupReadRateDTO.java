/*
 * Per-period view of one device group carrying plain read rate statistics.
 */
package com.galrivio.il.commons.model.global;

import java.util.List;

public class DeviceGroupReadRateDTO extends DeviceGroupStatisticReadRateDTO {

	private List<StatisticReadRateDTO> statistics;

	public List<StatisticReadRateDTO> getStatistics() {
		return statistics;
	}

	public void setStatistics(List<StatisticReadRateDTO> statistics) {
		this.statistics = statistics;
	}
}
