/*
 * Holds one system statistic: its name, id, a float threshold, added and modified timestamps, and
 * at most one evaluation condition. The condition id, name and level that ISystemStatisticConfig
 * asks for are read through the held AAPConditionDTO, so they always describe that single
 * condition, and each returns null when no condition is attached.
 */
package com.galrivio.il.analytics.model;

import com.galrivio.as.models.common.v1.enums.EvaluationConditionLevel;
import com.galrivio.il.commons.dao.entity.config.IConditionConfig;
import com.galrivio.il.commons.dao.entity.config.ISystemStatisticConfig;

import java.time.Instant;

import org.apache.commons.lang3.StringUtils;

public class AAPStatisticsDTO implements ISystemStatisticConfig {
	private String name;

	/**
	 * Holds a single condition; setEvalCondition and addCondition replace it rather than adding a
	 * second one.
	 */
	private AAPConditionDTO evalCondition;

	private String statisticId;

	private Float threshold;

	private Instant dateAdded;
	private Instant lastModified;

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getStatisticId() {
		return statisticId;
	}

	public void setStatisticId(String statisticsId) {
		this.statisticId = statisticsId;
	}

	@Override
	public AAPConditionDTO getEvalCondition() {
		return evalCondition;
	}

	public void setEvalCondition(AAPConditionDTO evalCondition) {
		this.evalCondition = evalCondition;
	}

	@Override
	public String getConditionId() {
		// Null when no condition is attached.
		if (evalCondition != null)
			return evalCondition.getConditionId();
		else
			return null;
	}

	@Override
	public String getConditionName() {
		// StringUtils.isEmpty treats both null and "" as empty, so a condition named "" also
		// yields null here.
		if (evalCondition != null && !StringUtils.isEmpty(evalCondition.getName()))
			return evalCondition.getName();
		else
			return null;
	}

	@Override
	public EvaluationConditionLevel getConditionLevel() {
		if (evalCondition != null && evalCondition.getLevel() != null)
			return evalCondition.getLevel();
		else
			return null;
	}

	@Override
	public Float getThreshold() {
		return threshold;
	}

	public void setThreshold(Float threshold) {
		this.threshold = threshold;
	}

	@Override
	public Instant getDateAdded() {
		return dateAdded;
	}

	public void setDateAdded(Instant dateAdded) {
		this.dateAdded = dateAdded;
	}

	@Override
	public Instant getLastModified() {
		return lastModified;
	}

	public void setLastModified(Instant lastModified) {
		this.lastModified = lastModified;
	}

	/**
	 * Only AAPConditionDTO instances are stored; any other IConditionConfig, and null, fail the
	 * instanceof test and leave the current condition unchanged.
	 */
	public void addCondition(IConditionConfig condition) {
		if (condition instanceof AAPConditionDTO) {
			this.evalCondition = (AAPConditionDTO) condition;
		}
	}

	@Override
	public String toString() {
		// The id is labelled statisticsId in this text, matching the setter parameter rather than
		// the field name.
		return "AAPStatisticsDTO [name=" + name + ", evalCondition=" + evalCondition + ", statisticsId=" + statisticId
				+ ", threshold=" + threshold + ", dateAdded=" + dateAdded + ", lastModified=" + lastModified + "]";
	}

}
