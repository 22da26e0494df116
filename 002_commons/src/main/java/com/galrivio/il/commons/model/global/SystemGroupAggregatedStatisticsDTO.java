/*
 * Holds one system group's id and name, its valid object count, the day count as text and its
 * per-statistic aggregated read rates. The constructor sets only the group id and name. The count,
 * the day count and the list stay null until set, and addStatistic creates the list lazily.
 */
package com.galrivio.il.commons.model.global;

import java.util.ArrayList;
import java.util.List;

/**
 * The read rates of the statistics of one system group aggregated over a period.
 */
public class SystemGroupAggregatedStatisticsDTO {

	private String systemGroupId;
	private String systemGroupName;
	private Long validObjectCount;
	private String noOfDays;
	private List<AggregatedStatisticsReadRateDTO> statistics;

	/**
	 * This is the only constructor, so the id and name are fixed at creation unless a setter later
	 * changes them.
	 */
	public SystemGroupAggregatedStatisticsDTO(String systemGroupId, String systemGroupName) {
		this.systemGroupId = systemGroupId;
		this.systemGroupName = systemGroupName;
	}

	public String getSystemGroupId() {
		return systemGroupId;
	}

	public void setSystemGroupId(String systemGroupId) {
		this.systemGroupId = systemGroupId;
	}

	public String getSystemGroupName() {
		return systemGroupName;
	}

	public void setSystemGroupName(String systemGroupName) {
		this.systemGroupName = systemGroupName;
	}

	public Long getValidObjectCount() {
		return validObjectCount;
	}

	public void setValidObjectCount(Long validObjectCount) {
		this.validObjectCount = validObjectCount;
	}

	public String getNoOfDays() {
		return noOfDays;
	}

	public void setNoOfDays(String noOfDays) {
		this.noOfDays = noOfDays;
	}

	public List<AggregatedStatisticsReadRateDTO> getStatistics() {
		return statistics;
	}

	public void setStatistics(List<AggregatedStatisticsReadRateDTO> statistics) {
		this.statistics = statistics;
	}

	/**
	 * Adds to the held list in call order. A list supplied through setStatistics is changed in
	 * place.
	 */
	public void addStatistic(AggregatedStatisticsReadRateDTO item) {
		if (statistics == null) {
			statistics = new ArrayList<>();
		}
		statistics.add(item);
	}
}
