package com.galrivio.il.analytics.service.aggregation;

import com.galrivio.il.analytics.dao.entity.IBaseReadRate;
import com.galrivio.il.analytics.dao.entity.IDeviceGroupReadRate;
import com.galrivio.il.analytics.dao.entity.IDeviceReadRate;
import com.galrivio.il.analytics.dao.entity.IShiftLevelBarcodeHistogram;

/**
 * The interface Data aggegation saver.
 */
public interface IDataAggegationSaver {

    /**
     * Save data.
     *
     * @param readRates           the read rates
     * @param deviceReadRates     the device read rates
     * @param deviceGroupReadRate the device group read rate
     */
    void saveData(AggregatedData<IBaseReadRate> readRates, AggregatedData<IDeviceReadRate> deviceReadRates, AggregatedData<IDeviceGroupReadRate> deviceGroupReadRate);

    /**
     * Save data.
     *
     * @param barcodeHistograms the barcode histograms
     */
    void saveData(AggregatedData<IShiftLevelBarcodeHistogram> barcodeHistograms);
}
