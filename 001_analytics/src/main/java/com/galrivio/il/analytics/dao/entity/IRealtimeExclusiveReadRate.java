/*
 * Package-private layer that adds an exclusive read count to realtime reads; code outside the
 * package reaches it only through the public subinterfaces.
 */
package com.galrivio.il.analytics.dao.entity;

interface IRealtimeExclusiveReadRate extends IRealtimeReadRate {
  Integer getExclusiveRead();
}
