/*
 * Groups one statistic with its exclusive read rates, one entry per period.
 */
package com.galrivio.il.commons.model.global;

import com.galrivio.as.models.enterprise.v1.StatisticDTO;

import java.util.List;

/**
 * The exclusive read counts of one statistic, one per period.
 */
public class StatisticExclusiveReadRateDTO {

	private StatisticDTO statistic;
	/**
	 * Null until set. The list is stored by reference, not copied.
	 */
	private List<ExclusiveReadRateDTO> data;

	public StatisticDTO getStatistic() {
		return statistic;
	}

	public void setStatistic(StatisticDTO statistic) {
		this.statistic = statistic;
	}

	public List<ExclusiveReadRateDTO> getData() {
		return data;
	}

	public void setData(List<ExclusiveReadRateDTO> data) {
		this.data = data;
	}
}
