/*
 * Pairs an exclusive read rate from the parent class with the statistic it belongs to and the
 * counts of its events.
 */
package com.galrivio.il.commons.model.global;

import com.galrivio.as.models.enterprise.v1.StatisticDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Exclusive read rate of one statistic aggregated over a period, with the counts of its performance
 * events.
 */
public class AggregatedStatisticsExclusiveReadRateDTO extends ExclusiveReadRateDTO {

	private StatisticDTO statistic;
	private List<AggregatedEventDTO> events;

	public StatisticDTO getStatistic() {
		return statistic;
	}

	public void setStatistic(StatisticDTO statistic) {
		this.statistic = statistic;
	}

	public List<AggregatedEventDTO> getEvents() {
		return events;
	}

	public void setEvents(List<AggregatedEventDTO> events) {
		this.events = events;
	}

	public void addEvent(AggregatedEventDTO item) {
		// events stays null until the first add or set. addEvent appends into whatever list
		// setEvents stored, so an unmodifiable list there makes it throw
		// UnsupportedOperationException.
		if (events == null) {
			events = new ArrayList<>();
		}
		events.add(item);
	}
}
