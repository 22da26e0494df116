/*
 * Fluent builder state for a device group read rate. It layers a group id, a group configuration
 * and a statistic id over the exclusive read count and base read rate fields it inherits. Each
 * setter stores its argument and returns this cast to T, so T must be the concrete subclass for
 * chained calls to work. Fields stay null until their setter is called.
 */
package com.galrivio.il.analytics.dao.entity.builders;

public abstract class BaseDeviceGroupReadRateBuilder<T>
    extends BaseExclusiveDeviceGroupReadRateBuilder<T> implements IDeviceGroupReadRateBuilder<T> {
  private String deviceGroupId;
  private String deviceGroupConfig;
  private String statisticId;


  @Override
  public T deviceGroupId(String deviceGroupId) {
    this.deviceGroupId = deviceGroupId;
    return (T) this;
  }

  @Override
  public String getDeviceGroupId() {
    return deviceGroupId;
  }

  @Override
  public T deviceGroupConfiguration(String deviceGroupConfig) {
    this.deviceGroupConfig = deviceGroupConfig;
    return (T) this;
  }

  @Override
  public String getDeviceGroupConfiguration() {
    return deviceGroupConfig;
  }

  @Override
  public T statisticId(String statisticId) {
    this.statisticId = statisticId;
    return (T) this;
  }

  @Override
  public String getStatisticId() {
    return statisticId;
  }
}
