/*
 * Declares a contract for handing custom object data and heartbeat data to processing keyed by
 * cache key, pausing and resuming that processing, exposing per-key lock objects for processing
 * and aggregation, and aggregating over a batch interval.
 */
package com.galrivio.il.analytics.data.processing;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.il.analytics.batch.IInterval;
import com.galrivio.il.analytics.model.CustomObjectData;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.objects.HeartbeatData;

import java.time.Instant;

public interface IDataManager {

  /**
   * Of all the methods here, only this one declares ResourceNotFoundException.
   */
  public void processObjectData(CustomObjectData data) throws ResourceNotFoundException;

  public void processHeartbeatData(HeartbeatData data);

  public void stopDataProcessing(ICacheKey key);

  public void startDataProcessing(ICacheKey key);

  public Object getDataProcessorLock(ICacheKey key);

  public Object getDataAggregationLock(ICacheKey key);

  void aggregateData(IInterval interval);

  public Instant getLastActivityTime(ICacheKey key);
}
