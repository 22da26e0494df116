/*
 * Keeps the statistics of one evaluation condition keyed by statistic id, plus a no-read threshold
 * that stays null until set. Count updates fan out: incrementCount and incrementNoReadCount each
 * call the matching increment on every stored statistic while holding countLock, so a condition
 * with no statistics counts nothing.
 */
package com.galrivio.il.analytics.data;

import com.galrivio.as.models.common.v1.enums.EvaluationConditionLevel;
import com.galrivio.il.analytics.data.system.IBarcodeHistogramCountData;
import com.galrivio.il.commons.type.BarcodePositionType;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ConditionCountData implements IConditionCountData {

	private final String conditionId;
	
	private final String conditionName;
	
	private final EvaluationConditionLevel conditionLevel;
	
	private Integer noReadThreshold;
	
	private final Map<String, IStatisticCountData> statisticsMap = new HashMap<>();
	
	private final Object countLock = new Object();
	
	public ConditionCountData(final String conditionId, final String conditionName, final EvaluationConditionLevel conditionLevel) {
		this.conditionId = conditionId;
		this.conditionName = conditionName;
		this.conditionLevel = conditionLevel;
	}
	
	@Override
	public String getConditionId() {
		return conditionId;
	}
	
	@Override
	public String getConditionName() {
		return conditionName;
	}

	@Override
	public EvaluationConditionLevel getConditionLevel() {
		return conditionLevel;
	}

	@Override
	public IStatisticCountData getStatisticData(String statisticId) {
		// Returns null for an unknown statistic id.
		if (statisticsMap.containsKey(statisticId)) {
			return statisticsMap.get(statisticId);
		}
		return null;
	}

	@Override
	public void incrementCount(final boolean isExclusive) {
		synchronized (countLock) {
			statisticsMap.values().forEach(statistic -> statistic.incrementConditionCount(isExclusive));
		}
	}

	@Override
	public void incrementNoReadCount() {
		synchronized (countLock) {
			statisticsMap.values().forEach(IStatisticCountData::incrementNoReadCount);
		}
	}
	
	@Override
	public Integer getNoReadThreshold() {
		return noReadThreshold;
	}
	
	@Override
	public void setNoReadThreshold(final Integer noReadThreshold) {
		this.noReadThreshold = noReadThreshold;
	}
	
	/**
	 * Removes every statistic, after which both increment methods do nothing until new statistics
	 * are added.
	 */
	public void clearStatistics() {
		statisticsMap.clear();
	}
	
	/**
	 * The short form starts a statistic with zero condition, exclusive, valid-object and no-read
	 * counts and an empty histogram map.
	 */
	@Override
	public void addStatistic(final String statisticId, final String statisticName, final Float expectedReadRate) {
		addStatistic(statisticId, statisticName, expectedReadRate, 0L, 0, 0L, 0, new HashMap<>());
	}
	
	@Override
	public void addStatistic(final String statisticId, final String statisticName, final Float expectedReadRate,
			final Long conditionCount, final Integer exclusiveCount, final Long validObjectCount, final Integer noReadCount,
			final Map<BarcodePositionType, IBarcodeHistogramCountData> histogramData) {
		// put replaces any statistic already stored under the same id, and its counts are lost.
		statisticsMap.put(statisticId, new StatisticCountData(statisticId, statisticName, expectedReadRate, conditionCount, exclusiveCount, validObjectCount, noReadCount, histogramData));
	}
	
	@Override
	public void removeStatistic(final String statisticId) {
		statisticsMap.remove(statisticId);
	}
	
	/**
	 * Returns the live values view of the map, so later adds and removes show up in a collection
	 * the caller keeps.
	 */
	@Override
	public Collection<IStatisticCountData> getStatistics() {
		return statisticsMap.values();
	}
	
	@Override
	public String toString() {
		return "ConditionCountData [conditionId=" + conditionId + ", noReadThreshold=" + getNoReadThreshold() + ", statisticsMap=" + statisticsMap + "]";
	}
}
