/*
 * Ties a list of statistics statuses to one applicator of a system; the parent constructor stores
 * the status list reference as given, and this class only adds the applicator name.
 */
package com.galrivio.il.commons.model.global.panda;

import java.util.List;

public class PandaApplicatorStatisticsDTO extends PandaSystemStatisticsDTO {

	String applicatorName;
	
	public PandaApplicatorStatisticsDTO(String systemName, String applicatorName, List<PandaStatisticsStatusDTO> statuses) {
		super(systemName, statuses);		
		this.applicatorName = applicatorName;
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
