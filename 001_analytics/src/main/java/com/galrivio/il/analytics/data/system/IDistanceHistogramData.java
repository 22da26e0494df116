/*
 * Distance histogram: an Integer count for each Bucket, the minimum and maximum values, a float
 * total code count, and a lock object.
 */
package com.galrivio.il.analytics.data.system;

import com.galrivio.il.analytics.data.system.DistanceHistogramData.Bucket;

import java.util.Map;

public interface IDistanceHistogramData {
    Map<Bucket, Integer> getBuckets();

    void setBuckets(Map<Bucket, Integer> buckets);

    void setMinValue(Float minValue);

    void setMaxValue(Float maxValue);

    Float getMinValue();

    Float getMaxValue();

    float getTotalCodeCount();

    void setTotalCodeCount(float totalCodeCount);

    /**
     * Exposes an object that callers can synchronize on while they work with the buckets and
     * totals.
     */
    Object getLock();
    
    Integer getBucketCount(Bucket bucket);
}
