/*
 * Holds a facility's base analytics configuration: read-cycle and no-read thresholds,
 * moving-average settings, and nested maps of conditions and statistics whose outer key is an
 * evaluation level name. The map-returning lookups give back a new empty HashMap when the level or
 * condition is absent, so callers can iterate without a null check. getCondition and getStatistic
 * throw ResourceNotFoundException in that case instead. The class is abstract and adds no
 * construction logic, so subclasses inherit every field and accessor as is.
 */
package com.galrivio.il.analytics.model;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.as.models.common.v1.enums.EvaluationConditionLevel;
import com.galrivio.il.commons.dao.entity.config.IBaseConfiguration;
import com.galrivio.il.commons.dao.entity.config.IConditionConfig;
import com.galrivio.il.commons.dao.entity.config.IStatisticConfig;

import java.time.Instant;
import java.util.HashMap;
import java.util.Map;

import org.springframework.util.ObjectUtils;

public abstract class AAPBaseConfigurationDTO implements IBaseConfiguration {
	private String facilityId;
	private Instant dateAdded;
	private Instant dateModified;
	private Integer minReadCycles;
	private Integer movingAverageLength;
	private Integer noreadThreshold;
	private Float movingAverageWarningThreshold;
	/**
	 * Outer key is an EvaluationConditionLevel name such as OLC or BLC, inner key a condition id;
	 * getCondition reads them in that order.
	 */
	private Map<String, Map<String, AAPConditionDTO>> conditions;
	/**
	 * Three levels deep: level name, then condition id, then statistic id, ending at one
	 * AAPStatisticsDTO.
	 */
	private Map<String, Map<String, Map<String, AAPStatisticsDTO>>> statistics;

	public String getFacilityId() {
		return facilityId;
	}

	public void setFacilityId(String facilityId) {
		this.facilityId = facilityId;
	}

	public Instant getDateAdded() {
		return dateAdded;
	}

	public void setDateAdded(Instant dateAdded) {
		this.dateAdded = dateAdded;
	}

	public Instant getDateModified() {
		return dateModified;
	}

	public void setDateModified(Instant dateModified) {
		this.dateModified = dateModified;
	}

	public Integer getMinReadCycles() {
		return minReadCycles;
	}

	public void setMinReadCycles(Integer minReadCycles) {
		this.minReadCycles = minReadCycles;
	}

	public Integer getMovingAverageLength() {
		return movingAverageLength;
	}

	public void setMovingAverageLength(Integer movingAverageLength) {
		this.movingAverageLength = movingAverageLength;
	}

	public Float getMovingAverageWarningThreshold() {
		return movingAverageWarningThreshold;
	}

	public void setMovingAverageWarningThreshold(Float movingAverageWarningThreshold) {
		this.movingAverageWarningThreshold = movingAverageWarningThreshold;
	}

	public Integer getNoreadThreshold() {
		return noreadThreshold;
	}

	public void setNoreadThreshold(Integer noreadThreshold) {
		this.noreadThreshold = noreadThreshold;
	}

	public Map<String, Map<String, AAPConditionDTO>> getConditions() {
		return conditions;
	}

	public void setConditions(Map<String, Map<String, AAPConditionDTO>> conditions) {
		this.conditions = conditions;
	}

	@Override
	public Map<String, AAPConditionDTO> getObjectLevelConditions() {
		return getConditions(EvaluationConditionLevel.OLC);
	}

	@Override
	public Map<String, AAPConditionDTO> getBarcodeLevelConditions() {
		return getConditions(EvaluationConditionLevel.BLC);
	}

	/**
	 * When the level exists, the stored inner map itself is returned, so changes to it reach this
	 * object. When the outer map is null, empty or lacks the level, a new empty map is returned
	 * and writes to it are lost. A level key mapped to null returns null.
	 */
	private Map<String, AAPConditionDTO> getConditions(EvaluationConditionLevel level) {
		return (ObjectUtils.isEmpty(conditions) || !conditions.containsKey(level.name())) ? new HashMap<>() : conditions.get(level.name());
	}

