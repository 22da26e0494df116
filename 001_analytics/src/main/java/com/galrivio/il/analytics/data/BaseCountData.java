/*
 * Holds the counts for one cache key and interval. Valid and invalid object totals each have their
 * own lock, so the two counters never block each other, and a map links condition names to
 * per-condition data. A record status, OTHER until set, tells whether the data is new or already
 * stored. Marking it existing cascades to every statistic of every condition it holds.
 */
package com.galrivio.il.analytics.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.galrivio.il.analytics.batch.IInterval;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.model.global.enums.RecordStatus;
import com.galrivio.il.commons.util.StopWatch;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseCountData implements ICountData {
	
	private final ICacheKey key;
	
	private IInterval interval;
	
	private final Object validObjectCountLock = new Object();
	
	private final Object inValidObjectCountLock = new Object();
	
	/**
	 * Starts null, so setValidObjectCount must run before incrementValidObjectCount, whose ++
	 * would otherwise throw NullPointerException when unboxing; the same holds for the invalid
	 * counter.
	 */
	private Long validObjectCount = null;
	
	private Long inValidObjectCount = null;
	
	/**
	 * JsonIgnore keeps this field and the other marked fields out of JSON serialization.
	 */
	@JsonIgnore
	private Long previousObjectCount = 0L;
	
	@JsonIgnore
	private StopWatch stopWatch = null;
	
	private Map<String, IConditionCountData> systemConditionData = new HashMap<>();
	
	@JsonIgnore
	private RecordStatus status = RecordStatus.OTHER;
		
	public BaseCountData(final ICacheKey key) {
		this.key = key;
	}
	
	@Override
	public ICacheKey getCacheKey() {
		return key;
	}
	
	@Override
	public IInterval getInterval() {
		return interval;
	}
	
	@Override
	public void setInterval(IInterval interval) {
		this.interval = interval;
	}
	
	@Override
	public Long getInValidObjectCount() {
		return inValidObjectCount;
	}
	
	@Override
	public void incrementInValidObjectCount() {
		synchronized (getInValidObjectCountLock()) {
			inValidObjectCount++;
		}
	}
	
	@Override
	public void setInValidObjectCount(Long inValidObjectCount) {
		synchronized (getInValidObjectCountLock()) {
			this.inValidObjectCount = inValidObjectCount;
		}
	}
	
	@Override
	public Long getValidObjectCount() {
		return validObjectCount;
	}
	
	@Override
	public void incrementValidObjectCount() {
		synchronized (getValidObjectCountLock()) {
			validObjectCount++;
		}
	}
	
	@Override
	public void setValidObjectCount(Long validObjectCount) {
		synchronized (getValidObjectCountLock()) {
			this.validObjectCount = validObjectCount;
		}
	}
	
	@Override
	public Map<String, IConditionCountData> getSystemConditionData() {
		return systemConditionData;
	}
	
	@Override
	public IConditionCountData getConditionData(String conditionName) {
		if (systemConditionData.containsKey(conditionName)) {
			return systemConditionData.get(conditionName);
		}
		return null;
	}
	
	@Override
	public void addConditionData(String conditionName, IConditionCountData data) {
		// Null data is dropped, so this method never stores a null value; a name that is already
		// present has its data replaced.
		if (data == null) {
			return;
		}
		systemConditionData.put(conditionName, data);
	}
	
	@Override
	public Boolean isExistingRecord() {
		return RecordStatus.EXISTING.equals(status);
	}
	
	@Override
	public Boolean isNewRecord() {
		return RecordStatus.NEW.equals(status);
	}
	
	@Override
	public void setAsNewRecord() {
		status = RecordStatus.NEW;
	}
	
	@Override
	public void setAsExistingRecord() {
		status = RecordStatus.EXISTING;
		// The cascade reaches the statistics through the two static overloads below, one for each
		// level; setAsNewRecord has no such cascade.
		systemConditionData.values().forEach(BaseCountData::setAsExistingRecord);
	}
	
	protected static void setAsExistingRecord(final IConditionCountData conditionData) {
		conditionData.getStatistics().forEach(BaseCountData::setAsExistingRecord);
	}
	
	protected static void setAsExistingRecord(final IStatisticCountData statisticData) {
		statisticData.setAsExistingRecord();
	}
	
	/**
	 * Subclasses reach the monitors through these getters, so an override changes which lock the
	 * increment and set methods use.
	 */
	protected Object getValidObjectCountLock() {
		return validObjectCountLock;
	}
	
	protected Object getInValidObjectCountLock() {
		return inValidObjectCountLock;
	}
}
