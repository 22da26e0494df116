/*
 * Package-private base for realtime reads, combining facility and system identity with condition
 * name, condition level and object scan time.
 */
package com.galrivio.il.analytics.dao.entity;

import com.galrivio.il.commons.dao.entity.IFacility;
import com.galrivio.il.commons.dao.entity.ISystem;

import java.time.Instant;

interface IRealtimeReadRate extends IFacility, ISystem {
  String getConditionName();
  String getConditionLevel();
  Instant getObjScanTime();
}
