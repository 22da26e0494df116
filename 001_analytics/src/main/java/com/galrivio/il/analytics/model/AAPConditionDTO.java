/*
 * Holds one evaluation condition's configuration as a mutable bean: an id, a name, an
 * EvaluationConditionLevel and a Boolean flag, with a toString listing all four. Only the id and
 * name getters override IConditionConfig; level and the negative flag are extra to this class.
 */
package com.galrivio.il.analytics.model;

import com.galrivio.as.models.common.v1.enums.EvaluationConditionLevel;
import com.galrivio.il.commons.dao.entity.config.IConditionConfig;

/**
 * A configured evaluation condition as served by the Services application: its id, name, level
 * (object or barcode) and whether it marks an object as negative.
 */
public class AAPConditionDTO implements IConditionConfig {

	private String conditionId;

	private String name;

	private EvaluationConditionLevel level;

	/**
	 * A Boolean rather than boolean, so an absent value stays null; a caller unboxing it must
	 * check for null first.
	 */
	private Boolean negativeCondition;

	@Override
	public String getConditionId() {
		return conditionId;
	}

	public void setConditionId(String conditionId) {
		this.conditionId = conditionId;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public EvaluationConditionLevel getLevel() {
		return level;
	}

	public void setLevel(EvaluationConditionLevel level) {
		this.level = level;
	}

	public Boolean getNegativeCondition() {
		return negativeCondition;
	}

	public void setNegativeCondition(Boolean negativeCondition) {
		this.negativeCondition = negativeCondition;
	}

	@Override
	public String toString() {
		return "AAPConditionDTO [conditionId=" + conditionId + ", name=" + name + ", level=" + level + ", negativeCondition="
				+ negativeCondition + "]";
	}
}
