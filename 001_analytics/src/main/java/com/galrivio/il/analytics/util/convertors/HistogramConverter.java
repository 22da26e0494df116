/*
 * Maps shift-level histogram rows for barcodes or objects into AAPHistogramDTO. Each bucket count
 * becomes a percentage of a total, and the average, min, max, total, unit, code and label fields
 * are filled from the row. Each static method works only on its argument and keeps no state.
 */
package com.galrivio.il.analytics.util.convertors;

import com.galrivio.il.analytics.dao.entity.IShiftLevelBarcodeHistogram;
import com.galrivio.il.analytics.dao.entity.IShiftLevelObjectHistogram;
import com.galrivio.il.commons.objects.dto.AAPHistogramDTO;

import java.util.ArrayList;
import java.util.List;

public class HistogramConverter {

    /**
     * A private constructor prevents instances, so only the static methods are used.
     */
    private HistogramConverter() {

    }

    /**
     * Bucket frequencies are percentages of statBarcodeCount, e.g. a bucket of 3 in a count of 12
     * gives 25.0. When that count is null or zero, every frequency is 0 and the average is left
     * unset. Code and label both take the position type's enum name.
     */
    public static AAPHistogramDTO convertBarcodeHistogram(IShiftLevelBarcodeHistogram barcodeHistogram) {
        AAPHistogramDTO result = new AAPHistogramDTO();
        List<AAPHistogramDTO.Bucket> buckets = new ArrayList<>();
        if (barcodeHistogram.getBuckets() != null) {
            barcodeHistogram.getBuckets().forEach((b) -> {
                Float frequency = (barcodeHistogram.getStatBarcodeCount() != null && barcodeHistogram.getStatBarcodeCount() != 0)
                        ? ((float) b.getBucketCount() / barcodeHistogram.getStatBarcodeCount()) * 100
                        : 0;
                buckets.add(new AAPHistogramDTO.Bucket(b.getBucketStart(), b.getBucketEnd(), frequency));
            });
        }

        if (barcodeHistogram.getStatBarcodeCount() != null && barcodeHistogram.getStatBarcodeCount() != 0) {
            result.setAverage(barcodeHistogram.getTotalCodeCount() / barcodeHistogram.getStatBarcodeCount());
        }

        result.setBuckets(buckets);
        result.setCode(barcodeHistogram.getPositionType().name());
        result.setLabel(barcodeHistogram.getPositionType().name());
        result.setMax(barcodeHistogram.getMaxValue());
        result.setMin(barcodeHistogram.getMinValue());
        result.setTotal(barcodeHistogram.getStatBarcodeCount());
        result.setUnit(barcodeHistogram.getUnit().name());

        return result;
    }

    /**
     * Frequencies here are shares of totalObjectCount, e.g. 50 of 200 gives 25.0. The average
     * instead divides the total code count by the positive object count, which is also reported as
     * the effective total. Each denominator is checked for null or zero on its own, so the average
     * can be set while every frequency is 0, or the other way round.
     */
    public static AAPHistogramDTO convertObjectHistogram(IShiftLevelObjectHistogram shiftLevelHistogram) {
        AAPHistogramDTO result = new AAPHistogramDTO();
        List<AAPHistogramDTO.Bucket> buckets = new ArrayList<>();
        if (shiftLevelHistogram.getBuckets() != null) {
            shiftLevelHistogram.getBuckets().forEach((b) -> {
                Float frequency = (shiftLevelHistogram.getTotalObjectCount() != null && shiftLevelHistogram.getTotalObjectCount() != 0)
                        ? ((float) b.getBucketCount() / shiftLevelHistogram.getTotalObjectCount()) * 100
                        : 0;
                buckets.add(new AAPHistogramDTO.Bucket(b.getBucketStart(), b.getBucketEnd(), frequency));
            });
        }

        if (shiftLevelHistogram.getTotalPositiveObjectCount() != null && shiftLevelHistogram.getTotalPositiveObjectCount() != 0) {
            result.setAverage(shiftLevelHistogram.getTotalCodeCount() / shiftLevelHistogram.getTotalPositiveObjectCount());
        }

        result.setTotal(shiftLevelHistogram.getTotalObjectCount());
        result.setEffectiveTotal(shiftLevelHistogram.getTotalPositiveObjectCount());

        result.setBuckets(buckets);
        result.setCode(shiftLevelHistogram.getHistogramType().name());
        result.setLabel(shiftLevelHistogram.getHistogramType().name());
        result.setMax(shiftLevelHistogram.getMaxValue());
        result.setMin(shiftLevelHistogram.getMinValue());
        result.setUnit(shiftLevelHistogram.getUnit().name());

        return result;
    }
}
