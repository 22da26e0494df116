/*
 * Counts reads for one facility and system over a time window by delegating to
 * IRealtimeSystemReadRateRepository. The valid-package count is the general condition count with
 * the condition name and level fixed.
 */
package com.galrivio.il.analytics.dao.hibernate;

import com.galrivio.as.models.common.v1.enums.EvaluationConditionLevel;
import com.galrivio.il.analytics.dao.IStatisticsDao;
import com.galrivio.il.analytics.dao.hibernate.repository.IRealtimeSystemReadRateRepository;
import com.galrivio.il.commons.util.CommonUtils;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class StatisticsDao implements IStatisticsDao {

	@Autowired
	private IRealtimeSystemReadRateRepository repo;

	@Override
	public Long getCurrentSortValidPackageCount(String facilityId, String systemName, Date startTime, Date endTime) {

		// Fixes the condition to the literal "SICKAP_ValidObject" at level
		// EvaluationConditionLevel.OLC.name(), so callers of this count can't pick another
		// condition.
		return getCurrentSortConditionReadCount(facilityId, systemName, "SICKAP_ValidObject",
				EvaluationConditionLevel.OLC.name(), startTime, endTime);
	}

	@Override
	public Long getCurrentSortConditionReadCount(String facilityId, String systemName, String conditionName,
			String conditionLevel, Date startTime, Date endTime) {

		// Each Date becomes an Instant twice: once to build the key list with
		// CommonUtils.getHourlyPartitionKeysInRange and once as the time bounds. A null startTime
		// or endTime throws NullPointerException here.
		return repo.getRealTimeSystemReadRateCount(
				CommonUtils.getHourlyPartitionKeysInRange(startTime.toInstant(), endTime.toInstant()), facilityId,
				systemName, conditionName, conditionLevel, startTime.toInstant(), endTime.toInstant());
	}

}
