/*
 * Declares the read side of a system or system group configuration: conditions by level, the
 * statistics under each condition, and the allocated shifts. The map and set getters let the
 * caller pick E. The cast is unchecked, so a wrong E fails only when an element is used.
 */
package com.galrivio.il.commons.dao.entity.config;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.as.models.common.v1.enums.EvaluationConditionLevel;

import java.time.Instant;
import java.util.Map;
import java.util.Set;

/**
 * What system and system group configurations share: the conditions and statistics they evaluate
 * and the shifts they are allocated.
 */
public interface IBaseConfiguration {

	/**
	 * @return the id of the system or system group
	 */
	String getConfigId();

	Instant getDateAdded();

	Instant getDateModified();

	/**
	 * @return the number of consecutive no-reads that raises an event, or null when not configured
	 */
	Integer getNoreadThreshold();

	<E extends IShiftConfig> Set<E> getAllocatedShifts();

	<E extends IConditionConfig> Map<String, E> getObjectLevelConditions();

	<E extends IConditionConfig> Map<String, E> getBarcodeLevelConditions();

	/**
	 * Looks up one condition by level and key. Unlike the map getters, it declares
	 * ResourceNotFoundException for the caller to handle.
	 */
	IConditionConfig getCondition(EvaluationConditionLevel level, String condition) throws ResourceNotFoundException;

	<E extends ISystemStatisticConfig> Map<String, E> getStatistics(EvaluationConditionLevel level, String condition);

	/**
	 * Narrows to one statistic of one condition at the given level, and also declares
	 * ResourceNotFoundException.
	 */
	IStatisticConfig getStatistic(EvaluationConditionLevel level, String condition, String statistic)
			throws ResourceNotFoundException;
}
