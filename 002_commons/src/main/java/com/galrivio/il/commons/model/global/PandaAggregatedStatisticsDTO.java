/*
 * Holds one named statistic with its type and total count, plus a list of per-read count entries.
 * The constructor sets only the first three, so readCount stays null until setReadCount is called.
 */
package com.galrivio.il.commons.model.global;

import com.galrivio.il.commons.model.global.panda.PandaStatReadCountDTO;

import java.util.List;

public class PandaAggregatedStatisticsDTO {

	private String statisticsName;
	private String statType;
	private Long count;
	private List<PandaStatReadCountDTO> readCount;

	/**
	 * The count argument is a primitive long boxed into the Long field, so an object built here
	 * always starts with a non-null count; only setCount can later store null.
	 */
	public PandaAggregatedStatisticsDTO(String name, String statType, long count) {
		statisticsName = name;
		this.statType = statType;
		this.count = count;

	}

	public String getStatisticsName() {
		return statisticsName;
	}

	public void setStatisticsName(String statisticsName) {
		this.statisticsName = statisticsName;
	}

	public String getStatType() {
		return statType;
	}

	public void setStatType(String statType) {
		this.statType = statType;
	}

	public Long getCount() {
		return count;
	}

	public void setCount(Long count) {
		this.count = count;
	}

	/**
	 * @return the readCount
	 */
	public List<PandaStatReadCountDTO> getReadCount() {
		return readCount;
	}

	/**
	 * @param readCount the readCount to set
	 */
	public void setReadCount(List<PandaStatReadCountDTO> readCount) {
		this.readCount = readCount;
	}

}
