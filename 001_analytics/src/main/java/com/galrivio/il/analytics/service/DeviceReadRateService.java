/*
 * Persists single-device read rates through the device read-rate DAO, for realtime snapshots and
 * for aggregated sets at interval, hourly, shift and daily granularity. saveAggregatedData first
 * inserts rows marked new, then updates rows marked existing, then stores the remaining sets,
 * always in the order interval, hourly, shift, daily within each phase. All writes in one save
 * share a TTL read from the base class. An insert or update that throws is logged and retried as
 * storeReadRates on the same set; exceptions from that retry or from the final stores reach the
 * caller.
 */
package com.galrivio.il.analytics.service;

import com.galrivio.il.analytics.dao.IDeviceReadRateDao;
import com.galrivio.il.analytics.dao.ReadRateType;
import com.galrivio.il.analytics.dao.entity.IDeviceReadRate;
import com.galrivio.il.analytics.dao.entity.IRealtimeDeviceReadRate;
import com.galrivio.il.analytics.service.aggregation.AggregatedData;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DeviceReadRateService extends BaseDeviceReadRateService implements IDeviceReadRateService {
    private static final Logger LOGGER = LoggerFactory.getLogger(DeviceReadRateService.class);

    @Autowired
    private IDeviceReadRateDao deviceReadRateDao;

    @Override
    public void storeRealtimeData(Set<IRealtimeDeviceReadRate> data) {
        try {
            // Uses a fixed TTL constant rather than getTTL; exceptions are logged and not
            // rethrown, so the caller cannot tell the realtime write failed.
            deviceReadRateDao.storeRealtimeData(data, 259200);
        } catch (Exception e) {
            // The error log gets only the message; the full stack is available only with trace
            // logging enabled.
            LOGGER.error(e.getMessage());
            LOGGER.trace(e.getMessage(), e);
        }
    }

    @Override
    public void saveAggregatedData(AggregatedData<IDeviceReadRate> data) {
        // Read once per save so inserts, updates and stores expire together.
        int ttl = getTTL();
        insertNewData(data, ttl);
        // Runs after insertNewData so new rows are written before existing rows are updated; both
        // finish before the stores below.
        updateExistingData(data, ttl);

        // Store interval data
        if (!data.getIntervalData().isEmpty()) {
            // Uncaught here: a failure at one granularity leaves every later granularity in this
            // method unwritten.
            deviceReadRateDao.storeReadRates(data.getIntervalData(), ReadRateType.INTERVAL, ttl);
        }

        // Store hourly data
        if (!data.getHourlyData().isEmpty()) {
            deviceReadRateDao.storeReadRates(data.getHourlyData(), ReadRateType.HOURLY, ttl);
        }

        // Shift data
        if (!data.getShiftData().isEmpty()) {
            deviceReadRateDao.storeReadRates(data.getShiftData(), ReadRateType.SHIFT, ttl);
        }

        // Last of all the daily data
        if (!data.getDailyData().isEmpty()) {
            deviceReadRateDao.storeReadRates(data.getDailyData(), ReadRateType.DAILY, ttl);
        }
    }

    /**
     * Each granularity is isolated in its own try block, so one failed insert does not stop the
     * next.
     */
    private void insertNewData(AggregatedData<IDeviceReadRate> data, int ttl) {
        // Insert interval data
        try {
            if (!data.getNewIntervalData().isEmpty()) {
                deviceReadRateDao.insertReadRates(data.getNewIntervalData(), ReadRateType.INTERVAL, ttl);
            }
        } catch (Exception e) {
            LOGGER.warn("Failed to insert new interval data, will attempt an update", e.getMessage());
            LOGGER.trace(e.getMessage(), e);
            // If this fallback throws, the exception escapes insertNewData and the remaining
            // inserts, all updates and all stores are skipped.
            deviceReadRateDao.storeReadRates(data.getNewIntervalData(), ReadRateType.INTERVAL, ttl);
        }

        // Insert hourly data
        try {
            if (!data.getNewHourlyData().isEmpty()) {
                deviceReadRateDao.insertReadRates(data.getNewHourlyData(), ReadRateType.HOURLY, ttl);
            }
        } catch (Exception e) {
            LOGGER.warn("Failed to insert new hourly data, will attempt an update", e.getMessage());
            LOGGER.trace(e.getMessage(), e);
            deviceReadRateDao.storeReadRates(data.getNewHourlyData(), ReadRateType.HOURLY, ttl);
        }

        // Insert shift data
        try {
            if (!data.getNewShiftData().isEmpty()) {
                deviceReadRateDao.insertReadRates(data.getNewShiftData(), ReadRateType.SHIFT, ttl);
            }
        } catch (Exception e) {
            LOGGER.warn("Failed to insert new shift data, will attempt an update", e.getMessage());
            LOGGER.trace(e.getMessage(), e);
            deviceReadRateDao.storeReadRates(data.getNewShiftData(), ReadRateType.SHIFT, ttl);
        }

        // Insert new daily data
        try {
            if (!data.getNewDailyData().isEmpty()) {
                deviceReadRateDao.insertReadRates(data.getNewDailyData(), ReadRateType.DAILY, ttl);
            }
        } catch (Exception e) {
            LOGGER.warn("Failed to insert new daily data, will attempt an update", e.getMessage());
            LOGGER.trace(e.getMessage(), e);
            deviceReadRateDao.storeReadRates(data.getNewDailyData(), ReadRateType.DAILY, ttl);
        }
    }

    /**
     * Same pattern as insertNewData using updateReadRates, for hourly, shift and daily only, each
     * with an independent storeReadRates fallback.
     */
    private void updateExistingData(AggregatedData<IDeviceReadRate> data, int ttl) {
        // Update the existing hourly data, interval data is not updated
        try {
            if (!data.getExistingHourlyData().isEmpty()) {
                deviceReadRateDao.updateReadRates(data.getExistingHourlyData(), ReadRateType.HOURLY, ttl);
            }
        } catch (Exception e) {
            LOGGER.warn("Failed to update existing hourly data, will attempt a select/update", e.getMessage());
            LOGGER.trace(e.getMessage(), e);
            // Not caught, so a failure here aborts the remaining updates and the stores in
            // saveAggregatedData.
            deviceReadRateDao.storeReadRates(data.getExistingHourlyData(), ReadRateType.HOURLY, ttl);
        }

        // Update the existing shift data
        try {
            if (!data.getExistingShiftData().isEmpty()) {
                deviceReadRateDao.updateReadRates(data.getExistingShiftData(), ReadRateType.SHIFT, ttl);
            }
        } catch (Exception e) {
            LOGGER.warn("Failed to update existing shift data, will attempt a select/update", e.getMessage());
            LOGGER.trace(e.getMessage(), e);
            deviceReadRateDao.storeReadRates(data.getExistingShiftData(), ReadRateType.SHIFT, ttl);
        }

        // Update the existing daily data last
        try {
            if (!data.getExistingDailyData().isEmpty()) {
                deviceReadRateDao.updateReadRates(data.getExistingDailyData(), ReadRateType.DAILY, ttl);
            }
        } catch (Exception e) {
            LOGGER.warn("Failed to update existing daily data, will attempt a select/update", e.getMessage());
            LOGGER.trace(e.getMessage(), e);
            deviceReadRateDao.storeReadRates(data.getExistingDailyData(), ReadRateType.DAILY, ttl);
        }
    }
}
