package com.galrivio.il.analytics.dao.entity.builders;

import com.galrivio.ap.globalformat.model.DistanceUnit;
import com.galrivio.il.analytics.dao.entity.IHistogramBucket;
import com.galrivio.il.analytics.dao.entity.IShiftLevelObjectHistogram;
import com.galrivio.il.commons.type.HistogramType;

import java.time.Instant;
import java.util.List;

/**
 * builder class for ShiftLevelObjectHistogram.
 */
public interface IShiftLevelObjectHistogramBuilder extends IShiftLevelBuilder<IShiftLevelObjectHistogramBuilder> {

  /**
   * Get the lastUpdateTime of histogram data.
   *
   * @return the lastUpdateTime
   */
  Instant getLastUpdateTime();

  /**
   * Set the lastUpdateTime.
   *
   * @param lastUpdateTime The value to be set.
   *
   * @return the builder object of current class.
   */
  IShiftLevelObjectHistogramBuilder lastUpdateTime(Instant lastUpdateTime);

  /**
   * Get the totalObjectCount.
   *
   * @return the totalObjectCount
   */
  Integer getTotalObjectCount();

  /**
   * Get the totalPositiveObjectCount.
   *
   * @return the TotalPositiveObjectCount
   */
  Integer getTotalPositiveObjectCount();

  /**
   * Set the totalObjectCount.
   *
   * @param totalObjectCount The value to be set.
   *
   * @return the builder object of current class.
   */
  IShiftLevelObjectHistogramBuilder totalObjectCount(Integer totalObjectCount);

  /**
   * Set the TotalPositiveObjectCount.
   *
   * @param totalPositiveObjectCount The value to be set.
   *
   * @return the builder object of current class.
   */
  IShiftLevelObjectHistogramBuilder totalPositiveObjectCount(Integer totalPositiveObjectCount);

  /**
   * Get the minValue.
   *
   * @return the minValue.
   */
  Float getMinValue();

  /**
   * Set the minValue.
   *
   * @param minValue The value to be set.
   *
   * @return the builder object of current class.
   */
  IShiftLevelObjectHistogramBuilder minValue(Float minValue);

  /**
   * Get the maxValue.
   *
   * @return the maxValue.
   */
  Float getMaxValue();

  /**
   * Set the maxValue.
   *
   * @param maxValue The value to be set.
   *
   * @return the builder object of current class.
   */
  IShiftLevelObjectHistogramBuilder maxValue(Float maxValue);

  /**
   * Get the sumUpValue.
   *
   * @return the sumUpValue.
   */
  Float getSumUpValue();

  /**
   * Set the sumUpValue.
   *
   * @param sumUpValue The value to be set.
   *
   * @return the builder object of current class.
   */
  IShiftLevelObjectHistogramBuilder sumUpValue(Float sumUpValue);

  /**
   * Set the unit.
   *
   * @param unit
   *          The value to be set.
   * @return the builder object of current class.
   */
  IShiftLevelObjectHistogramBuilder unit(DistanceUnit unit);

  /**
   * Get the unit.
   *
   * @return the unit.
   */
  DistanceUnit getUnit();

  /**
   * Set the histogram type.
   *
   * @param type
   *        The value to be set.
   *
   * @return the builder object of current class.
   */
  IShiftLevelObjectHistogramBuilder histogramType(HistogramType type);

  /**
   * Get the histogram type.
   *
   * @return the type of the histogram.
   */
  HistogramType getHistogramType();

  /**
   * Get the buckets.
   *
   * @return the buckets.
   */
  List<IHistogramBucket> getBuckets();

  /**
   * Set the histogram buckets.
   *
   * @param buckets The value to be set.
   *
   * @return the builder object of current class.
   */
  IShiftLevelObjectHistogramBuilder buckets(List<IHistogramBucket> buckets);

  /**
   * Create the instance based on the given information.
   *
   * @return object of ShiftLevelObjectHistogram.
   */
  IShiftLevelObjectHistogram build();

}
