/*
 * Read-side view of an aggregated read rate: facility identity, read and valid object counts,
 * properties, condition name and level, and last update time. build takes a self-typed
 * IBaseReadRateBuilder and returns an IBaseReadRate.
 */
package com.galrivio.il.analytics.dao.entity;

import com.galrivio.il.analytics.dao.entity.builders.IBaseReadRateBuilder;
import com.galrivio.il.commons.dao.entity.IFacility;

import java.time.Instant;
import java.util.Map;

public interface IBaseReadRate extends IFacility {
  Long getReadCount();
  Long getValidObjectCount();
  Map<String, String> getProperties();
  String getConditionName();
  String getConditionLevel();
  Instant getLastUpdateTime();

  <B extends IBaseReadRateBuilder<B>> IBaseReadRate build(IBaseReadRateBuilder<B> builder);
}
