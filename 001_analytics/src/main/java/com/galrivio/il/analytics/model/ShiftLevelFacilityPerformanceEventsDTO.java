/*
 * Response wrapper that pairs a list of shift-level performance events with a separate total
 * count, so a page of events can carry the overall number.
 */
package com.galrivio.il.analytics.model;

import com.galrivio.il.commons.dao.entity.IShiftLevelPerformanceEvents;

import java.util.List;

public class ShiftLevelFacilityPerformanceEventsDTO {
	/**
	 * Boxed Long, null until set; it is not derived from the list.
	 */
	private Long totalCount;

	private List<IShiftLevelPerformanceEvents> systemPerformanceEvents;

	public Long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Long totalCount) {
		this.totalCount = totalCount;
	}

	public List<IShiftLevelPerformanceEvents> getSystemPerformanceEvents() {
		return systemPerformanceEvents;
	}

	public void setSystemPerformanceEvents(List<IShiftLevelPerformanceEvents> systemPerformanceEvents) {
		this.systemPerformanceEvents = systemPerformanceEvents;
	}
}
