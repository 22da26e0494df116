/*
 * Adds a shift name and a string property map to the shift-level base builder. build() asks the
 * context from getContext() for an IShiftHistory bean and passes this builder, so the entity is
 * created from the values set here.
 */
package com.galrivio.il.analytics.dao.entity.builders.impl;

import com.galrivio.il.analytics.dao.entity.IShiftHistory;
import com.galrivio.il.analytics.dao.entity.builders.BaseShiftLevelBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IShiftHistoryBuilder;

import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class ShiftHistoryBuilder extends BaseShiftLevelBuilder<IShiftHistoryBuilder> implements IShiftHistoryBuilder {

	private String shiftName;
	/**
	 * The map reference is stored as given, so any later change the caller makes to that map is
	 * visible through getProperties() and to a build() made afterwards.
	 */
	private Map<String, String> properties;

	@Override
	public String getShiftName() {
		return shiftName;
	}

	@Override
	public IShiftHistoryBuilder shiftName(String shiftName) {
		this.shiftName = shiftName;
		return this;
	}

	@Override
	public Map<String, String> getProperties() {
		return properties;
	}

	@Override
	public IShiftHistoryBuilder properties(Map<String, String> properties) {
		this.properties = properties;
		return this;
	}

	@Override
	public IShiftHistory build() {
		return getContext().getBean(IShiftHistory.class, this);
	}
	
}
