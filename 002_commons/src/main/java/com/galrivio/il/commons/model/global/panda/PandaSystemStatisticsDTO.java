package com.galrivio.il.commons.model.global.panda;

import java.util.ArrayList;
import java.util.List;

public class PandaSystemStatisticsDTO {
	
	private String systemName;
	/**
	 * This empty default is always replaced by whatever the constructor receives, including null.
	 */
	private List<PandaStatisticsStatusDTO> statusList = new ArrayList<>();
	
	public PandaSystemStatisticsDTO(String systemName, List<PandaStatisticsStatusDTO> statusList) {
		this.systemName = systemName;
		this.statusList = statusList;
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
	 * @return the statusList
	 */
	public List<PandaStatisticsStatusDTO> getStatuses() {
		return statusList;
	}

	/**
	 * @param statuses the statusList to set
	 */
	public void setStatuses(List<PandaStatisticsStatusDTO> statuses) {
		this.statusList = statuses;
	}
}
