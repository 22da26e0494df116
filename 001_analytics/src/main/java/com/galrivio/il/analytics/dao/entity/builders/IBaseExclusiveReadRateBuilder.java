package com.galrivio.il.analytics.dao.entity.builders;

/**
 * Interface defining exclusiveReadCount attribute get and set methods.
 *
 * @param <T>
 *          The sub class of IBaseExclusiveReadRateBuilder.
 */
public interface IBaseExclusiveReadRateBuilder<T> extends IStatisticReadRateBuilder<T> {

  /**
   * Set "exclusiveReadCount" attribute.
   *
   * @param exclusiveReadCount
   *          The value to be set.
   * @return The builder object of current class.
   */
  T exclusiveReadCount(Integer exclusiveReadCount);

  /**
   * Get "exclusiveReadCount" attribute.
   *
   * @return the exclusiveReadCount.
   */
  Integer getExclusiveReadCount();

}
