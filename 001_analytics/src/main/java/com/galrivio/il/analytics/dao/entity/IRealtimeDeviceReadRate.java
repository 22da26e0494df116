/*
 * Realtime exclusive read tied to one device by its Integer device number.
 */
package com.galrivio.il.analytics.dao.entity;

public interface IRealtimeDeviceReadRate extends IRealtimeExclusiveReadRate {
  Integer getDeviceNumber();
}
