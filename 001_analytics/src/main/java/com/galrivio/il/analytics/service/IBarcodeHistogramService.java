package com.galrivio.il.analytics.service;

import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.il.analytics.dao.entity.IShiftLevelBarcodeHistogram;
import com.galrivio.il.analytics.data.system.IBarcodeHistogramCountData;
import com.galrivio.il.analytics.service.aggregation.AggregatedData;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.objects.dto.AAPBarcodeStatisticHistogramDTO;
import com.galrivio.il.commons.type.BarcodePositionType;

import java.time.Instant;
import java.util.List;

/**
 * Reads and stores shift-level barcode read histograms. The list method returns one histogram per
 * barcode read in the period. The single method narrows by system, group and position type and
 * returns count data rather than DTOs. Only the list method declares BaseException; the single and
 * save methods declare no checked exception.
 */
public interface IBarcodeHistogramService {

    /**
     * Gets the shift level barcode Histograms for the facility or system for the requested period
     * @param key contains facility and system details
     * @param period the requested period
     * @param startTimeOnInterval start time on the interval
     * @return Barcode Histogram for each barcodes read in the requested period
     */
    List<AAPBarcodeStatisticHistogramDTO> getShiftLevelBarcodeHistograms(ICacheKey key,
                                                                         String period,
                                                                         Instant startTimeOnInterval) throws BaseException;

    /**
     * Gets the barcode histogram for the requested period for the system or system group along with the key which is requested
     * @param key contains facility and system details
     * @param fromDate period from when the log details required
     * @param toDate period till when the log details required
     * @param systemId for filtering
     * @param systemGroupId for filtering
     * @param positionType for filtering
     * @param startTimeOnInterval start time on the interval
     * @return Barcode Histograms for the given period
     */
    IBarcodeHistogramCountData getShiftLevelBarcodeHistogram(ICacheKey key,
                                                             String fromDate,
                                                             String toDate,
                                                             String systemId,
                                                             String systemGroupId,
                                                             BarcodePositionType positionType,
                                                             Instant startTimeOnInterval);

    /**
     * Saves the aggregated Barcode Histograms
     * @param histograms to be saved
     */
    void saveBarcodeHistograms(AggregatedData<IShiftLevelBarcodeHistogram> histograms);
}
