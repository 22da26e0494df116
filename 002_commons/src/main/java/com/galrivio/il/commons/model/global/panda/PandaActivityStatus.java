package com.galrivio.il.commons.model.global.panda;

/**
 * Time spent in one state. The numeric fields are primitives, so an unset duration or percent
 * reads as 0, never null.
 */
public class PandaActivityStatus {

	private String state;
	/**
	 * Held in seconds. durationTimeLabel is a separate text value that is not derived from this
	 * one here.
	 */
	private long durationInSec;
	private String durationTimeLabel;
	private float activityTimePercent;

	/**
	 * @return the state
	 */
	public String getState() {
		return state;
	}

	/**
	 * @param state
	 *            the state to set
	 */
	public void setState(String state) {
		this.state = state;
	}

	/**
	 * @return the durationInSec
	 */
	public long getDurationInSec() {
		return durationInSec;
	}

	/**
	 * @param durationInSec
	 *            the durationInSec to set
	 */
	public void setDurationInSec(long durationInSec) {
		this.durationInSec = durationInSec;
	}

	/**
	 * @return the durationTimeLabel
	 */
	public String getDurationTimeLabel() {
		return durationTimeLabel;
	}

	/**
	 * @param durationTimeLabel
	 *            the durationTimeLabel to set
	 */
	public void setDurationTimeLabel(String durationTimeLabel) {
		this.durationTimeLabel = durationTimeLabel;
	}

	/**
	 * @param activityTimePercent
	 *            the activityTimePercent to set
	 */
	public void setActivityTimePercent(float activityTimePercent) {
		this.activityTimePercent = activityTimePercent;
	}

	/**
	 * @return the activityTimePercent
	 */
	public float getActivityTimePercent() {
		return activityTimePercent;
	}
}
