/*
 * Declares paged reads of shift-level health and performance events across a facility from a start
 * time, optionally limited to listed systems. Each paged query has a matching count query. Paging
 * uses Spring Data's Pageable.
 */
package com.galrivio.il.analytics.dao;

import com.galrivio.il.analytics.dao.entity.hibernate.ShiftLevelSystemHealthEvents;
import com.galrivio.il.analytics.dao.entity.hibernate.ShiftLevelSystemPerformanceEvents;

import java.time.Instant;
import java.util.List;

import org.springframework.data.domain.Pageable;

public interface IShiftLevelFacilityEventsDao {

	public List<ShiftLevelSystemHealthEvents> getShiftLevelFacilityHealthEvents(String facilityId, Instant startTime,
			List<String> filterSystems, Pageable pagable);

	/**
	 * This count takes the same facility, start time and system filter as the paged health query
	 * above, so a caller can work out the total number of pages; the performance pair below
	 * follows the same pattern.
	 */
	public Long getTotalShiftLevelHealthEventsCount(String facilityId, Instant startTime, List<String> filterSystems);

	public List<ShiftLevelSystemPerformanceEvents> getShiftLevelFacilityPerformanceEvents(String facilityId, Instant instant,
			List<String> filterSystems, Pageable pagable);

	public Long getTotalShiftLevelPerformanceEventsCount(String facilityId, Instant startTime, List<String> filterSystems);

}
