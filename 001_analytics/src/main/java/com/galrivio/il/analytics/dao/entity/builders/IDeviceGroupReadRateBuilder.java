package com.galrivio.il.analytics.dao.entity.builders;

/**
 * Interface DeviceGroupReadRateBuilder defining builder methods.
 *
 * @param <T>
 *          The sub class of IDeviceGroupReadRateBuilder.
 */
public interface IDeviceGroupReadRateBuilder<T> extends IBaseExclusiveReadRateBuilder<T> {

  /**
   * Set "deviceGroupConfiguration" attribute.
   *
   * @param deviceGroupConfiguration
   *          The value to be set.
   * @return The builder object of current class.
   */
  T deviceGroupConfiguration(String deviceGroupConfiguration);

  /**
   * Get "deviceGroupConfiguration" attribute.
   *
   * @return the deviceGroupConfiguration.
   */
  String getDeviceGroupConfiguration();

  /**
   * Set "deviceGroupId" attribute.
   *
   * @param deviceGroupId
   *          The value to be set.
   * @return The builder object of current class.
   */
  T deviceGroupId(String deviceGroupId);

  /**
   * Get "deviceGroupId" attribute.
   *
   * @return the deviceGroupId.
   */
  String getDeviceGroupId();

}
