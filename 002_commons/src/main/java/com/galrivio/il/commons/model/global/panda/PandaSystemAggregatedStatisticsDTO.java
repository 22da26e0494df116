package com.galrivio.il.commons.model.global.panda;

import com.galrivio.il.commons.model.global.PandaAggregatedStatisticsDTO;

import java.util.List;

public class PandaSystemAggregatedStatisticsDTO {
	
	private String systemName;
	private String statisticsType;
	private List<PandaAggregatedStatisticsDTO> aggregatedStatistics;
	
	/**
	 * statisticsType is not set here and stays null until setStatisticsType is called. The list is
	 * kept by reference, not copied.
	 */
	public PandaSystemAggregatedStatisticsDTO(String systemName, List<PandaAggregatedStatisticsDTO> statisticsList) {
		this.systemName = systemName;
		this.aggregatedStatistics = statisticsList;
	}
	
	/**
	 * @return the systemName
	 */
	public String getSystemName() {
		return systemName;
	}
	/**
	 * @param systemName the systemName to set
	 */
	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}
	/**
	 * @return the statisticsType
	 */
	public String getStatisticsType() {
		return statisticsType;
	}
	/**
	 * @param statisticsType the statisticsType to set
	 */
	public void setStatisticsType(String statisticsType) {
		this.statisticsType = statisticsType;
	}
	/**
	 * @return the aggregatedStatistics
	 */
	public List<PandaAggregatedStatisticsDTO> getAggregatedStatistics() {
		// fromParent in the applicator subclass passes this list on, so parent and child end up
		// sharing it.
		return aggregatedStatistics;
	}
	/**
	 * @param aggStatistics the aggregatedStatistics to set
	 */
	public void setAggregatedStatistics(List<PandaAggregatedStatisticsDTO> aggStatistics) {
		this.aggregatedStatistics = aggStatistics;
	}
}
