package com.galrivio.il.analytics.dao.entity.builders;

/**
 * Interface defining deviceId attribute get and set methods
 * along with their builder methods.
 *
 * @param <T>
 *          The sub class of IDeviceReadRateBuilder.
 */
public interface IDeviceReadRateBuilder<T> extends IBaseExclusiveReadRateBuilder<T>,
    IStatisticReadRateBuilder<T> {

  /**
   * Set "deviceId" attribute.
   *
   * @param deviceId
   *          The value to be set.
   * @return the builder object of current class.
   */
  T deviceId(String deviceId);

  /**
   * Get deviceId attribute.
   *
   * @return the deviceId.
   */
  String getDeviceId();

  /**
   * Set "deviceNumber" attribute.
   *
   * @param deviceNumber
   *          The value to be set.
   * @return The builder object of current class.
   */
  T deviceNumber(String deviceNumber);

  /**
   * Get "deviceNumber" attribute.
   *
   * @return the deviceNumber.
   */
  String getDeviceNumber();

}
