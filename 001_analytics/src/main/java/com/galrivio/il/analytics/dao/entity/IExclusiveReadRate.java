/*
 * System base read rate that also carries an Integer exclusive read count.
 */
package com.galrivio.il.analytics.dao.entity;

public interface IExclusiveReadRate extends ISystemBaseReadRate {
  Integer getExclusiveReadCount();
}
