/*
 * Persists device-group read rates through the group read-rate DAO, covering realtime snapshots
 * and aggregated interval, hourly, shift and daily sets. saveAggregatedData runs three phases in a
 * fixed order: inserts of rows marked new, updates of rows marked existing, then plain stores, and
 * each phase walks the granularities from interval towards daily. One TTL taken from the base
 * class is applied to every write in a save. A failed insert or update is logged and the same set
 * is written again through storeReadRates, while failures of that fallback or of the final stores
 * propagate to the caller.
 */
package com.galrivio.il.analytics.service;

import com.galrivio.il.analytics.dao.IDeviceGroupReadRateDao;
import com.galrivio.il.analytics.dao.ReadRateType;
import com.galrivio.il.analytics.dao.entity.IDeviceGroupReadRate;
import com.galrivio.il.analytics.dao.entity.IRealtimeDeviceGroupReadRate;
import com.galrivio.il.analytics.service.aggregation.AggregatedData;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DeviceGroupReadRateService extends BaseDeviceReadRateService implements IDeviceGroupReadRateService {
    private static final Logger LOGGER = LoggerFactory.getLogger(DeviceGroupReadRateService.class);

    @Autowired
    private IDeviceGroupReadRateDao deviceGroupReadRateDao;

    @Override
    public void storeRealtimeData(Set<IRealtimeDeviceGroupReadRate> data) {
        try {
            // The realtime set is written with a fixed TTL constant instead of getTTL, and any DAO
            // exception is swallowed after logging, so callers never see a failed realtime write.
            deviceGroupReadRateDao.storeRealtimeData(data, 259200);
        } catch (Exception e) {
            // Only the message reaches the error log; the stack trace is written at trace level
            // and appears only when trace logging is enabled for this class.
            LOGGER.error(e.getMessage());
            LOGGER.trace(e.getMessage(), e);
        }
    }

    @Override
    public void saveAggregatedData(AggregatedData<IDeviceGroupReadRate> data) {
        // Fetched once so that every insert, update and store in this call uses the same expiry.
        int ttl = getTTL();
        // Inserts and updates run before the plain stores below; an exception escaping a fallback
        // inside either call ends the method and none of the stores run.
        insertNewData(data, ttl);
        updateExistingData(data, ttl);


        // Store interval data
        if (!data.getIntervalData().isEmpty()) {
            // Empty sets are skipped so the DAO only sees rows to write; nothing here is caught,
            // so for example a failure on hourly data leaves shift and daily data unwritten.
            deviceGroupReadRateDao.storeReadRates(data.getIntervalData(), ReadRateType.INTERVAL, ttl);
        }

        // Store hourly data
        if (!data.getHourlyData().isEmpty()) {
            deviceGroupReadRateDao.storeReadRates(data.getHourlyData(), ReadRateType.HOURLY, ttl);
        }

        // Shift data
        if (!data.getShiftData().isEmpty()) {
            deviceGroupReadRateDao.storeReadRates(data.getShiftData(), ReadRateType.SHIFT, ttl);
        }

        // Last of all the daily data
        if (!data.getDailyData().isEmpty()) {
            deviceGroupReadRateDao.storeReadRates(data.getDailyData(), ReadRateType.DAILY, ttl);
        }
    }

    /**
     * Each granularity has its own try block, so a failed interval insert does not prevent the
     * hourly, shift and daily inserts.
     */
    private void insertNewData(AggregatedData<IDeviceGroupReadRate> data, int ttl) {
        // Insert interval data
        try {
            if (!data.getNewIntervalData().isEmpty()) {
                deviceGroupReadRateDao.insertReadRates(data.getNewIntervalData(), ReadRateType.INTERVAL, ttl);
            }
        } catch (Exception e) {
            LOGGER.warn("Failed to insert new interval data, will attempt an update", e.getMessage());
            LOGGER.trace(e.getMessage(), e);
            // The fallback is outside any try, so if storeReadRates also fails the exception
            // leaves insertNewData and the rest of saveAggregatedData is skipped.
            deviceGroupReadRateDao.storeReadRates(data.getNewIntervalData(), ReadRateType.INTERVAL, ttl);
        }

        // Insert hourly data
        try {
            if (!data.getNewHourlyData().isEmpty()) {
                deviceGroupReadRateDao.insertReadRates(data.getNewHourlyData(), ReadRateType.HOURLY, ttl);
            }
        } catch (Exception e) {
            LOGGER.warn("Failed to insert new hourly data, will attempt an update", e.getMessage());
            LOGGER.trace(e.getMessage(), e);
            deviceGroupReadRateDao.storeReadRates(data.getNewHourlyData(), ReadRateType.HOURLY, ttl);
        }

        // Insert shift data
        try {
            if (!data.getNewShiftData().isEmpty()) {
                deviceGroupReadRateDao.insertReadRates(data.getNewShiftData(), ReadRateType.SHIFT, ttl);
            }
        } catch (Exception e) {
            LOGGER.warn("Failed to insert new shift data, will attempt an update", e.getMessage());
            LOGGER.trace(e.getMessage(), e);
            deviceGroupReadRateDao.storeReadRates(data.getNewShiftData(), ReadRateType.SHIFT, ttl);
        }

        // Insert new daily data
        try {
            if (!data.getNewDailyData().isEmpty()) {
                deviceGroupReadRateDao.insertReadRates(data.getNewDailyData(), ReadRateType.DAILY, ttl);
            }
        } catch (Exception e) {
            LOGGER.warn("Failed to insert new daily data, will attempt an update", e.getMessage());
            LOGGER.trace(e.getMessage(), e);
            deviceGroupReadRateDao.storeReadRates(data.getNewDailyData(), ReadRateType.DAILY, ttl);
        }
    }

    /**
     * Works like insertNewData but calls updateReadRates, and each of the three granularities
     * falls back to storeReadRates on its own.
     */
    private void updateExistingData(AggregatedData<IDeviceGroupReadRate> data, int ttl) {
        // Update the existing hourly data, interval data is not updated
        try {
            if (!data.getExistingHourlyData().isEmpty()) {
                deviceGroupReadRateDao.updateReadRates(data.getExistingHourlyData(), ReadRateType.HOURLY, ttl);
            }
        } catch (Exception e) {
            LOGGER.warn("Failed to update existing hourly data, will attempt a select/update", e.getMessage());
            LOGGER.trace(e.getMessage(), e);
            // A failure here propagates out of updateExistingData, skipping the shift and daily
            // updates and all later stores.
            deviceGroupReadRateDao.storeReadRates(data.getExistingHourlyData(), ReadRateType.HOURLY, ttl);
        }

        // Update the existing shift data
        try {
            if (!data.getExistingShiftData().isEmpty()) {
                deviceGroupReadRateDao.updateReadRates(data.getExistingShiftData(), ReadRateType.SHIFT, ttl);
            }
        } catch (Exception e) {
            LOGGER.warn("Failed to update existing shift data, will attempt a select/update", e.getMessage());
            LOGGER.trace(e.getMessage(), e);
            deviceGroupReadRateDao.storeReadRates(data.getExistingShiftData(), ReadRateType.SHIFT, ttl);
        }

        // Update the existing daily data last
        try {
            if (!data.getExistingDailyData().isEmpty()) {
                deviceGroupReadRateDao.updateReadRates(data.getExistingDailyData(), ReadRateType.DAILY, ttl);
            }
        } catch (Exception e) {
            LOGGER.warn("Failed to update existing daily data, will attempt a select/update", e.getMessage());
            LOGGER.trace(e.getMessage(), e);
            deviceGroupReadRateDao.storeReadRates(data.getExistingDailyData(), ReadRateType.DAILY, ttl);
        }
    }
}
