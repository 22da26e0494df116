/*
 * Fluent builder state for shift-scoped records: a config id, its KeyType, and the shift start and
 * end Instants, on top of the facility builder fields. The histogram and shift events builders
 * extend it. Setters overwrite their field and return this cast to T. Nothing checks that
 * shiftStartTime comes before shiftEndTime or that both are set, so either may read null.
 */
package com.galrivio.il.analytics.dao.entity.builders;

import com.galrivio.il.commons.cache.KeyType;
import com.galrivio.il.commons.dao.entity.builders.BaseFacilityBuilder;

import java.time.Instant;

public abstract class BaseShiftLevelBuilder<T> extends BaseFacilityBuilder<T>
    implements IShiftLevelBuilder<T> {
  private String configId;
  private KeyType configType;
  private Instant shiftStartTime;
  private Instant shiftEndTime;

  @Override
  public String getConfigId() {
    return configId;
  }

  @Override
  public T configId(String configId) {
    this.configId = configId;
    return (T) this;
  }

  @Override
  public KeyType getConfigType() {
    return configType;
  }

  @Override
  public T configType(KeyType type) {
    this.configType = type;
    return (T) this;
  }

  @Override
  public T shiftStartTime(Instant shiftStartTime) {
    this.shiftStartTime = shiftStartTime;
    return (T) this;
  }

  @Override
  public T shiftEndTime(Instant shiftEndTime) {
    this.shiftEndTime = shiftEndTime;
    return (T) this;
  }

  @Override
  public Instant getShiftStartTime() {
    return shiftStartTime;
  }

  @Override
  public Instant getShiftEndTime() {
    return shiftEndTime;
  }
}
