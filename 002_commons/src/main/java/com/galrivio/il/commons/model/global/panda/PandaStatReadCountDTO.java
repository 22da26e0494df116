/*
 * Holds one read-count sample: a name, a count, a rate, a time-unit string for the sampling
 * granularity and the point in time it belongs to.
 */
package com.galrivio.il.commons.model.global.panda;

import com.galrivio.as.models.common.v1.DateDTO;

public class PandaStatReadCountDTO {
	private String name;
	/**
	 * Boxed types let an unset count or rate stay null, distinct from a real zero.
	 */
	private Long  statCount;
	private Float reatRate;
	private String granularityTimeUnit;
	private DateDTO pointOfTime;
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public Long getStatCount() {
		return statCount;
	}
	
	public void setStatCount(Long statCount) {
		this.statCount = statCount;
	}
	
	public Float getReatRate() {
		return reatRate;
	}
	
	public void setReatRate(Float reatRate) {
		this.reatRate = reatRate;
	}
	
	public String getGranularityTimeUnit() {
		return granularityTimeUnit;
	}
	
	public void setGranularityTimeUnit(String granularityTimeUnit) {
		this.granularityTimeUnit = granularityTimeUnit;
	}
	
	public DateDTO getPointOfTime() {
		return pointOfTime;
	}
	
	public void setPointOfTime(DateDTO pointOfTime) {
		this.pointOfTime = pointOfTime;
	}

}
