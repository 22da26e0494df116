/*
 * Per-shift barcode histogram. It adds condition name, id and level, a statistic id, a barcode
 * position type, properties, a stat barcode count and a total barcode count.
 */
package com.galrivio.il.analytics.dao.entity;

import com.galrivio.il.commons.type.BarcodePositionType;

import java.util.Map;

public interface IShiftLevelBarcodeHistogram extends IHistogram {
  String getConditionName();
  String getConditionId();
  String getConditionLevel();
  String getStatisticId();
  BarcodePositionType getPositionType();
  Map<String, String> getProperties();
  Integer getStatBarcodeCount();
  Integer getTotalBarcodeCount();
}
