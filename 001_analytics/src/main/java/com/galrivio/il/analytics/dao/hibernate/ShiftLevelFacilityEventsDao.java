/*
 * Answers paged queries for the health and performance events recorded across a facility during
 * one shift, limited to the given system ids. Each list method forwards its arguments unchanged to
 * the matching Spring Data repository. Each count method applies the same facility, shift and
 * system filters without paging, so a caller can pair a page with the total it belongs to.
 */
package com.galrivio.il.analytics.dao.hibernate;

import com.galrivio.il.analytics.dao.IShiftLevelFacilityEventsDao;
import com.galrivio.il.analytics.dao.entity.hibernate.ShiftLevelSystemHealthEvents;
import com.galrivio.il.analytics.dao.entity.hibernate.ShiftLevelSystemPerformanceEvents;
import com.galrivio.il.analytics.dao.hibernate.repository.IShiftLevelPerformanceEventRepository;
import com.galrivio.il.analytics.dao.hibernate.repository.IShiftLevelSystemHealthEventsRepository;

import java.time.Instant;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Repository;

@Repository
public class ShiftLevelFacilityEventsDao implements IShiftLevelFacilityEventsDao {

	

	/**
	 * Serves both the health event page and its total count.
	 */
	@Autowired
	private IShiftLevelSystemHealthEventsRepository healthRepo;
	/**
	 * Serves both the performance event page and its total count.
	 */
	@Autowired
	private IShiftLevelPerformanceEventRepository performanceRepo;

	@Override
	public List<ShiftLevelSystemHealthEvents> getShiftLevelFacilityHealthEvents(String facilityId, Instant shiftStartTime,
			List<String> systemIds, Pageable page) {
		return healthRepo.getAllShiftLevelHealthEventsForFacility(facilityId, shiftStartTime,systemIds, page);
	}

	@Override
	public List<ShiftLevelSystemPerformanceEvents> getShiftLevelFacilityPerformanceEvents(String facilityId, Instant shiftStartTime,
			List<String> systemIds, Pageable page) {
		return performanceRepo.getAllShiftLevelPerformanceEventsForFacility(facilityId, shiftStartTime,systemIds, page);

	}

	@Override
	public Long getTotalShiftLevelHealthEventsCount(String facilityId, Instant shiftStartTime, List<String> systemIds) {
		return healthRepo.getTotalShiftLevelHealthEventsCountForFacility(facilityId, shiftStartTime,systemIds);
	}

	@Override
	public Long getTotalShiftLevelPerformanceEventsCount(String facilityId, Instant shiftStartTime, List<String> systemIds) {
		return performanceRepo.getTotalShiftLevelPerformanceEventsCountForFacility(facilityId, shiftStartTime,systemIds);
	}

}
