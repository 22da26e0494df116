/*
 * Shift-scoped histogram with a distance unit, min and max values, a total code count and a last
 * update time. Its buckets come from the generic getBuckets, where the caller picks the element
 * type.
 */
package com.galrivio.il.analytics.dao.entity;

import com.galrivio.ap.globalformat.model.DistanceUnit;
import com.galrivio.il.commons.dao.entity.IShiftLevel;

import java.time.Instant;
import java.util.List;

public interface IHistogram extends IShiftLevel {
  DistanceUnit getUnit();
  Float getMinValue();
  Float getMaxValue();
  Float getTotalCodeCount();
  Instant getLastUpdateTime();
  <B extends IHistogramBucket> List<B> getBuckets();
}
