/*
 * Holds the same exclusive read count field as the device group variant, here for device read rate
 * builders. It stays null until set, and the setter returns this cast to T.
 */
package com.galrivio.il.analytics.dao.entity.builders;

public abstract class BaseExclusiveDeviceReadRateBuilder<T> extends BaseReadRateBuilder<T>
    implements IDeviceReadRateBuilder<T> {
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
