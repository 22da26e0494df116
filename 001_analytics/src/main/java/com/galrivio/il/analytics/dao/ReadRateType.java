/*
 * Names the four granularities that the DAO's insert, update and store methods accept for
 * aggregated read rates.
 */
package com.galrivio.il.analytics.dao;

public enum ReadRateType {
  INTERVAL, HOURLY, SHIFT, DAILY
}
