/*
 * Adds an exclusive read count to realtime read rate builders. The count starts at 0, not null, so
 * an unset count reads as zero unless null is passed in explicitly.
 */
package com.galrivio.il.analytics.dao.entity.builders;

public abstract class BaseRealtimeExclusiveReadRateBuilder<T> extends BaseRealtimeReadRateBuilder<T>
    implements IRealtimeExclusiveReadRateBuilder<T> {
  private Integer exclusiveReadCount = 0;

  @Override
  public T exclusiveReadCount(Integer exclusiveReadCount) {
    this.exclusiveReadCount = exclusiveReadCount;
    return (T) this;
  }

  @Override
  public Integer getExclusiveReadCount() {
    return exclusiveReadCount;
  }
}
