/*
 * Barcode histogram for one position type: distance histograms keyed by unit, a total barcode
 * count, and a separate statistic barcode count.
 */
package com.galrivio.il.analytics.data.system;

import com.galrivio.ap.globalformat.model.DistanceUnit;
import com.galrivio.il.commons.type.BarcodePositionType;

import java.util.Map;

public interface IBarcodeHistogramCountData {
    /**
     * Returns an IBarcodeHistogramCountData, unlike the void object-histogram counterpart, so
     * calls can be chained.
     */
    IBarcodeHistogramCountData updateHistogramInfo(Float distance, DistanceUnit unit);

    void setTotalBarcodeCount(int totalBarcodesCount);

    void incrementTotalBarcodeCount(int valueToIncrement);

    void incrementStatBarcodeCount(int valueToIncrement);

    int getStatBarcodeCount();

    Map<DistanceUnit, IDistanceHistogramData> getHistogramDataMap();

    BarcodePositionType getHistogramType();

    int getTotalBarcodeCount();
}
