/*
 * One histogram bucket: a Float range from start to end, with an Integer count.
 */
package com.galrivio.il.analytics.dao.entity;

public interface IHistogramBucket {
  Float getBucketStart();
  Float getBucketEnd();
  Integer getBucketCount();
}
