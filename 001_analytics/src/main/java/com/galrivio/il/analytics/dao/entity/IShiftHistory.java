/*
 * Shift history record that joins shift and facility fields with a config id, its KeyType, a shift
 * name and a string properties map.
 */
package com.galrivio.il.analytics.dao.entity;

import com.galrivio.il.commons.cache.KeyType;
import com.galrivio.il.commons.dao.entity.IFacility;
import com.galrivio.il.commons.dao.entity.IShiftLevel;

import java.util.Map;

public interface IShiftHistory extends IShiftLevel, IFacility {
  String getConfigId();
  KeyType getConfigType();
  String getShiftName();
  Map<String, String> getProperties();
}
