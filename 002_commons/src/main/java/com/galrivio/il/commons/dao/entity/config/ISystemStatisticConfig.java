/*
 * Adds to a statistic the condition it is evaluated against, both as an object and as id, name and
 * level. It also carries the expected threshold and the added and modified timestamps.
 */
package com.galrivio.il.commons.dao.entity.config;

import com.galrivio.as.models.common.v1.enums.EvaluationConditionLevel;

import java.time.Instant;

/**
 * A statistic as assigned to a system: evaluated against one condition, with its expected
 * threshold.
 */
public interface ISystemStatisticConfig extends IStatisticConfig {

	IConditionConfig getEvalCondition();

	String getConditionId();

	String getConditionName();

	EvaluationConditionLevel getConditionLevel();

	/**
	 * Boxed, so an unset threshold reads as null.
	 */
	Float getThreshold();

	Instant getDateAdded();

	Instant getLastModified();
}