	@Override
	public IConditionConfig getCondition(EvaluationConditionLevel level, String condition) throws ResourceNotFoundException {
		// A level key mapped to null passes this check, but the null map is rejected below because
		// ObjectUtils.isEmpty treats null as empty.
		if (this.getConditions() == null || !this.getConditions().containsKey(level.name())) {
			throw new ResourceNotFoundException("Coud not find any " + level.name() + " conditions in the configuration");
		}

		Map<String, AAPConditionDTO> conditionsMap = this.getConditions(level);

		// A condition key holding null is rejected like a missing key, so this method never
		// returns null.
		if (ObjectUtils.isEmpty(conditionsMap) || !conditionsMap.containsKey(condition) || conditionsMap.get(condition) == null) {
			throw new ResourceNotFoundException(
					"Coud not find condition " + condition + " in the " + level.name() + " conditions in the configuration");
		}

		return conditionsMap.get(condition);
	}

	public Map<String, Map<String, Map<String, AAPStatisticsDTO>>> getStatistics() {
		return statistics;
	}

	public void setStatistics(Map<String, Map<String, Map<String, AAPStatisticsDTO>>> statistics) {
		this.statistics = statistics;
	}

	public Map<String, Map<String, AAPStatisticsDTO>> getObjectLevelStatistics() {
		return getStatistics(EvaluationConditionLevel.OLC);
	}

	public Map<String, Map<String, AAPStatisticsDTO>> getBarcodeLevelStatistics() {
		return getStatistics(EvaluationConditionLevel.BLC);
	}

	private Map<String, Map<String, AAPStatisticsDTO>> getStatistics(EvaluationConditionLevel level) {
		return (ObjectUtils.isEmpty(statistics) || !statistics.containsKey(level.name())) ? new HashMap<>() : statistics.get(level.name());
	}

	@Override
	public Map<String, AAPStatisticsDTO> getStatistics(EvaluationConditionLevel level, String condition) {
		Map<String, Map<String, AAPStatisticsDTO>> statisticsMap = getStatistics(level);

		// Unlike getStatistic, a missing level or condition gives an empty map rather than an
		// exception; a condition key mapped to null still returns null.
		if (ObjectUtils.isEmpty(statisticsMap) || !statisticsMap.containsKey(condition)) {
			return new HashMap<>();
		}

		return statisticsMap.get(condition);
	}

	@Override
	public IStatisticConfig getStatistic(EvaluationConditionLevel level, String condition, String statistic) throws ResourceNotFoundException {
		if (this.getStatistics() == null || !this.getStatistics().containsKey(level.name())) {
			throw new ResourceNotFoundException("Coud not find any " + level.name() + " conditions in the configuration");
		}

		// Reads the raw field rather than the private helper, so a level mapped to null reaches
		// the null check below instead of turning into an empty map.
		Map<String, Map<String, AAPStatisticsDTO>> conditionMap = this.getStatistics().get(level.name());
		if (conditionMap == null || !conditionMap.containsKey(condition) || conditionMap.get(condition) == null) {
			throw new ResourceNotFoundException(
					"Coud not find condition " + condition + " in the " + level.name() + " conditions in the configuration");
		}

		Map<String, AAPStatisticsDTO> statisticMap = conditionMap.get(condition);
		// A null entry counts as missing here too; with statistics {OLC: {c1: {s1: dto}}},
		// getStatistic(OLC, "c1", "s2") passes both earlier checks and throws here.
		if (statisticMap.containsKey(statistic) && statisticMap.get(statistic) != null)
			return statisticMap.get(statistic);
		else
			throw new ResourceNotFoundException(
					"Coud not find statistic " + statistic + " in the " + level.name() + " statistics in the configuration");
	}

}
