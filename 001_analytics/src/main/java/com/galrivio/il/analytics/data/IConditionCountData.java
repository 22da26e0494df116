/*
 * Describes the counts held for one evaluation condition: its identity and level, a no-read
 * threshold, condition and no-read counters, and the statistics it owns, keyed by statistic id.
 */
package com.galrivio.il.analytics.data;

import com.galrivio.as.models.common.v1.enums.EvaluationConditionLevel;
import com.galrivio.il.analytics.data.system.IBarcodeHistogramCountData;
import com.galrivio.il.commons.type.BarcodePositionType;

import java.util.Collection;
import java.util.Map;

public interface IConditionCountData {

	String getConditionId();
	
	String getConditionName();
	
	EvaluationConditionLevel getConditionLevel();

	Integer getNoReadThreshold();

	void setNoReadThreshold(Integer noReadThreshold);

	void incrementCount(boolean exceeded);
	
	void incrementNoReadCount();

	IStatisticCountData getStatisticData(String statisticId);

	Collection<IStatisticCountData> getStatistics();

	void addStatistic(String statisticId, String statisticName, Float expectedReadRate);

	/**
	 * The full overload restores a statistic with previously stored counts and per-position
	 * histograms; the three-argument form starts one with only its expected read rate.
	 */
	void addStatistic(String statisticId, String statisticName, Float expectedReadRate, Long conditionCount, Integer exclusiveCount, Long validObjectCount, Integer noReadCount, Map<BarcodePositionType, IBarcodeHistogramCountData> histogramData);

	void removeStatistic(String statisticId);
}
