package com.galrivio.il.analytics.dao.entity.builders;

import com.galrivio.il.analytics.dao.entity.IBaseReadRate;
import com.galrivio.il.commons.dao.entity.builders.IFacilityBuilder;

import java.time.Instant;
import java.util.Map;

/**
 * Interface BaseReadRateBuilder.
 *
 * @param <T>
 *          The sub class of IBaseReadRateBuilder.
 */
public interface IBaseReadRateBuilder<T> extends IFacilityBuilder<T> {

  /**
   * Set "id" attribute.
   *
   * @param id
   *          The value to be set.
   * @return the builder object of current class.
   */
  T id(String id);

  /**
   * Get id attribute.
   *
   * @return the id.
   */
  String getId();

  /**
   * Set "captureTime" attribute.
   *
   * @param captureTime
   *          The value to be set.
   * @return The builder object of current class.
   */
  T captureTime(Instant captureTime);

  /**
   * Get "captureTime" attribute.
   *
   * @return the captureTime.
   */
  Instant getCaptureTime();

  /**
   * Set "movingAverageReadRate" attribute.
   *
   * @param movingAverageReadRate
   *          The value to be set.
   * @return The builder object of current class.
   */
  T movingAverageReadRate(Float movingAverageReadRate);

  /**
   * Get "movingAverageReadRate" Attribute.
   *
   * @return the movingAverageReadRate.
   */
  Float getMovingAverageReadRate();

  /**
   * Set "readCount" attribute.
   *
   * @param readCount
   *          The value to be set.
   * @return The builder object of current class.
   */
  T readCount(Long readCount);

  /**
   * Get "readCount" Attribute.
   *
   * @return the readCount.
   */
  Long getReadCount();

  /**
   * Set "validObjectCount" attribute.
   *
   * @param validObjectCount
   *          The value to be set.
   * @return The builder object of current class.
   */
  T validObjectCount(Long validObjectCount);

  /**
   * Get "validObjectCount" attribute.
   *
   * @return the validObjectCount.
   */
  Long getValidObjectCount();

  /**
   * Get "properties" Attribute.
   *
   * @return the properties.
   */
  Map<String, String> getProperties();

  /**
   * Set "properties" attribute.
   *
   * @param properties
   *                   The value to be set.
   * @return The builder object of current class.
   */
  T properties(Map<String, String> properties);

  /**
   * Set "conditionId" attribute.
   *
   * @param conditionId
   *          The value to be set.
   * @return The builder object of current class.
   */
  T conditionId(String conditionId);

  /**
   * Get "conditionId" attribute.
   *
   * @return the conditionId.
   */
  String getConditionId();

  /**
   * Set "conditionName" attribute.
   *
   * @param conditionName
   *          The value to be set.
   * @return The builder object of current class.
   */
  T conditionName(String conditionName);

  /**
   * Get "conditionName" attribute.
   *
   * @return the conditionName.
   */
  String getConditionName();

  /**
   * Set "conditionLevel" attribute.
   *
   * @param conditionLevel
   *          The value to be set.
   * @return The builder object of current class.
   */
  T conditionLevel(String conditionLevel);

  /**
   * Get "conditionLevel" attribute.
   *
   * @return the conditionLevel.
   */
  String getConditionLevel();

  /**
   * Set "lastUpdateTime" attribute.
   *
   * @param lastUpdateTime
   *          The value to be set.
   * @return The builder object of current class.
   */
  T lastUpdateTime(Instant lastUpdateTime);

  /**
   * Get "lastUpdateTime" attribute.
   *
   * @return the lastUpdateTime.
   */
  Instant getLastUpdateTime();

  /**
   * Create the instance based on the given information.
   *
   * @return object of BaseReadRate.
   */
  IBaseReadRate build();

}
