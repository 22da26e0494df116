package com.galrivio.il.commons.model.global.panda;

import java.util.List;

/**
 * Error totals for applicators, plus the per-applicator downtime entries.
 */
public class PandaApplicatorDowntimeDTO {
	
	/**
	 * Package-private, so classes in this package can read and write these directly. Counts and
	 * durations default to 0, and the list and formatted text default to null.
	 */
	long totalErrorCount;
	long totalErrorDuration;
	/**
	 * Set separately from totalErrorDuration. Nothing here keeps the two in step.
	 */
	String totalErrorDurationFormatted;
	List<PandaApplicatorErrorDowntimeStat> applicatorDowntimeStats;


	/**
	 * @return the totalErrorCount
	 */
	public long getTotalErrorCount() {
		return totalErrorCount;
	}
	/**
	 * @param totalError the totalErrorCount to set
	 */
	public void setTotalErrorCount(long totalError) {
		this.totalErrorCount = totalError;
	}

	/**
	 * @return the totalErrorDuration
	 */
	public long getTotalErrorDuration() {
		return totalErrorDuration;
	}

	/**
	 * @param totalErrorDuration the totalErrorDuration to set
	 */
	public void setTotalErrorDuration(long totalErrorDuration) {
		this.totalErrorDuration = totalErrorDuration;
	}

	/**
	 * @return the totalErrorDurationFormatted
	 */
	public String getTotalErrorDurationFormatted() {
		return totalErrorDurationFormatted;
	}
	/**
	 * @param totalErrorDurationFormatted the totalErrorDurationFormatted to set
	 */
	public void setTotalErrorDurationFormatted(String totalErrorDurationFormatted) {
		this.totalErrorDurationFormatted = totalErrorDurationFormatted;
	}
	/**
	 * @return the applicatorDowntimeStats
	 */
	public List<PandaApplicatorErrorDowntimeStat> getApplicatorDowntimeStats() {
		return applicatorDowntimeStats;
	}
	/**
	 * @param applicatorDowntimeStats the applicatorDowntimeStats to set
	 */
	public void setApplicatorDowntimeStats(List<PandaApplicatorErrorDowntimeStat> applicatorDowntimeStats) {
		this.applicatorDowntimeStats = applicatorDowntimeStats;
	}

}
