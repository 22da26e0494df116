package com.galrivio.il.analytics.dao.entity.builders;

import com.galrivio.il.analytics.dao.entity.IHistogramBucket;

/**
 * The IHistogramBucket Builder class.
 */
public interface IHistogramBucketBuilder {

  /**
   * Set the bucketStart.
   *
   * @param bucketStart
   *        The value to be set.
   *
   * @return the builder object of current class.
   */
  IHistogramBucketBuilder bucketStart(Float bucketStart);

  /**
   * Get the "bucketStart" attribute.
   *
   * @return the bucketStart.
   */
  Float getBucketStart();

  /**
   * Set the bucketEnd.
   *
   * @param bucketEnd
   *        The value to be set.
   *
   * @return the builder object of current class.
   */
  IHistogramBucketBuilder bucketEnd(Float bucketEnd);

  /**
   * Get the "bucketEnd" attribute.
   *
   * @return the bucketEnd.
   */
  Float getBucketEnd();

  /**
   * Set the bucketCount.
   *
   * @param bucketCount
   *        The value to be set.
   *
   * @return the builder object of current class.
   */
  IHistogramBucketBuilder bucketCount(Integer bucketCount);

  /**
   * Get the "bucketCount" attribute.
   *
   * @return the bucketCount.
   */
  Integer getBucketCount();

  /**
   * Create the instance based on the given information.
   *
   * @return object of HistogramBucket.
   */
  IHistogramBucket build();

}
