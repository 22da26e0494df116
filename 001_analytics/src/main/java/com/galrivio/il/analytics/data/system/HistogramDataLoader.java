/*
 * Fills a shift's count data with histograms that it gets from two histogram services, with one
 * lookup per enumerated histogram kind. loadHistogramData asks the object histogram service about
 * each HistogramType and stores the results on the shift data's own histogram map.
 * loadBarcodeHistogramData asks about each BarcodePositionType and stores the results on one
 * statistic's count data, found under its condition name. Both methods look up by the shift's
 * cache key and interval start, and both return silently when the shift data or its interval is
 * missing. A kind that gets a null answer is skipped, so any entry already stored for it stays.
 */
package com.galrivio.il.analytics.data.system;

import com.galrivio.il.analytics.data.ICountData;
import com.galrivio.il.analytics.data.IStatisticCountData;
import com.galrivio.il.analytics.model.AAPStatisticsDTO;
import com.galrivio.il.analytics.model.AAPSystemConfigDTO;
import com.galrivio.il.analytics.service.IBarcodeHistogramService;
import com.galrivio.il.analytics.service.IObjectHistogramService;
import com.galrivio.il.commons.type.BarcodePositionType;
import com.galrivio.il.commons.type.HistogramType;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HistogramDataLoader
    implements IHistogramDataLoader {

    private static final Logger LOGGER = LoggerFactory.getLogger(HistogramDataLoader.class);

    /**
     * Supplies the shift-level barcode histograms, one for each position type.
     */
    @Autowired
    private IBarcodeHistogramService barcodeHistogramService;

    /**
     * Supplies the object histograms, one for each histogram type.
     */
    @Autowired
    private IObjectHistogramService objectHistogramService;

    @Override
    public void loadBarcodeHistogramData(ICountData newShiftData, AAPStatisticsDTO statistic) {
        // The interval start is part of every service lookup below, so without an interval there
        // is nothing to query.
        if (newShiftData == null || newShiftData.getInterval() == null) {
            return;
        }

        // All three identifiers select the statistic and key the service call; StringUtils.isEmpty
        // treats both null and "" as missing, so either one ends the load.
        if (statistic == null || StringUtils.isEmpty(statistic.getStatisticId())
            || StringUtils.isEmpty(statistic.getConditionId()) || StringUtils.isEmpty(statistic.getConditionName())) {
            return;
        }

        // The statistic is found in two steps: first the condition by its name, then the statistic
        // within that condition by its id.
        IStatisticCountData statCountData =
            newShiftData.getConditionData(statistic.getConditionName()).getStatisticData(statistic.getStatisticId());

        // With no statistic to hold the histograms, the load is logged as an error and abandoned
        // before any service call is made.
        if (statCountData == null) {
            LOGGER.error("Could not retrive the statisticData!");
            return;
        }

        // Makes one service call for each barcode position value, each with the same condition,
        // level, statistic and interval start, so only the position type changes between calls.
        for (BarcodePositionType histogramType : BarcodePositionType.values()) {
            IBarcodeHistogramCountData barcodeHistogramCountData =
                barcodeHistogramService.getShiftLevelBarcodeHistogram(newShiftData.getCacheKey(),
                    statistic.getConditionName(), statistic.getConditionId(), statistic.getConditionLevel().name(),
                    statistic.getStatisticId(), histogramType, newShiftData.getInterval().getStart());
            // A null result leaves the map untouched for that position. A non-null result replaces
            // any histogram already stored under that position.
            if (barcodeHistogramCountData != null) {
                statCountData.getHistogramData().put(histogramType, barcodeHistogramCountData);
            }
        }
    }

    @Override
    public void loadHistogramData(AAPSystemConfigDTO system, ICountData newShiftData) {

        if (newShiftData == null || newShiftData.getInterval() == null) {
            return;
        }

        // The guard skips reading the facility and system ids when debug logging is off.
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Started loading histogram data for facilty {}, system {}", system.getFacilityId(),
                system.getSystemId());
        }

        // Each HistogramType value gets its own lookup, and the results go onto the shift data
        // itself, not onto a statistic.
        for (HistogramType histogramType : HistogramType.values()) {
            IHistogramCountData histogramCountData = objectHistogramService
                .getObjectHistogramCountData(newShiftData.getCacheKey(), histogramType, newShiftData.getInterval().getStart());
            if (histogramCountData != null) {
                newShiftData.getHistogramData().put(histogramType, histogramCountData);
            }
        }

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Fininshed loading histogram data for facilty {}, system {}", system.getFacilityId(),
                system.getSystemId());
        }
    }

}
