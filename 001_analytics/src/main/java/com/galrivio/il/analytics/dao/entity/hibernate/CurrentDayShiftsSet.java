/*
 * Serializable wrapper around the set of shift DTOs that CurrentDayShift maps to one JSON column;
 * it keeps the caller's set as given, which may be null.
 */
package com.galrivio.il.analytics.dao.entity.hibernate;

import com.galrivio.il.analytics.model.AAPShiftDTO;

import java.io.Serializable;
import java.util.Set;

public class CurrentDayShiftsSet implements Serializable {
	
	private static final long serialVersionUID = -8225374340829753488L;
	private Set<AAPShiftDTO> currentDayShifts;

	public Set<AAPShiftDTO> getCurrentDayShifts() {
		return currentDayShifts;
	}

	public void setCurrentDayShifts(Set<AAPShiftDTO> currentDayShifts) {
		this.currentDayShifts = currentDayShifts;
	}

	@Override
	public String toString() {
		return "CurrentDayShiftsSet [currentDayShifts=" + currentDayShifts + "]";
	}
}
