/*
 * Day-level device group read-rate lookups. Each overridden hook passes its arguments, in the
 * order received, to a daily query: device group rows come from getReadRateDao() and system rows
 * from getSystemReadRateDao(). A row's data window starts at midnight of its capture day. The
 * service is registered under the bean name dailyDeviceGroupStatisticsService, so a caller can
 * select this day-level variant by name.
 */
package com.galrivio.il.analytics.service.statistics;

import com.galrivio.ap.globalformat.core.APDateTimeConvertor;
import com.galrivio.il.analytics.dao.entity.IDeviceGroupReadRate;
import com.galrivio.il.analytics.dao.entity.ISystemReadRate;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * Concrete class to handle device group read rate handling for day level
 */
@Service(value = "dailyDeviceGroupStatisticsService")
public class DailyDeviceGroupService extends BaseDeviceGroupService implements IDeviceGroupService {

	/**
	 * Filtered per-row lookup by device group, configuration, condition and statistic; the DAO's
	 * list is returned as is, with no null or empty handling here.
	 */
	@Override
	List<IDeviceGroupReadRate> getReadRate(final String facilityId, final String system, final String deviceGroupId,
			final String deviceGroupConfiguration, final String conditionId, final String conditionName,
			final String conditionLevel, final String statisticId, final Instant start, final Instant end) {
		return getReadRateDao().getDailyReadRates(facilityId, system, deviceGroupId, deviceGroupConfiguration,
				conditionId, conditionName, conditionLevel, statisticId, start, end);
	}

	/**
	 * Aggregated form of the same filter: one row covering start to end instead of one row per
	 * capture.
	 */
	@Override
	IDeviceGroupReadRate getAggregatedReadRate(final String facilityId, final String system,
			final String deviceGroupId, final String deviceGroupConfiguration, final String conditionId,
			final String conditionName, final String conditionLevel, final String statisticId, final Instant start,
			final Instant end) {
		return getReadRateDao().getAggregatedDailyReadRate(facilityId, system, deviceGroupId, deviceGroupConfiguration,
				conditionId, conditionName, conditionLevel, statisticId, start, end);
	}

	@Override
	LocalDateTime getReadRateStart(final IDeviceGroupReadRate deviceGroupReadRate) {
		// Keeps only the date of the converted capture time, so a capture at 14:35 yields 00:00 of
		// that same date.
		return APDateTimeConvertor.convertToLocalDateTime(deviceGroupReadRate.getCaptureTime()).toLocalDate()
				.atStartOfDay();
	}

	/**
	 * System-level overload. conditionName comes before conditionId here, the reverse of the
	 * device group overload, and both are forwarded in this order.
	 */
	@Override
	List<ISystemReadRate> getReadRate(final String facilityId, final String system, final String conditionName,
			final String conditionId, final String conditionLevel, final String statisticId, final Instant start,
			final Instant end) {
		return getSystemReadRateDao().getDailySystemReadRates(facilityId, system, conditionName, conditionId,
				conditionLevel, statisticId, start, end);
	}

	@Override
	ISystemReadRate getAggregatedReadRate(final String facilityId, final String system, final String conditionName,
			final String conditionId, final String conditionLevel, final String statisticId, final Instant start,
			final Instant end) {
		return getSystemReadRateDao().getAggregatedDailySystemReadRate(facilityId, system, conditionName,
				conditionId, conditionLevel, statisticId, start, end);
	}

	/**
	 * Unfiltered variants narrow only by system, device group and time range; the aggregated one
	 * returns a list rather than a single row.
	 */
	@Override
	List<IDeviceGroupReadRate> getReadRate(final String facilityId, final String system, final String deviceGroupId,
			final Instant start, final Instant end) {
		return getReadRateDao().getDailyReadRates(facilityId, system, deviceGroupId, start, end);
	}

	@Override
	List<IDeviceGroupReadRate> getAggregatedReadRate(final String facilityId, final String system,
			final String deviceGroupId, final Instant start, final Instant end) {
		return getReadRateDao().getAggregatedDailyReadRate(facilityId, system, deviceGroupId, start, end);
	}

}
