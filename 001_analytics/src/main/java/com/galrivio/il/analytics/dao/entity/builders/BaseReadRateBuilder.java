/*
 * Holds the fields shared by the exclusive, device and device group read rate builders: id, read
 * and valid object counts, moving average rate, properties, capture and last update times, and
 * condition id, name and level. These sit on top of the facility fields from BaseFacilityBuilder.
 * Setters can be called in any order and return this cast to T. Calling a setter twice keeps the
 * last value, so readCount(10L) followed by readCount(12L) leaves 12. Unset fields stay null.
 */
package com.galrivio.il.analytics.dao.entity.builders;

import com.galrivio.il.commons.dao.entity.builders.BaseFacilityBuilder;

import java.time.Instant;
import java.util.Map;

public abstract class BaseReadRateBuilder<T> extends BaseFacilityBuilder<T>
    implements IBaseReadRateBuilder<T> {
  private String id;
  private Long readCount;
  private Float movingAverageReadRate;
  private Long validObjectCount;
  /**
   * The setter stores the caller's map by reference without copying it, so later changes to that
   * map show through getProperties.
   */
  private Map<String, String> properties;
  private Instant captureTime;
  /**
   * Kept apart from captureTime; neither setter fills in the other, so each must be set on its
   * own.
   */
  private Instant lastUpdateTime;
  private String conditionId;
  private String conditionName;
  private String conditionLevel;

  @Override
  public String getId() {
    return id;
  }

  @Override
  public T id(String id) {
    this.id = id;
    return (T) this;
  }

  @Override
  public Long getReadCount() {
    return readCount;
  }

  @Override
  public T readCount(Long readCount) {
    this.readCount = readCount;
    return (T) this;
  }

  @Override
  public Float getMovingAverageReadRate() {
    return movingAverageReadRate;
  }

  @Override
  public T movingAverageReadRate(Float movingAverageReadRate) {
    this.movingAverageReadRate = movingAverageReadRate;
    return (T) this;
  }

  @Override
  public Long getValidObjectCount() {
    return validObjectCount;
  }

  @Override
  public T validObjectCount(Long validObjectCount) {
    this.validObjectCount = validObjectCount;
    return (T) this;
  }

  @Override
  public Map<String, String> getProperties() {
    return properties;
  }

  @Override
  public T properties(Map<String, String> properties) {
    this.properties = properties;
    return (T) this;
  }

  @Override
  public Instant getCaptureTime() {
    return captureTime;
  }

  @Override
  public T captureTime(Instant captureTime) {
    this.captureTime = captureTime;
    return (T) this;
  }

  @Override
  public String getConditionId() {
    return conditionId;
  }

  @Override
  public T conditionId(String conditionId) {
    this.conditionId = conditionId;
    return (T) this;
  }

  @Override
  public String getConditionName() {
    return conditionName;
  }

  @Override
  public T conditionName(String conditionName) {
    this.conditionName = conditionName;
    return (T) this;
  }

  @Override
  public String getConditionLevel() {
    return conditionLevel;
  }

  @Override
  public T conditionLevel(String conditionLevel) {
    this.conditionLevel = conditionLevel;
    return (T) this;
  }

  @Override
  public Instant getLastUpdateTime() {
    return lastUpdateTime;
  }

  @Override
  public T lastUpdateTime(Instant lastUpdateTime) {
    this.lastUpdateTime = lastUpdateTime;
    return (T) this;
  }
}
