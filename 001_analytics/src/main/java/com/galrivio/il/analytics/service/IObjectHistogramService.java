package com.galrivio.il.analytics.service;

import com.galrivio.il.analytics.dao.entity.IShiftLevelObjectHistogram;
import com.galrivio.il.analytics.data.system.IHistogramCountData;
import com.galrivio.il.analytics.service.aggregation.AggregatedData;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.objects.dto.AAPHistogramDTO;
import com.galrivio.il.commons.type.HistogramType;

import java.time.Instant;
import java.util.List;

/**
 * Object dimension and gap histograms for one shift, plus count data and saving of aggregated
 * histograms.
 */
public interface IObjectHistogramService {

    /**
     * Dimension histograms for the shift given by its id and start time.
     */
    List<AAPHistogramDTO> getObjectDimension(ICacheKey cacheKey,
                                             String shiftId,
                                             Instant shiftStartTime);

    /**
     * A single gap histogram for the shift given by its id and start time.
     */
    AAPHistogramDTO getObjectGapHistogram(ICacheKey cacheKey,
                                          String shiftId,
                                          Instant shiftStartTime);

    /**
     * Retrieves histogram count data of the given type for a given facility or system.
     *
     * @param cacheKey      The cache key containing details of the facility or system.
     * @param histogramType The type of histogram requested.
     * @param startTime     The start time for which histogram data is required.
     * @return A {@link IHistogramCountData} object containing aggregated histogram statistics.
     */

    IHistogramCountData getObjectHistogramCountData(ICacheKey cacheKey,
                                                    HistogramType histogramType,
                                                    Instant startTime);

    /**
     * Returns a boolean, unlike the void save methods of the read rate services.
     */
    boolean saveHistograms(AggregatedData<IShiftLevelObjectHistogram> histogramCountData);
}
