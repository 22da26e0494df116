package com.galrivio.il.analytics.dao.entity.builders;

/**
 * Class BaseSystemReadRateBuilder implementing statisticId and builder methods.
 *
 * @param <T>
 *          The sub class of BaseSystemReadRateBuilder.
 */
public abstract class BaseSystemReadRateBuilder<T> extends BaseReadRateBuilder<T>
    implements IStatisticReadRateBuilder<T> {

  private String statisticId;

  @Override
  public String getStatisticId() {
    return statisticId;
  }

  /**
   * The unchecked cast assumes T names the subclass itself, so chained calls keep the concrete
   * builder type.
   */
  @SuppressWarnings("unchecked")
  @Override
  public T statisticId(String statisticId) {
    this.statisticId = statisticId;
    return (T) this;
  }

}
