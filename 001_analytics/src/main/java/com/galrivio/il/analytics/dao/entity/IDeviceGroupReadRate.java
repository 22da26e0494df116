/*
 * Exclusive read rate narrowed to one device group, with its configuration and capture time.
 */
package com.galrivio.il.analytics.dao.entity;

import java.time.Instant;

public interface IDeviceGroupReadRate extends IExclusiveReadRate {
  String getDeviceGroupId();
  String getDeviceGroupConfiguration();
  Instant getCaptureTime();
}
