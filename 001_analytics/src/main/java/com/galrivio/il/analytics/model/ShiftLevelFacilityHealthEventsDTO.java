/*
 * Response wrapper that pairs a list of shift-level health events with a separate total count,
 * which may differ from the list's size.
 */
package com.galrivio.il.analytics.model;

import com.galrivio.il.commons.dao.entity.IShiftLevelHealthEvents;

import java.util.List;

public class ShiftLevelFacilityHealthEventsDTO {

	/**
	 * Boxed Long, so it stays null until set.
	 */
	private Long totalCount;

	private List<IShiftLevelHealthEvents> systemHealthEvents;

	public Long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Long totalCount) {
		this.totalCount = totalCount;
	}

	public List<IShiftLevelHealthEvents> getSystemHealthEvents() {
		return systemHealthEvents;
	}

	public void setSystemHealthEvents(List<IShiftLevelHealthEvents> systemHealthEvents) {
		this.systemHealthEvents = systemHealthEvents;
	}

}
