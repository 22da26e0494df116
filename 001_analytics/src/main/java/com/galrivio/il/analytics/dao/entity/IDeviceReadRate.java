/*
 * Exclusive read rate for one device, with its id, Integer number and capture time.
 */
package com.galrivio.il.analytics.dao.entity;

import java.time.Instant;

public interface IDeviceReadRate extends IExclusiveReadRate {
  String getDeviceId();
  Integer getDeviceNumber();
  Instant getCaptureTime();
}
