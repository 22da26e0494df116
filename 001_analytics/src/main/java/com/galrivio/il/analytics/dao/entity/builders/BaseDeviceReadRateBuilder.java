/*
 * Fluent builder state for a single device read rate: device id, device number and statistic id,
 * added to the inherited exclusive read count and base read rate fields. The device number is kept
 * as a String. Each setter returns this cast to T, and every field stays null until set.
 */
package com.galrivio.il.analytics.dao.entity.builders;

public abstract class BaseDeviceReadRateBuilder<T> extends BaseExclusiveDeviceReadRateBuilder<T>
    implements IDeviceReadRateBuilder<T> {
  private String deviceId;
  private String deviceNumber;
  private String statisticId;

  @Override
  public T deviceId(String typeId) {
    this.deviceId = typeId;
    return (T) this;
  }

  @Override
  public String getDeviceId() {
    return deviceId;
  }

  @Override
  public T deviceNumber(String deviceNumber) {
    this.deviceNumber = deviceNumber;
    return (T) this;
  }

  @Override
  public String getDeviceNumber() {
    return deviceNumber;
  }

  public T statisticId(String statisticId) {
    this.statisticId = statisticId;
    return (T) this;
  }

  @Override
  public String getStatisticId() {
    return statisticId;
  }
}
