/*
 * Object histogram for one HistogramType: distance histograms for each unit, total and positive
 * object counts, and a flag that marks the record as new or existing.
 */
package com.galrivio.il.analytics.data.system;

import com.galrivio.ap.globalformat.model.DistanceUnit;
import com.galrivio.il.commons.type.HistogramType;

import java.util.Map;

public interface IHistogramCountData {
    /**
     * Returns void, unlike the barcode variant, which returns an instance.
     */
    void updateHistogramInfo(Float distance, DistanceUnit unit);

    Map<DistanceUnit, IDistanceHistogramData> getHistogramDataMap();

    HistogramType getHistogramType();

    int getTotalPositiveObjectCount();

    int getTotalObjectCount();

    void incrementObjectCount();

    void incrementPositiveObjectCount();
    
    void incrementObjectCount(int valueToIncrement);

    void incrementPositiveObjectCount(int valueToIncrement);

    /**
     * The new-or-existing state is Boolean and is set through setAsNewRecord and
     * setAsExistingRecord.
     */
    Boolean isExistingRecord();

    Boolean isNewRecord();

    void setAsNewRecord();

    void setAsExistingRecord();

}
