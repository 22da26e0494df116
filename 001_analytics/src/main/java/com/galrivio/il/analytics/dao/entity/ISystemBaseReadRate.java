/*
 * Adds system identity, condition and statistic ids, a moving average read rate and a capture time
 * to the base read rate.
 */
package com.galrivio.il.analytics.dao.entity;

import com.galrivio.il.commons.dao.entity.ISystem;

import java.time.Instant;

public interface ISystemBaseReadRate extends ISystem, IBaseReadRate {
  String getConditionId();
  String getStatisticId();
  Float getMovingAverageReadRate();
  Instant getCaptureTime();
}
