package com.galrivio.il.analytics.service;

import com.galrivio.il.analytics.dao.ISystemGroupReadRateDao;
import com.galrivio.il.analytics.dao.ReadRateType;
import com.galrivio.il.analytics.dao.entity.IBaseReadRate;
import com.galrivio.il.analytics.service.aggregation.AggregatedData;
import com.galrivio.il.analytics.service.statistics.BaseReadRateService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service for managing system group read rates based on aggregated data from
 * real time input.
 */
@Service
public class SystemGroupReadRateService extends BaseReadRateService implements ISystemGroupReadRateService {

	private static final Logger		LOGGER		= LoggerFactory.getLogger(SystemGroupReadRateService.class);

	@Autowired
	private ISystemGroupReadRateDao	groupReadRateDao;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void saveAggregatedData(AggregatedData<IBaseReadRate> data) {
		// Steps run in a fixed order: insert new rows, update existing ones, then upsert the rest.
		// One TTL covers all of them.
		int ttl = getTTL();

		insertNewData(data, ttl);
		updateExistingData(data, ttl);

		// in all other cases do an upsert so we can save a query
		if (!data.getIntervalData().isEmpty()) {
			// Interval data has no update-existing step, so interval rows that are not new are
			// only written by this upsert.
			groupReadRateDao.storeReadRates(data.getIntervalData(), ReadRateType.INTERVAL, ttl);
		}

		if (!data.getHourlyData().isEmpty()) {
			groupReadRateDao.storeReadRates(data.getHourlyData(), ReadRateType.HOURLY, ttl);
		}

		if (!data.getShiftData().isEmpty()) {
			groupReadRateDao.storeReadRates(data.getShiftData(), ReadRateType.SHIFT, ttl);
		}

		if (!data.getDailyData().isEmpty()) {
			groupReadRateDao.storeReadRates(data.getDailyData(), ReadRateType.DAILY, ttl);
		}
	}

	/**
	 * Each granularity has its own try block, so a failed insert for one still lets the others
	 * run. An exception from a fallback store is not caught and aborts the rest of
	 * saveAggregatedData.
	 */
	private void insertNewData(AggregatedData<IBaseReadRate> data, int ttl) {
		try {
			// attempt to insert any new interval data. If the insert fails (due
			// to the data already existing), perform an update instead
			if (!data.getNewIntervalData().isEmpty()) {
				groupReadRateDao.insertReadRates(data.getNewIntervalData(), ReadRateType.INTERVAL, ttl);
			}
		} catch (final Exception e) {
			if (LOGGER.isWarnEnabled()) {
				LOGGER.warn("Failed to insert new interval data, will attempt an update: {}", e.getMessage());
				LOGGER.trace(e.getMessage(), e);
			}
			// The fallback is only reached with a non-empty set, since an empty set is never
			// passed to insertReadRates.
			groupReadRateDao.storeReadRates(data.getNewIntervalData(), ReadRateType.INTERVAL, ttl);
		}

		try {
			// attempt to insert any new hourly data. If the insert fails (due
			// to the data already existing), perform an update instead
			if (!data.getNewHourlyData().isEmpty()) {
				groupReadRateDao.insertReadRates(data.getNewHourlyData(), ReadRateType.HOURLY, ttl);
			}
		} catch (final Exception e) {
			if (LOGGER.isWarnEnabled()) {
				LOGGER.warn("Failed to insert new hourly data, will attempt an update: {}", e.getMessage());
				LOGGER.trace(e.getMessage(), e);
			}
			groupReadRateDao.storeReadRates(data.getNewHourlyData(), ReadRateType.HOURLY, ttl);
		}

		try {
			// attempt to insert any new shift data. If the insert fails (due to
			// the data already existing), perform an update instead
			if (!data.getNewShiftData().isEmpty()) {
				groupReadRateDao.insertReadRates(data.getNewShiftData(), ReadRateType.SHIFT, ttl);
			}
		} catch (final Exception e) {
			if (LOGGER.isWarnEnabled()) {
				LOGGER.warn("Failed to insert new shift data, will attempt an update: {}", e.getMessage());
				LOGGER.trace(e.getMessage(), e);
			}
			groupReadRateDao.storeReadRates(data.getNewShiftData(), ReadRateType.SHIFT, ttl);
		}

		try {
			// attempt to insert any new daily data. If the insert fails (due to
			// the data already existing), perform an update instead
			if (!data.getNewDailyData().isEmpty()) {
				groupReadRateDao.insertReadRates(data.getNewDailyData(), ReadRateType.DAILY, ttl);
			}
		} catch (final Exception e) {
			if (LOGGER.isWarnEnabled()) {
				LOGGER.warn("Failed to insert new daily data, will attempt an update: {}", e.getMessage());
				LOGGER.trace(e.getMessage(), e);
			}
			groupReadRateDao.storeReadRates(data.getNewDailyData(), ReadRateType.DAILY, ttl);
		}
	}

	/**
	 * Only hourly, shift and daily rows are updated here. Each failed update falls back to
	 * storeReadRates for the same set, and errors from that fallback propagate.
	 */
	private void updateExistingData(AggregatedData<IBaseReadRate> data, int ttl) {
		try {
			// data should be updated
			if (!data.getExistingHourlyData().isEmpty()) {
				groupReadRateDao.updateReadRates(data.getExistingHourlyData(), ReadRateType.HOURLY, ttl);
			}
		} catch (final Exception e) {
			if (LOGGER.isWarnEnabled()) {
				LOGGER.warn("Failed to update existing hourly data, will attempt a select/update: {}", e.getMessage());
				LOGGER.trace(e.getMessage(), e);
			}
			groupReadRateDao.storeReadRates(data.getExistingHourlyData(), ReadRateType.HOURLY, ttl);
		}

		try {
			// data should be updated
			if (!data.getExistingShiftData().isEmpty()) {
				groupReadRateDao.updateReadRates(data.getExistingShiftData(), ReadRateType.SHIFT, ttl);
			}
		} catch (final Exception e) {
			if (LOGGER.isWarnEnabled()) {
				LOGGER.warn("Failed to update existing shift data, will attempt a select/update {}", e.getMessage());
				LOGGER.trace(e.getMessage(), e);
			}
			groupReadRateDao.storeReadRates(data.getExistingShiftData(), ReadRateType.SHIFT, ttl);
		}

		try {
			// data should be updated
			if (!data.getExistingDailyData().isEmpty()) {
				groupReadRateDao.updateReadRates(data.getExistingDailyData(), ReadRateType.DAILY, ttl);
			}
		} catch (final Exception e) {
			if (LOGGER.isWarnEnabled()) {
				LOGGER.warn("Failed to update existing daily data, will attempt a select/update: {}", e.getMessage());
				LOGGER.trace(e.getMessage(), e);
			}
			groupReadRateDao.storeReadRates(data.getExistingDailyData(), ReadRateType.DAILY, ttl);
		}
	}

}
