/*
 * Mutable counters of one event. A model is started either fresh from a count, or continued from
 * an earlier interval with its total carried over. incrementCount adds occurrences and resetCount
 * clears the current count at the end of an interval; only these two methods are synchronized, and
 * the getters and setters are not. The record status starts as OTHER and is marked new or existing
 * before the row is written.
 */
package com.galrivio.il.commons.dao.entity;

import com.galrivio.il.commons.model.global.enums.RecordStatus;

import java.time.Instant;

/**
 * The counts of one event: currentCount is what occurred in the running interval or shift,
 * totalCount also carries the occurrences of earlier intervals. The record status tells whether
 * the aggregated row is to be inserted or updated.
 */
public class EventDataModel {

	/**
	 * Occurrences since the last resetCount.
	 */
	private long currentCount;
	/**
	 * All occurrences, including those of earlier intervals.
	 */
	private long totalCount;
	/**
	 * Changed only through its setter; incrementCount leaves it alone.
	 */
	private long totalCountMscRead;
	private Instant firstOccurenceTime;
	private Instant lastOccurrenceTime;
	/**
	 * The acquired times are changed only through their setters.
	 */
	private Instant firstOccurenceAcquiredTime;
	private Instant lastOccurrenceAcquiredTime;
	private String errorDesc;
	/**
	 * OTHER makes both isNewRecord and isExistingRecord false until a mark is set.
	 */
	private RecordStatus recordStatus = RecordStatus.OTHER;

	/**
	 * A model whose first and last occurrence are both the given time.
	 */
	public EventDataModel(Long count, Instant occurrenceTime) {
		this(count, occurrenceTime, occurrenceTime);
	}

	/**
	 * The count is taken as the current and the total count.
	 */
	public EventDataModel(Long count, Instant firstOccurrenceTime, Instant lastOccurrenceTime) {
		// A null count becomes 0; for example, a count of 4 gives current 4 and total 4.
		this.currentCount = count == null ? 0L : count;
		this.totalCount = this.currentCount;
		this.firstOccurenceTime = firstOccurrenceTime;
		this.lastOccurrenceTime = lastOccurrenceTime;
	}

	/**
	 * Continues a model from an earlier interval: the total count is kept and the current count
	 * starts at zero.
	 */
	public EventDataModel(Instant firstOccurrenceTime, Instant lastOccurrenceTime, Long totalCount) {
		// currentCount keeps its default 0 here; a null total becomes 0.
		this.totalCount = totalCount == null ? 0L : totalCount;
		this.firstOccurenceTime = firstOccurrenceTime;
		this.lastOccurrenceTime = lastOccurrenceTime;
	}

	/**
	 * Counts one occurrence at the given time, unless it is not later than the last occurrence
	 * already counted (the same event reported again).
	 *
	 * @return true when the occurrence was counted as a new one
	 */
	public synchronized boolean incrementCount(Instant occurrenceTime) {
		// An occurrence at or before the last one counted is rejected and nothing changes: with a
		// last time of 10:00:05, a report at 10:00:05 returns false. A null time, or no last time
		// yet, is always counted.
		if (occurrenceTime != null && lastOccurrenceTime != null && !occurrenceTime.isAfter(lastOccurrenceTime)) {
			return false;
		}
		currentCount++;
		// For example, a report at 10:00:06 raises current from 3 to 4 and total from 10 to 11.
		totalCount++;
		if (occurrenceTime != null) {
			// A null time counts without moving the occurrence times.
			lastOccurrenceTime = occurrenceTime;
			if (firstOccurenceTime == null) {
				// The first occurrence is only filled when no first time exists yet, so an earlier
				// first time is kept.
				firstOccurenceTime = occurrenceTime;
			}
		}
		return true;
	}

	/**
	 * Clears the current count; the total count stays.
	 */
	public synchronized void resetCount() {
		// Only the current count is cleared; the total and the occurrence times stay for the next
		// interval.
		currentCount = 0L;
	}

	public long getCurrentCount() {
		return currentCount;
	}

	public void setCurrentCount(long currentCount) {
		// Not synchronized, unlike incrementCount and resetCount.
		this.currentCount = currentCount;
	}

	public long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(long totalCount) {
		// Not synchronized either.
		this.totalCount = totalCount;
	}

	public long getTotalCountMscRead() {
		return totalCountMscRead;
	}

	public void setTotalCountMscRead(long totalCountMscRead) {
		this.totalCountMscRead = totalCountMscRead;
	}

	public Instant getFirstOccurenceTime() {
		return firstOccurenceTime;
	}

	public void setFirstOccurenceTime(Instant firstOccurenceTime) {
		this.firstOccurenceTime = firstOccurenceTime;
	}

	public Instant getLastOccurrenceTime() {
		return lastOccurrenceTime;
	}

	public void setLastOccurrenceTime(Instant lastOccurrenceTime) {
		this.lastOccurrenceTime = lastOccurrenceTime;
	}

	public Instant getFirstOccurenceAcquiredTime() {
		return firstOccurenceAcquiredTime;
	}

	public void setFirstOccurenceAcquiredTime(Instant firstOccurenceAcquiredTime) {
		this.firstOccurenceAcquiredTime = firstOccurenceAcquiredTime;
	}

	public Instant getLastOccurrenceAcquiredTime() {
		return lastOccurrenceAcquiredTime;
	}

	public void setLastOccurrenceAcquiredTime(Instant lastOccurrenceAcquiredTime) {
		this.lastOccurrenceAcquiredTime = lastOccurrenceAcquiredTime;
	}

	public String getErrorDesc() {
		return errorDesc;
	}

	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}

	public void setAsNewRecord() {
		// Marks the model so that isNewRecord returns true.
		recordStatus = RecordStatus.NEW;
	}

	public void setAsExistingRecord() {
		// Marks the model so that isExistingRecord returns true.
		recordStatus = RecordStatus.EXISTING;
	}

	public boolean isNewRecord() {
		return recordStatus == RecordStatus.NEW;
	}

	public boolean isExistingRecord() {
		return recordStatus == RecordStatus.EXISTING;
	}

	@Override
	public String toString() {
		return "EventDataModel [currentCount=" + currentCount + ", totalCount=" + totalCount + ", totalCountMscRead="
				+ totalCountMscRead + ", firstOccurenceTime=" + firstOccurenceTime + ", lastOccurrenceTime="
				+ lastOccurrenceTime + ", errorDesc=" + errorDesc + ", recordStatus=" + recordStatus + "]";
	}
}
