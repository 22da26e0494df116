package com.galrivio.il.analytics.dao.entity.builders;

import com.galrivio.ap.globalformat.model.DistanceUnit;
import com.galrivio.il.analytics.dao.entity.IHistogramBucket;
import com.galrivio.il.analytics.dao.entity.IShiftLevelBarcodeHistogram;
import com.galrivio.il.commons.type.BarcodePositionType;

import java.time.Instant;
import java.util.List;
import java.util.Map;

/**
 * builder class for ShiftLevelBarcodeHistogram.
 */
public interface IShiftLevelBarcodeHistogramBuilder extends
     IShiftLevelBuilder<IShiftLevelBarcodeHistogramBuilder> {

  /**
   * Get the lastUpdateTime.
   *
   * @return the lastUpdateTime
   */
  Instant getLastUpdateTime();

  /**
   * Set the lastUpdateTime.
   *
   * @param lastUpdateTime
   *          The value to be set.
   *
   * @return the builder object of current class.
   */
  IShiftLevelBarcodeHistogramBuilder lastUpdateTime(Instant lastUpdateTime);

  /**
   * Get the statBarcodeCount.
   *
   * @return the statBarcodeCount
   */
  Integer getStatBarcodeCount();

  /**
   * Set the statBarcodeCount.
   *
   * @param statBarcodeCount
   *          The value to be set.
   *
   * @return the builder object of current class.
   */
  IShiftLevelBarcodeHistogramBuilder statBarcodeCount(Integer statBarcodeCount);

  /**
   * Get the totalBarcodeCount.
   *
   * @return the totalBarcodeCount
   */
  Integer getTotalBarcodeCount();

  /**
   * Set the totalBarcodeCount.
   *
   * @param totalBarcodeCount
   *          The value to be set.
   *
   * @return the builder object of current class.
   */
  IShiftLevelBarcodeHistogramBuilder totalBarcodeCount(Integer totalBarcodeCount);

  /**
   * Get the minValue.
   *
   * @return the minValue
   */
  Float getMinValue();

  /**
   * Set the minValue.
   *
   * @param minValue
   *          The value to be set.
   *
   * @return the builder object of current class.
   */
  IShiftLevelBarcodeHistogramBuilder minValue(Float minValue);

  /**
   * Get the maxValue.
   *
   * @return the maxValue
   */
  Float getMaxValue();

  /**
   * Set the maxValue.
   *
   * @param maxValue
   *          The value to be set.
   *
   * @return the builder object of current class.
   */
  IShiftLevelBarcodeHistogramBuilder maxValue(Float maxValue);

  /**
   * Get the sumUpValue.
   *
   * @return the sumUpValue
   */
  Float getSumUpValue();

  /**
   * Set the sumUpValue.
   *
   * @param sumUpValue
   *          The value to be set.
   *
   * @return the builder object of current class.
   */
  IShiftLevelBarcodeHistogramBuilder sumUpValue(Float sumUpValue);

  /**
   * Get the conditionName.
   *
   * @return the conditionName
   */
  String getConditionName();

  /**
   * Set the conditionName.
   *
   * @param conditionName
   *          The value to be set.
   *
   * @return the builder object of current class.
   */
  IShiftLevelBarcodeHistogramBuilder conditionName(String conditionName);

  /**
   * Set the conditionId.
   *
   * @param conditionId
   *          The value to be set.
   * @return the builder object of current class.
   */
  IShiftLevelBarcodeHistogramBuilder conditionId(String conditionId);

  /**
   * Get the conditionId.
   *
   * @return the conditionId.
   */
  String getConditionId();

  /**
   * Set the conditionLevel.
   *
   * @param conditionLevel
   *          The value to be set.
   * @return the builder object of current class.
   */
  IShiftLevelBarcodeHistogramBuilder conditionLevel(String conditionLevel);

  /**
   * Get the conditionLevel.
   *
   * @return the conditionLevel.
   */
  String getConditionLevel();

  /**
   * Set the statisticId.
   *
   * @param statisticId
   *          The value to be set.
   * @return the builder object of current class.
   */
  IShiftLevelBarcodeHistogramBuilder statisticId(String statisticId);

  /**
   * Get the statisticId.
   *
   * @return the statisticId.
   */
  String getStatisticId();

  /**
   * Set the unit.
   *
   * @param unit
   *          The value to be set.
   * @return the builder object of current class.
   */
  IShiftLevelBarcodeHistogramBuilder unit(DistanceUnit unit);

  /**
   * Get the unit.
   *
   * @return the unit.
   */
  DistanceUnit getUnit();

  /**
   * Set the positionType.
   *
   * @param positionType
   *          The value to be set.
   * @return the builder object of current class.
   */
  IShiftLevelBarcodeHistogramBuilder positionType(BarcodePositionType positionType);

  /**
   * Get the positionType.
   *
   * @return the positionType.
   */
  BarcodePositionType getPositionType();

  /**
   * Create the instance based on the given information.
   *
   * @return object of ShiftLevelBarcodeHistogram.
   */
  IShiftLevelBarcodeHistogram build();

  /**
   * Sets the buckets for the histogram.
   *
   * @param buckets
   *        The value to be set.
   *
   * @return the builder object of current class.
   */
  IShiftLevelBarcodeHistogramBuilder buckets(List<IHistogramBucket> buckets);

  /**
   * Gets the buckets for the histogram.
   *
   * @return the buckets.
   */
  List<IHistogramBucket> getBuckets();

  /**
   * Sets the properties for the histogram.
   *
   * @param properties
   *        The value to be set.
   *
   * @return the builder object of current class.
   */
  IShiftLevelBarcodeHistogramBuilder properties(Map<String, String> properties);

  /**
   * Gets the properties for the histogram.
   *
   * @return the properties.
   */
  Map<String, String> getProperties();

}
