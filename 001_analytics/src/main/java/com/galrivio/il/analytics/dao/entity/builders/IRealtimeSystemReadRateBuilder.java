package com.galrivio.il.analytics.dao.entity.builders;

import com.galrivio.il.analytics.dao.entity.IRealtimeSystemReadRate;

/**
 * Interface defining Realtime System builder methods.
 *
 */
public interface IRealtimeSystemReadRateBuilder
    extends IRealtimeReadRateBuilder<IRealtimeSystemReadRateBuilder> {

  /**
   * Create the instance based on the given information.
   *
   * @return object of RealtimeSystemReadRate.
   */
  IRealtimeSystemReadRate build();

}
