package com.galrivio.il.analytics.dao.entity.builders;

import com.galrivio.il.commons.cache.KeyType;

import java.time.Instant;

/**
 * Abstract builder for BaseShiftLevelReadRate entity.
 *
 * @param <T>
 *          The sub class of BaseShiftLevelReadRateBuilder.
 */
public abstract class BaseShiftLevelReadRateBuilder<T> extends BaseReadRateBuilder<T>
    implements IShiftSystemGroupReadRateBuilder<T> {

  private Instant shiftStartTime;

  private Instant shiftEndTime;

  /**
   * The config id is not stored: it always mirrors getId(), so set the id to change it, since
   * configId(...) has no effect.
   */
  @Override
  public String getConfigId() {
    return getId();
  }

  @SuppressWarnings("unchecked")
  @Override
  public T configId(String configId) {
    // ignored, the config id is always the id
    return (T) this;
  }

  /**
   * The config type is fixed to SYSTEM, and configType(...) never changes it.
   */
  @Override
  public KeyType getConfigType() {
    return KeyType.SYSTEM;
  }

  @SuppressWarnings("unchecked")
  @Override
  public T configType(KeyType type) {
    // ignored, the config type is always SYSTEM
    return (T) this;
  }

  @Override
  public Instant getShiftStartTime() {
    return shiftStartTime;
  }

  /**
   * The unchecked cast holds only when T is the concrete subclass itself.
   */
  @SuppressWarnings("unchecked")
  @Override
  public T shiftStartTime(Instant shiftStartTime) {
    this.shiftStartTime = shiftStartTime;
    return (T) this;
  }

  @Override
  public Instant getShiftEndTime() {
    return shiftEndTime;
  }

  @SuppressWarnings("unchecked")
  @Override
  public T shiftEndTime(Instant shiftEndTime) {
    this.shiftEndTime = shiftEndTime;
    return (T) this;
  }

}
