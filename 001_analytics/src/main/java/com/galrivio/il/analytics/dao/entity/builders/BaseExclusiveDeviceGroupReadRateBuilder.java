/*
 * Adds an exclusive read count to the base read rate builder for device group builders. The count
 * stays null until exclusiveReadCount is called, and the setter returns this cast to T.
 */
package com.galrivio.il.analytics.dao.entity.builders;

public abstract class BaseExclusiveDeviceGroupReadRateBuilder<T> extends BaseReadRateBuilder<T>
    implements IDeviceGroupReadRateBuilder<T> {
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
