/*
 * Day-level device read-rate lookups. Each overridden hook passes its arguments unchanged to a
 * daily query: device rows come from getReadRateDao() and the aggregated system row from
 * getSystemReadRateDao(). A row's data window starts at midnight of its capture day. The service
 * is registered as dailyDeviceStatisticsService, so the daily variant can be selected by bean
 * name.
 */
package com.galrivio.il.analytics.service.statistics;

import com.galrivio.ap.globalformat.core.APDateTimeConvertor;
import com.galrivio.il.analytics.dao.entity.IDeviceReadRate;
import com.galrivio.il.analytics.dao.entity.ISystemReadRate;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * Concrete class to handle device read rate handling for day level
 */
@Service(value = "dailyDeviceStatisticsService")
public class DailyDeviceService extends BaseDeviceService implements IDeviceService {
	/**
	 * A device is filtered by both deviceId and deviceNumber, together with condition and
	 * statistic, over start to end.
	 */
	@Override
	List<IDeviceReadRate> getReadRate(final String facilityId, final String systemId, final String deviceId,
			final Integer deviceNumber, final String conditionId, final String conditionName,
			final String conditionLevel, final String statisticId, final Instant start, final Instant end) {
		return getReadRateDao().getDailyReadRates(facilityId, systemId, deviceId, deviceNumber, conditionId,
				conditionName, conditionLevel, statisticId, start, end);
	}

	@Override
	IDeviceReadRate getAggregatedReadRate(final String facilityId, final String system, final String deviceId,
			final Integer deviceNumber, final String conditionId, final String conditionName,
			final String conditionLevel, final String statisticId, final Instant start, final Instant end) {
		return getReadRateDao().getAggregatedDailyReadRate(facilityId, system, deviceId, deviceNumber, conditionId,
				conditionName, conditionLevel, statisticId, start, end);
	}

	@Override
	LocalDateTime getReadRateStart(final IDeviceReadRate deviceReadRate) {
		// Drops the time of day from the converted capture time, so a capture at 23:59 maps to
		// 00:00 of that same date.
		return APDateTimeConvertor.convertToLocalDateTime(deviceReadRate.getCaptureTime()).toLocalDate()
				.atStartOfDay();
	}

	/**
	 * conditionName precedes conditionId in this signature and is forwarded in the same order to
	 * the daily system query.
	 */
	@Override
	ISystemReadRate getAggregatedReadRate(final String facilityId, final String system, final String conditionName,
			final String conditionId, final String conditionLevel, final String statisticId, final Instant start,
			final Instant end) {
		return getSystemReadRateDao().getAggregatedDailySystemReadRate(facilityId, system, conditionName,
				conditionId, conditionLevel, statisticId, start, end);
	}

	/**
	 * Unfiltered variants narrow only by system, device and time range; the aggregated one returns
	 * a list rather than a single row.
	 */
	@Override
	List<IDeviceReadRate> getReadRate(final String facilityId, final String systemId, final String deviceId,
			final Instant start, final Instant end) {
		return getReadRateDao().getDailyReadRates(facilityId, systemId, deviceId, start, end);
	}

	@Override
	List<IDeviceReadRate> getAggregatedReadRate(final String facilityId, final String system, final String deviceId,
			final Instant start, final Instant end) {
		return getReadRateDao().getAggregatedDailyReadRate(facilityId, system, deviceId, start, end);
	}

}
