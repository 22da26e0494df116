package com.galrivio.il.analytics.service;

import com.galrivio.il.analytics.model.CustomObjectData;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * One call checks one object. The latch is shared with the caller and is triggered when an element
 * is registered or sent. All three threshold maps hold Float values keyed by String.
 */
@FunctionalInterface
public interface IStatisticsThresholdMonitoringService {

    /***
     * Checks the received object data against the threshold values, like barcode last read, dimension.
     * @param customObjectData  object read from the facility
     * @param latch shared object, triggered on element registered/sent
     * @param readThresholds consists of the threshold information for the barcode last read.
     * @param objectWidthDiffThresholds consists of the threshold information for object dimension .
     * @param barcodeLastReadWarningAlarmThresholds contains the set time of events after which a message to be sent.
     */
    void checkStatisticsThreshold(CustomObjectData customObjectData,
                                  CountDownLatch latch,
                                  Map<String, Float> readThresholds,
                                  Map<String, Float> objectWidthDiffThresholds,
                                  Map<String, Float> barcodeLastReadWarningAlarmThresholds);


}
