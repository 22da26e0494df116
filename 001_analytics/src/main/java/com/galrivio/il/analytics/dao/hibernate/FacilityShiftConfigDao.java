/*
 * Stores shift history entries through BaseRepository for the facility shift configuration
 * interface, and answers time-range lookups with an empty list.
 */
package com.galrivio.il.analytics.dao.hibernate;

import com.galrivio.il.analytics.dao.IFacilityShiftConfigDao;
import com.galrivio.il.analytics.dao.entity.IShiftHistory;
import com.galrivio.il.analytics.dao.entity.hibernate.ShiftHistory;
import com.galrivio.il.commons.dao.hibernate.BaseRepository;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class FacilityShiftConfigDao extends BaseRepository<ShiftHistory> implements IFacilityShiftConfigDao {

	@Override
	public void storeFacilityShiftConfig(IShiftHistory facilityShiftConfig) {
		// Only the ShiftHistory implementation is accepted; any other IShiftHistory fails here
		// with a ClassCastException before anything is stored.
		ShiftHistory entity = (ShiftHistory) facilityShiftConfig;
		store(entity);
	}

	@Override
	public List<ShiftHistory> getFailicityShiftsConfigWithinTimeRange(Date start, Date end) {
		return Collections.emptyList();
	}
}
