/*
 * Read rate for a system group, with a capture time and a moving average. setProperties is its
 * only mutator, so the properties can be replaced after the object is built.
 */
package com.galrivio.il.analytics.dao.entity;

import java.time.Instant;
import java.util.Map;

public interface ISystemGroupReadRate extends IBaseReadRate {
  String getSystemGroupId();
  Instant getCaptureTime();
  void setProperties(Map<String, String> properties);
  Float getMovingAverageReadRate();
}
