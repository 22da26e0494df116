/*
 * Hook that receives each barcode condition record and can add to a barcode count for a time.
 */
package com.galrivio.il.analytics.data.processing.object.system;

import com.galrivio.il.analytics.model.BarcodeConditionData;
import com.galrivio.il.commons.cache.ICacheKey;

import java.time.Instant;

public interface IBarcodePositionProcessor {
    void processBarcodePosition(ICacheKey cacheKey, Instant now, BarcodeConditionData blcData);

    void increaseBarcodeCount(ICacheKey cacheKey, Instant now, int count);
}
