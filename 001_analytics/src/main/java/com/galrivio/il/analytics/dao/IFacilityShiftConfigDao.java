/*
 * Declares storing a facility shift configuration as an IShiftHistory and reading back the
 * configurations within a Date range.
 */
package com.galrivio.il.analytics.dao;

import com.galrivio.il.analytics.dao.entity.IShiftHistory;

import java.util.Date;
import java.util.List;

public interface IFacilityShiftConfigDao {

	public void storeFacilityShiftConfig(IShiftHistory shiftHistory);
	
	public <E extends IShiftHistory> List<E> getFailicityShiftsConfigWithinTimeRange(Date starTime,Date endTime);

}
