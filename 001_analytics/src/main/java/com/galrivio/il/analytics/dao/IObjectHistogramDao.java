/*
 * Declares batched save, update and saveOrUpdate of shift-level object histograms, and a lookup of
 * one histogram by facility, system, distance unit, histogram type and shift start. The write
 * methods declare the checked DataStoreException, so every caller must handle or rethrow storage
 * failures.
 */
package com.galrivio.il.analytics.dao;

import com.galrivio.ap.global.exception.DataStoreException;
import com.galrivio.ap.globalformat.model.DistanceUnit;
import com.galrivio.il.analytics.dao.entity.IShiftLevelObjectHistogram;
import com.galrivio.il.commons.type.HistogramType;

import java.time.Instant;
import java.util.Set;

public interface IObjectHistogramDao {

	public void save(Set<IShiftLevelObjectHistogram> histograms, int batchSize) throws DataStoreException;

	public void update(Set<IShiftLevelObjectHistogram> histograms, int batchSize) throws DataStoreException;

	public void saveOrUpdate(Set<IShiftLevelObjectHistogram> histograms, int batchSize) throws DataStoreException;

	public IShiftLevelObjectHistogram getObjectHistograms(String facilityId, String systemId, DistanceUnit distanceUnit,
			HistogramType histogramType, Instant startTimeStamp);

}
