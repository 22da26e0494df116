/*
 * Saves aggregated analytics data through injected services. The base read rates go to the system
 * service or the group service depending on their key type, and then the device and device group
 * read rates are saved in turn. Each save has its own try block, so a failure is logged and the
 * next save still runs. When info logging is enabled, the time taken by each stage is logged. A
 * second overload saves barcode histograms the same way.
 */
package com.galrivio.il.analytics.service.aggregation;

import com.galrivio.il.analytics.dao.entity.IBaseReadRate;
import com.galrivio.il.analytics.dao.entity.IDeviceGroupReadRate;
import com.galrivio.il.analytics.dao.entity.IDeviceReadRate;
import com.galrivio.il.analytics.dao.entity.IShiftLevelBarcodeHistogram;
import com.galrivio.il.analytics.service.IBarcodeHistogramService;
import com.galrivio.il.analytics.service.IDeviceGroupReadRateService;
import com.galrivio.il.analytics.service.IDeviceReadRateService;
import com.galrivio.il.analytics.service.ISystemGroupReadRateService;
import com.galrivio.il.analytics.service.ISystemReadRateService;
import com.galrivio.il.commons.cache.KeyType;

import java.time.Duration;
import java.time.Instant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DataAggregationSaver implements IDataAggegationSaver {
    /**
     * Logger object to use for logging inside this class.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(DataAggregationSaver.class);

    @Autowired
    private ISystemReadRateService systemService;

    @Autowired
    private ISystemGroupReadRateService groupService;

    @Autowired
    private IDeviceReadRateService deviceService;

    @Autowired
    private IDeviceGroupReadRateService deviceGroupService;

    @Autowired
    private IBarcodeHistogramService barcodeHistogramService;

    @Override
    public void saveData(AggregatedData<IBaseReadRate> readRates, AggregatedData<IDeviceReadRate> deviceReadRates,
            AggregatedData<IDeviceGroupReadRate> deviceGroupReadRates) {
        Instant d0 = Instant.now();
        try {
            // If the key type is neither SYSTEM nor GROUP, neither branch runs, so the base read
            // rates are silently skipped and only the timing line is logged.
            if (KeyType.SYSTEM.equals(readRates.getKeyType())) {
                systemService.saveAggregatedData(readRates);
            } else if (KeyType.GROUP.equals(readRates.getKeyType())) {
                groupService.saveAggregatedData(readRates);
            }
        } catch (Exception e) {
            // Unlike the later stages, this stage logs the full stack trace at error level, not
            // debug.
            LOGGER.error("Failed to save the {} read rate data. Reason: {}", readRates.getKeyType().name().toLowerCase(),
                    e.getMessage());
            LOGGER.error(e.getMessage(), e);
        }
        if (LOGGER.isInfoEnabled()) {
            Duration d1 = Duration.between(d0, Instant.now());
            LOGGER.info("It took {} ms to save the {} statistic data", d1.toMillis(),
                    readRates.getKeyType().name().toLowerCase());
            // Restarting the clock means the next timing covers only the device save, not the time
            // spent on the first stage.
            d0 = Instant.now();
        }

        try {
            // This runs even if the system or group save failed, because that exception was caught
            // and logged above.
            deviceService.saveAggregatedData(deviceReadRates);
        } catch (Exception e) {
            LOGGER.error("Failed to save the device read rate data. Reason: {}", e.getMessage());
            LOGGER.debug(e.getMessage(), e);
        }
        if (LOGGER.isInfoEnabled()) {
            final Duration d1 = Duration.between(d0, Instant.now());
            LOGGER.info("It took {} ms to save the device statistic data", d1.toMillis());
            d0 = Instant.now();
        }

        try {
            // The device group save depends only on its own argument, so earlier failures do not
            // stop it.
            deviceGroupService.saveAggregatedData(deviceGroupReadRates);
        } catch (Exception e) {
            LOGGER.error("Failed to save the device group read rate data. Reason: {}", e.getMessage());
            LOGGER.debug(e.getMessage(), e);
        }
        if (LOGGER.isInfoEnabled()) {
            final Duration d1 = Duration.between(d0, Instant.now());
            LOGGER.info("It took {} ms to save the device group statistic data", d1.toMillis());
        }
    }

    @Override
    public void saveData(AggregatedData<IShiftLevelBarcodeHistogram> barcodeHistograms) {
        Instant d0 = Instant.now();
        try {
            barcodeHistogramService.saveBarcodeHistograms(barcodeHistograms);
        } catch (Exception e) {
            LOGGER.error("Failed to save the barcode histogram data. Reason: {}", e.getMessage());
            LOGGER.debug(e.getMessage(), e);
        }
        if (LOGGER.isInfoEnabled()) {
            final Duration d1 = Duration.between(d0, Instant.now());
            LOGGER.info("It took {} ms to save the barcode histogram data", d1.toMillis());
        }
    }
}
