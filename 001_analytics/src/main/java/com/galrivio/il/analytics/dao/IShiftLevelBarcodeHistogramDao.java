/*
 * Declares batched save, update and saveOrUpdate of shift-level barcode histograms, and lookups by
 * facility, system, distance unit, barcode position type and diversion code at a shift start.
 */
package com.galrivio.il.analytics.dao;

import com.galrivio.ap.globalformat.model.DistanceUnit;
import com.galrivio.il.analytics.dao.entity.IShiftLevelBarcodeHistogram;
import com.galrivio.il.commons.type.BarcodePositionType;

import java.time.Instant;
import java.util.List;
import java.util.Set;

public interface IShiftLevelBarcodeHistogramDao {

	public void save(Set<IShiftLevelBarcodeHistogram> histograms, int batchSize);

	public void update(Set<IShiftLevelBarcodeHistogram> histograms, int batchSize);

	public void saveOrUpdate(Set<IShiftLevelBarcodeHistogram> histograms, int batchSize);

	/**
	 * Returns every histogram that matches these key fields.
	 */
	public List<IShiftLevelBarcodeHistogram> getBarcodeHistograms(String facilityId, String systemId,
			DistanceUnit distanceUnit, BarcodePositionType barcodePositionType, String diversionCode,
			Instant startTimeStamp);

	/**
	 * The overload adds extraId2 to extraId4 to the key and returns a single histogram instead of
	 * a list.
	 */
	public IShiftLevelBarcodeHistogram getBarcodeHistograms(String facilityId, String systemId, DistanceUnit distanceUnit,
			BarcodePositionType barcodePositionType, String diversionCode, String extraId2, String extraId3, String extraId4,
			Instant startTimeStamp);

}
