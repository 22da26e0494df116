/*
 * Pairs one statistic with its read counts, one entry per period. The setter keeps the caller's
 * list itself, so later changes to that list show through getData.
 */
package com.galrivio.il.commons.model.global;

import com.galrivio.as.models.enterprise.v1.ReadCountDTO;
import com.galrivio.as.models.enterprise.v1.StatisticDTO;

import java.util.List;

/**
 * The read counts of one statistic, one per period.
 */
public class StatisticReadRateDTO {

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
