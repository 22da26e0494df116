/*
 * Persists system read rates in two forms: realtime rows with a fixed 72-hour TTL, and aggregated
 * rows at interval, hourly, shift and daily granularity whose TTL comes from the base service.
 * saveAggregatedData works in three ordered passes: insert new rows, update existing rows, then
 * store the general rows of each granularity with storeReadRates. Each insert or update is wrapped
 * per granularity and falls back to storeReadRates for the same rows if it throws.
 */
package com.galrivio.il.analytics.service;

import com.galrivio.il.analytics.dao.ISystemReadRateDao;
import com.galrivio.il.analytics.dao.ReadRateType;
import com.galrivio.il.analytics.dao.entity.IBaseReadRate;
import com.galrivio.il.analytics.dao.entity.IRealtimeSystemReadRate;
import com.galrivio.il.analytics.service.aggregation.AggregatedData;
import com.galrivio.il.analytics.service.statistics.BaseReadRateService;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SystemReadRateService extends BaseReadRateService implements ISystemReadRateService {

	private static final Logger LOGGER = LoggerFactory.getLogger(SystemReadRateService.class);

	@Autowired
	private ISystemReadRateDao systemReadRateDao;

	@Override
	public void storeRealtimeData(Set<IRealtimeSystemReadRate> data) {
		// Failures are logged and not rethrown.
		try {
			// TTL of 72 hours, in seconds
			systemReadRateDao.insertRealtimeData(data, 259200);
		}
		catch(Exception e) {
			LOGGER.error(e.getMessage(), e);
			LOGGER.trace(e.getMessage(), e);
		}
	}

	@Override
	public void saveAggregatedData(AggregatedData<IBaseReadRate> data) {
		// Only the daily portion of the data is logged.
		LOGGER.info("savingAggregatedData {}", data.getDailyData());
		
		int ttl = getTTL();

		// New rows are inserted before existing rows are updated, and both passes run before the
		// general store calls. Empty sets at any step are skipped with no DAO call.
		insertNewData(data, ttl);

		updateExistingData(data, ttl);

		if (!data.getIntervalData().isEmpty()) {
			systemReadRateDao.storeReadRates(data.getIntervalData(), ReadRateType.INTERVAL, ttl);
		}

		if (!data.getHourlyData().isEmpty()) {
			systemReadRateDao.storeReadRates(data.getHourlyData(), ReadRateType.HOURLY, ttl);
		}

		if (!data.getShiftData().isEmpty()) {
			systemReadRateDao.storeReadRates(data.getShiftData(), ReadRateType.SHIFT, ttl);
		}

		if (!data.getDailyData().isEmpty()) {
			systemReadRateDao.storeReadRates(data.getDailyData(), ReadRateType.DAILY, ttl);
		}
	}

	/**
	 * Attempts to insert all new data. If an insert fails, the whole chunk of data is stored with storeReadRates instead.
	 */
	private void insertNewData(AggregatedData<IBaseReadRate> data, int ttl) {

		// Each granularity has its own try block, so a failed hourly insert does not prevent the
		// shift or daily inserts. The fallback call inside a catch is not guarded, so an exception
		// from it leaves saveAggregatedData and skips every later step.
		try {
			if (!data.getNewIntervalData().isEmpty()) {
				systemReadRateDao.insertReadRates(data.getNewIntervalData(), ReadRateType.INTERVAL, ttl);
			}
		}
		catch (Exception e) {
			LOGGER.warn("Failed to insert new interval data, will attempt an update", e.getMessage());
			LOGGER.trace(e.getMessage(), e);

			systemReadRateDao.storeReadRates(data.getNewIntervalData(), ReadRateType.INTERVAL, ttl);
		}

		try {
			if (!data.getNewHourlyData().isEmpty()) {
				systemReadRateDao.insertReadRates(data.getNewHourlyData(), ReadRateType.HOURLY, ttl);
			}
		}
		catch (Exception e) {
			LOGGER.warn("Failed to insert new hourly data, will attempt an update", e.getMessage());
			LOGGER.trace(e.getMessage(), e);

			systemReadRateDao.storeReadRates(data.getNewHourlyData(), ReadRateType.HOURLY, ttl);
		}

		try {
			if (!data.getNewShiftData().isEmpty()) {
				systemReadRateDao.insertReadRates(data.getNewShiftData(), ReadRateType.SHIFT, ttl);
			}
		}
		catch (Exception e) {
			LOGGER.warn("Failed to insert new shift data, will attempt an update", e.getMessage());
			LOGGER.trace(e.getMessage(), e);

			systemReadRateDao.storeReadRates(data.getNewShiftData(), ReadRateType.SHIFT, ttl);
		}

		try {
			if (!data.getNewDailyData().isEmpty()) {
				systemReadRateDao.insertReadRates(data.getNewDailyData(), ReadRateType.DAILY, ttl);
			}
		}
		catch (Exception e) {
			LOGGER.warn("Failed to insert new daily data, will attempt an update", e.getMessage());
			LOGGER.trace(e.getMessage(), e);

			systemReadRateDao.storeReadRates(data.getNewDailyData(), ReadRateType.DAILY, ttl);
		}
	}

	/**
	 * Updates cover only hourly, shift and daily rows. Interval data has no existing-row set here
	 * and reaches storage through the insert pass or the general store pass.
	 */
	private void updateExistingData(AggregatedData<IBaseReadRate> data, int ttl) {
		try {
			if (!data.getExistingHourlyData().isEmpty()) {
				systemReadRateDao.updateReadRates(data.getExistingHourlyData(), ReadRateType.HOURLY, ttl);
			}
		}
		catch (Exception e) {
			LOGGER.warn("Failed to update existing hourly data, will attempt a select/update", e.getMessage());
			LOGGER.trace(e.getMessage(), e);

			systemReadRateDao.storeReadRates(data.getExistingHourlyData(), ReadRateType.HOURLY, ttl);
		}

		try {
			if (!data.getExistingShiftData().isEmpty()) {
				systemReadRateDao.updateReadRates(data.getExistingShiftData(), ReadRateType.SHIFT, ttl);
			}
		}
		catch (Exception e) {
			LOGGER.warn("Failed to update existing shift data, will attempt a select/update", e.getMessage());
			LOGGER.trace(e.getMessage(), e);

			systemReadRateDao.storeReadRates(data.getExistingShiftData(), ReadRateType.SHIFT, ttl);
		}

		try {
			if (!data.getExistingDailyData().isEmpty()) {
				systemReadRateDao.updateReadRates(data.getExistingDailyData(), ReadRateType.DAILY, ttl);
			}
		}
		catch (Exception e) {
			LOGGER.warn("Failed to update existing daily data, will attempt a select/update", e.getMessage());
			LOGGER.trace(e.getMessage(), e);

			systemReadRateDao.storeReadRates(data.getExistingDailyData(), ReadRateType.DAILY, ttl);
		}
	}
}
