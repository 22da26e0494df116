/*
 * Adds no members; joins a system group read rate with the shift level fields.
 */
package com.galrivio.il.analytics.dao.entity;

import com.galrivio.il.commons.dao.entity.IShiftLevel;

public interface IShiftLevelSystemGroupReadRate extends ISystemGroupReadRate, IShiftLevel {
}
