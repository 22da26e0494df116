/*
 * Realtime performance event tied to a facility and a system; it inherits its event fields from
 * IPerformanceEvent and adds a capture time.
 */
package com.galrivio.il.analytics.dao.entity;

import com.galrivio.il.commons.dao.entity.IFacility;
import com.galrivio.il.commons.dao.entity.IPerformanceEvent;
import com.galrivio.il.commons.dao.entity.ISystem;

import java.time.Instant;

public interface IRealtimeSystemPerformanceEvent extends IFacility, ISystem, IPerformanceEvent {
  Instant getCaptureTime();
}
