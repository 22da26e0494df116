/*
 * Adds no members; serves as the row type that the system read rate queries return.
 */
package com.galrivio.il.analytics.dao.entity;

public interface ISystemReadRate extends ISystemBaseReadRate {
}
