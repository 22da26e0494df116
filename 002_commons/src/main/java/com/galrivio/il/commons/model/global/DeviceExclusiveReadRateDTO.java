/*
 * Per-period view of one device carrying exclusive read rate statistics; it inherits the
 * device-only equality.
 */
package com.galrivio.il.commons.model.global;

import java.util.List;

public class DeviceExclusiveReadRateDTO extends DeviceStatisticReadRateDTO {

	private List<StatisticExclusiveReadRateDTO> statistics;

	public List<StatisticExclusiveReadRateDTO> getStatistics() {
		return statistics;
	}

	public void setStatistics(List<StatisticExclusiveReadRateDTO> statistics) {
		this.statistics = statistics;
	}
}
