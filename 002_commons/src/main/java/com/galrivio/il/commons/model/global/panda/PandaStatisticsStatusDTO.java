/*
 * Holds one status type, its total object count and the statistics under it.
 */
package com.galrivio.il.commons.model.global.panda;

import java.util.ArrayList;
import java.util.List;

public class PandaStatisticsStatusDTO {
	
	private String  statusType;
	private Long totalObjectCount;
	private List<PandaStatisticsDTO> statistics = new ArrayList<>();
	
	/**
	 * The list is stored as passed, replacing the empty default, so a null statList leaves
	 * statistics null; the primitive count means totalObjectCount is never null after
	 * construction.
	 */
	public PandaStatisticsStatusDTO(String type, long totalCount, List<PandaStatisticsDTO> statList) {
		this.statusType = type;
		this.totalObjectCount = totalCount;
		this.statistics = statList;
	}

	public String getStatusType() {
		return statusType;
	}
	
	public void setStatusType(String statusType) {
		this.statusType = statusType;
	}
	
	public Long getTotalObjectCount() {
		return totalObjectCount;
	}
	
	public void setTotalObjectCount(Long totalObjectCount) {
		this.totalObjectCount = totalObjectCount;
	}
	
	public List<PandaStatisticsDTO> getStatistics() {
		return statistics;
	}
	
	public void setStatistics(List<PandaStatisticsDTO> statistics) {
		this.statistics = statistics;
	}

}
