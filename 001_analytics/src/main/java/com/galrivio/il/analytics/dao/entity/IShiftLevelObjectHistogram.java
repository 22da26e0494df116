/*
 * Per-shift object histogram bound to a system, with a HistogramType and counts of total objects
 * and total positive objects.
 */
package com.galrivio.il.analytics.dao.entity;

import com.galrivio.il.commons.dao.entity.ISystem;
import com.galrivio.il.commons.type.HistogramType;

public interface IShiftLevelObjectHistogram extends IHistogram, ISystem {
  HistogramType getHistogramType();
  Integer getTotalObjectCount();
  Integer getTotalPositiveObjectCount();
}
