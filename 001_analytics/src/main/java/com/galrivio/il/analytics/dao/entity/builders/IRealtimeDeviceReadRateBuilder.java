package com.galrivio.il.analytics.dao.entity.builders;

import com.galrivio.il.analytics.dao.entity.IRealtimeDeviceReadRate;

/**
 * Builder class for RealtimeDeviceReadRate.
 */
public interface IRealtimeDeviceReadRateBuilder
    extends IRealtimeExclusiveReadRateBuilder<IRealtimeDeviceReadRateBuilder> {

  /**
   * Set "deviceNumber" attribute.
   *
   * @param deviceNumber
   *          The value to be set.
   * @return The builder object of current class.
   */
  IRealtimeDeviceReadRateBuilder deviceNumber(String deviceNumber);

  /**
   * Get deviceNumber attribute.
   *
   * @return the deviceNumber.
   */
  String getDeviceNumber();

  /**
   * Create the instance based on the given information.
   *
   * @return object of RealtimeDeviceReadRate.
   */
  IRealtimeDeviceReadRate build();

}
