package com.galrivio.il.analytics.dao.entity.builders;

/**
 * Interface defining Realtime ExclusiveReadRate Builder methods.
 *
 * @param <T>
 *          The actual builder pulling this in.
 */
interface IRealtimeExclusiveReadRateBuilder<T> extends IRealtimeReadRateBuilder<T> {

  /**
   * Set the {@code exclusiveReadCount}.
   *
   * @param exclusiveReadCount
   *          The value to be set.
   * @return the builder object of current class.
   */
  T exclusiveReadCount(Integer exclusiveReadCount);

  /**
   * Get the {@code exclusiveReadCount}.
   *
   * @return the exclusiveReadCount
   */
  Integer getExclusiveReadCount();

}
