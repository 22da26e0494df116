/*
 * Narrows system-level aggregated statistics to one applicator by adding its name to the inherited
 * system name and statistics list.
 */
package com.galrivio.il.commons.model.global.panda;

import com.galrivio.il.commons.model.global.PandaAggregatedStatisticsDTO;

import java.util.List;

public class PandaApplicatorAggregatedStatisticsDTO extends PandaSystemAggregatedStatisticsDTO {

	private String applicatorName;
	
	public PandaApplicatorAggregatedStatisticsDTO(String systemName, String applicatorName, List<PandaAggregatedStatisticsDTO> statuses) {
		super(systemName, statuses);	
		this.applicatorName = applicatorName;
	}
	
	/**
	 * Copies systemName and the statistics list reference from the system object, so both objects
	 * share one list; statisticsType is not carried over and stays null.
	 */
	public static PandaApplicatorAggregatedStatisticsDTO fromParent(PandaSystemAggregatedStatisticsDTO systemAggregatedDto, String applicatorName) {
		return new PandaApplicatorAggregatedStatisticsDTO(systemAggregatedDto.getSystemName(), applicatorName, systemAggregatedDto.getAggregatedStatistics());
	}

	/**
	 * @return the applicatorName
	 */
	public String getApplicatorName() {
		return applicatorName;
	}

	/**
	 * @param applicatorName the applicatorName to set
	 */
	public void setApplicatorName(String applicatorName) {
		this.applicatorName = applicatorName;
	}
}
