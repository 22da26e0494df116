/*
 * Per-period view of one device carrying plain read rate statistics.
 */
package com.galrivio.il.commons.model.global;

import java.util.List;

public class DeviceReadRateDTO extends DeviceStatisticReadRateDTO {

	private List<StatisticReadRateDTO> statistics;

	public List<StatisticReadRateDTO> getStatistics() {
		return statistics;
	}

	public void setStatistics(List<StatisticReadRateDTO> statistics) {
		this.statistics = statistics;
	}
}
