/*
 * Contract for filling a shift's count data with histograms, either object histograms for a system
 * or barcode histograms for one statistic.
 */
package com.galrivio.il.analytics.data.system;

import com.galrivio.il.analytics.data.ICountData;
import com.galrivio.il.analytics.model.AAPStatisticsDTO;
import com.galrivio.il.analytics.model.AAPSystemConfigDTO;

public interface IHistogramDataLoader {

    void loadHistogramData(AAPSystemConfigDTO system, ICountData newShiftData);

    void loadBarcodeHistogramData(ICountData newShiftData, AAPStatisticsDTO statistic);

}
