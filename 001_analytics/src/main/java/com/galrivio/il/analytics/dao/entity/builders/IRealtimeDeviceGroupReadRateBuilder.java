package com.galrivio.il.analytics.dao.entity.builders;

import com.galrivio.il.analytics.dao.entity.IRealtimeDeviceGroupReadRate;

/**
 * Interface defining Realtime DeviceGroup Builder methods.
 *
 */
public interface IRealtimeDeviceGroupReadRateBuilder
    extends IRealtimeExclusiveReadRateBuilder<IRealtimeDeviceGroupReadRateBuilder> {

  /**
   * Set the {@code deviceGroupConfiguration}.
   *
   * @param deviceGroupConfiguration
   *          The value to be set.
   * @return the builder object of current class.
   */
  IRealtimeDeviceGroupReadRateBuilder deviceGroupConfiguration(String deviceGroupConfiguration);

  /**
   * Get the {@code deviceGroupConfiguration}.
   *
   * @return the deviceGroupConfiguration
   */
  String getDeviceGroupConfiguration();

  /**
   * Set the {@code deviceGroupId}.
   *
   * @param deviceGroupId
   *          The value to be set.
   * @return the builder object of current class.
   */
  IRealtimeDeviceGroupReadRateBuilder deviceGroupId(String deviceGroupId);

  /**
   * Get the {@code deviceGroupId}.
   *
   * @return the deviceGroupId
   */
  String getDeviceGroupId();

  /**
   * Create the instance based on the given information.
   *
   * @return object of RealtimeDeviceGroupReadRate.
   */
  IRealtimeDeviceGroupReadRate build();

}
