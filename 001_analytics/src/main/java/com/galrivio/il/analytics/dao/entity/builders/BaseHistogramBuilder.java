/*
 * Fluent builder state for histograms. It adds a distance unit, minimum and maximum values, a
 * summed value and a last update time to the shift fields of BaseShiftLevelBuilder. Each setter
 * overwrites its field and returns this cast to T, with the unchecked warning suppressed. Nothing
 * checks that minValue does not exceed maxValue or that either one is set, and any field left
 * unset stays null, so readers must handle null values.
 */
package com.galrivio.il.analytics.dao.entity.builders;

import com.galrivio.ap.globalformat.model.DistanceUnit;

import java.time.Instant;

public abstract class BaseHistogramBuilder<T>  extends BaseShiftLevelBuilder<T> {
  private DistanceUnit unit;
  private Float minValue;
  private Float maxValue;
  private Float sumUpValue;
  private Instant lastUpdateTime;

  @SuppressWarnings("unchecked")
  public T unit(DistanceUnit unit) {
    this.unit = unit;
    return (T)this;
  }
  public DistanceUnit getUnit() {
    return unit;
  }

  public Float getMinValue() {
    return minValue;
  }

  @SuppressWarnings("unchecked")
  public T minValue(Float minValue) {
    this.minValue = minValue;
    return (T)this;
  }

  public Float getMaxValue() {
    return maxValue;
  }

  @SuppressWarnings("unchecked")
  public T maxValue(Float maxValue) {
    this.maxValue = maxValue;
    return (T)this;
  }

  public Float getSumUpValue() {
    return sumUpValue;
  }

  @SuppressWarnings("unchecked")
  public T sumUpValue(Float sumUpValue) {
    this.sumUpValue = sumUpValue;
    return (T)this;
  }

  public Instant getLastUpdateTime() {
    return lastUpdateTime;
  }

  @SuppressWarnings("unchecked")
  public T lastUpdateTime(Instant lastUpdateTime) {
    this.lastUpdateTime = lastUpdateTime;
    return (T)this;
  }
}
