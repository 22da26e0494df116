/*
 * Declares a processor that exposes blocking queues for custom object and heartbeat data, can be
 * stopped and restarted, and aggregates per interval.
 */
package com.galrivio.il.analytics.data.processing;

import com.galrivio.il.analytics.batch.IInterval;
import com.galrivio.il.analytics.model.CustomObjectData;
import com.galrivio.il.commons.objects.HeartbeatData;

import java.time.Instant;
import java.util.concurrent.BlockingQueue;

public interface IDataProcessor {

  BlockingQueue<CustomObjectData> getObjectDataQueue();

  BlockingQueue<HeartbeatData> getHeartbeatDataQueue();

  void stopProcessing();

  void startProcessing();

  Instant getLastActivityTime();

  String getSystemName();

  void aggregateSystemData(IInterval interval);

  /**
   * This is the only method here declared to throw InterruptedException.
   */
  void shutdown() throws InterruptedException;
}
