/*
 * General exclusive read count builder over the base read rate builder. Unlike the realtime
 * variant, the count starts as null rather than 0, and the setter returns this cast to T.
 */
package com.galrivio.il.analytics.dao.entity.builders;

public abstract class BaseExclusiveReadRateBuilder<T> extends BaseReadRateBuilder<T>
    implements IBaseExclusiveReadRateBuilder<T> {
  private Integer exclusiveReadCount;

  @Override
  public Integer getExclusiveReadCount() {
    return exclusiveReadCount;
  }

  @Override
  public T exclusiveReadCount(Integer exclusiveReadCount) {
    this.exclusiveReadCount = exclusiveReadCount;
    return (T) this;
  }
}
