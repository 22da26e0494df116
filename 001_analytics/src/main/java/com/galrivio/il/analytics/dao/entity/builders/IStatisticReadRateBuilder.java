package com.galrivio.il.analytics.dao.entity.builders;

/**
 * Interface defining statisticId attribute get and set methods
 *  including builder methods.
 *
 * @param <T>
 *          The sub class of IStatisticReadRateBuilder.
 */
public interface IStatisticReadRateBuilder<T> extends IBaseReadRateBuilder<T> {

  /**
   * Set "statisticId" attribute.
   *
   * @param statisticId
   *          The value to be set.
   * @return the builder object of current class.
   */
  T statisticId(String statisticId);

  /**
   * Get statisticId attribute.
   *
   * @return the statisticId.
   */
  String getStatisticId();

}
