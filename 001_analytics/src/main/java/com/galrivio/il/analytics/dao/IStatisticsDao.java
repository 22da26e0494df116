/*
 * Declares counts of valid packages and of condition reads per device for a facility and system
 * within a Date range.
 */
package com.galrivio.il.analytics.dao;

import java.util.Date;

public interface IStatisticsDao {

	public Long getCurrentSortValidPackageCount(String facilityId, String systemId, Date startTime, Date endTime);

	public Long getCurrentSortConditionReadCount(String facilityId, String systemId, String conditionNo, String deviceId,
			Date startTime, Date endTime);

}
