/*
 * Per-statistic counters: condition, exclusive, valid-object and no-read counts, plus barcode
 * histograms per position, with a flag telling whether the record is new or already exists.
 */
package com.galrivio.il.analytics.data;

import com.galrivio.il.analytics.data.system.IBarcodeHistogramCountData;
import com.galrivio.il.commons.type.BarcodePositionType;

import java.util.Map;

public interface IStatisticCountData {

	String getStatisticId();

	String getStatisticName();

	Float getExpectedReadRate();

	Long getConditionCount();

	Integer getExclusiveCount();

	Long getValidObjectCount();

	Integer getNoReadCount();

	/**
	 * These paired flags are set through setAsNewRecord and setAsExistingRecord.
	 */
	Boolean isExistingRecord();

	Boolean isNewRecord();

	void setAsNewRecord();

	void setAsExistingRecord();

	void incrementConditionCount(boolean exclusive);

	void incrementNoReadCount();

	void setValidObjectCount(Long count);

	void setConditionCount(Long count);

	void setExclusiveCount(Integer count);

	IBarcodeHistogramCountData getHistogramData(BarcodePositionType positionType);

	Map<BarcodePositionType, IBarcodeHistogramCountData> getHistogramData();
}
