/*
 * Holds one system's identity, its valid and invalid object counts, the day count as text, a
 * no-read threshold and its per-statistic aggregated read rates. The constructor fills only the id
 * and name. Every other field stays null until set, and the statistics list is created on the
 * first addStatistic call.
 */
package com.galrivio.il.commons.model.global;

import java.util.ArrayList;
import java.util.List;

/**
 * The read rates of the statistics of one system aggregated over a period.
 */
public class SystemAggregatedStatisticsDTO {

	private String systemId;
	private String systemName;
	private Long validObjectCount;
	private Long inValidObjectCount;
	private String noOfDays;
	private Integer noReadThreshold;
	private List<AggregatedStatisticsReadRateDTO> statistics;

	/**
	 * There is no no-argument constructor, so the id and name must be known when the object is
	 * built.
	 */
	public SystemAggregatedStatisticsDTO(String systemId, String systemName) {
		this.systemId = systemId;
		this.systemName = systemName;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public Long getValidObjectCount() {
		return validObjectCount;
	}

	public void setValidObjectCount(Long validObjectCount) {
		this.validObjectCount = validObjectCount;
	}

	public Long getInValidObjectCount() {
		return inValidObjectCount;
	}

	public void setInValidObjectCount(Long inValidObjectCount) {
		this.inValidObjectCount = inValidObjectCount;
	}

	public String getNoOfDays() {
		return noOfDays;
	}

	public void setNoOfDays(String noOfDays) {
		this.noOfDays = noOfDays;
	}

	public Integer getNoReadThreshold() {
		return noReadThreshold;
	}

	public void setNoReadThreshold(Integer noReadThreshold) {
		this.noReadThreshold = noReadThreshold;
	}

	public List<AggregatedStatisticsReadRateDTO> getStatistics() {
		return statistics;
	}

	public void setStatistics(List<AggregatedStatisticsReadRateDTO> statistics) {
		this.statistics = statistics;
	}

	/**
	 * Appends in call order to whatever list is held, including one passed to setStatistics, which
	 * must therefore accept add.
	 */
	public void addStatistic(AggregatedStatisticsReadRateDTO item) {
		if (statistics == null) {
			statistics = new ArrayList<>();
		}
		statistics.add(item);
	}
}
