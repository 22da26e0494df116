/*
 * Realtime exclusive read tied to a device group by its id and configuration.
 */
package com.galrivio.il.analytics.dao.entity;

public interface IRealtimeDeviceGroupReadRate extends IRealtimeExclusiveReadRate {
  String getGroupId();
  String getGroupConfiguration();
}
