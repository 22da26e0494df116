/*
 * Reads and writes per-shift object histograms through the DAO, keyed by facility id, system id,
 * distance unit, histogram type and shift start. The read methods fall back to the current shift
 * start from the shift service when none is given, and return empty results if no shift is active.
 * Saving inserts new shift rows, updates existing ones and upserts the rest, all with the TTL from
 * the base read-rate service. The count-data method merges one type's histograms across every
 * supported unit into a single result.
 */
package com.galrivio.il.analytics.service;

import com.galrivio.ap.global.exception.DataStoreException;
import com.galrivio.ap.globalformat.model.DistanceUnit;
import com.galrivio.il.analytics.dao.IObjectHistogramDao;
import com.galrivio.il.analytics.dao.entity.IShiftLevelObjectHistogram;
import com.galrivio.il.analytics.data.system.DistanceHistogramData;
import com.galrivio.il.analytics.data.system.HistogramCountData;
import com.galrivio.il.analytics.data.system.IDistanceHistogramData;
import com.galrivio.il.analytics.data.system.IHistogramCountData;
import com.galrivio.il.analytics.service.aggregation.AggregatedData;
import com.galrivio.il.analytics.service.statistics.BaseReadRateService;
import com.galrivio.il.analytics.util.Constants;
import com.galrivio.il.analytics.util.convertors.HistogramConverter;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.objects.dto.AAPHistogramDTO;
import com.galrivio.il.commons.type.HistogramType;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * Presentation service for retrieving and persisting object histogram data.
 *
 */
@Service
public class ObjectHistogramService extends BaseReadRateService implements IObjectHistogramService {

	private static final Logger			LOG					= LoggerFactory
			.getLogger(ObjectHistogramService.class);

	@Autowired
	private IObjectHistogramDao			dao;

	@Autowired
	@Lazy
	private IShiftManagementService 	shiftService;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<AAPHistogramDTO> getObjectDimension(ICacheKey cacheKey, String unit,Instant shiftStartTime) {
		// locate the current shift start time
		if (shiftStartTime == null) {
			// A null start means the current shift, resolved against the present moment.
			shiftStartTime = shiftService.getCurrentShiftStartTime(cacheKey, Instant.now());
			if (shiftStartTime == null) {
				if (LOG.isWarnEnabled()) {
					LOG.warn("No active shifts detected for {} {}. No histogram information to return.",
							cacheKey.getType().name().toLowerCase(), cacheKey.getId());
				}
				// With no active shift there is nothing to query, so an empty list is returned
				// rather than null.
				return Collections.emptyList();
			}
		}
		final List<AAPHistogramDTO> result = new ArrayList<>();
		for (final HistogramType type : HistogramType.values()) {
			// GAP is skipped here because getObjectGapHistogram serves it separately.
			if (!type.equals(HistogramType.GAP)) {
				// Enum valueOf throws IllegalArgumentException unless unit is the exact name of a
				// DistanceUnit constant.
				final DistanceUnit distanceUnit = DistanceUnit.valueOf(unit);
				final IShiftLevelObjectHistogram histogram = dao.getObjectHistograms(
						cacheKey.getFacilityId(), cacheKey.getId(), distanceUnit, type, 
						shiftStartTime);
				// Types with no stored histogram for this shift are left out, so the list may be
				// shorter than the set of types, or empty.
				if (histogram != null) {
					result.add(HistogramConverter.convertObjectHistogram(histogram));
				}
			}
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public AAPHistogramDTO getObjectGapHistogram(ICacheKey cacheKey, String unit,Instant shiftStartTime) {
		// locate the current shift start time
		if (shiftStartTime == null) {
			shiftStartTime = shiftService.getCurrentShiftStartTime(cacheKey, Instant.now());
			if (shiftStartTime == null) {
				if (LOG.isWarnEnabled()) {
					LOG.warn("No active shifts detected for {} {}. No histogram information to return.",
							cacheKey.getType().name().toLowerCase(), cacheKey.getId());
				}
				// Unlike getObjectDimension, this returns null when no shift is active, and also
				// returns null below when no gap histogram is stored.
				return null;
			}
		}
		 
		AAPHistogramDTO aapHistogramDTO = null;
		 
		final DistanceUnit distanceUnit = DistanceUnit.valueOf(unit);
		final IShiftLevelObjectHistogram shiftLevelObjectHistogram 
			= dao.getObjectHistograms(cacheKey.getFacilityId(), cacheKey.getId(), distanceUnit, HistogramType.GAP, shiftStartTime);

		if (shiftLevelObjectHistogram != null) {
			aapHistogramDTO = HistogramConverter.convertObjectHistogram(shiftLevelObjectHistogram);
		}

		return aapHistogramDTO;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean saveHistograms(AggregatedData<IShiftLevelObjectHistogram> data) {
		boolean success = true;

		int ttl = getTTL();

		// Steps run in order: new, then existing, then remaining. A DataStoreException at any step
		// skips the later steps and makes the method return false. Exceptions of other types are
		// not caught here.
		try {
			// attempt to insert any new histograms. If the insert fails (due to
			// the data already existing), perform an update instead
			saveShiftDate(data.getNewShiftData(), ttl);

			// any existing data should be updated
			if (!data.getExistingShiftData().isEmpty()) {
				dao.update(data.getExistingShiftData(), ttl);
			}

			// in all other cases do an upsert so we can save a query
			if (!data.getShiftData().isEmpty()) {
				dao.saveOrUpdate(data.getShiftData(), ttl);
			}
		} catch (DataStoreException e) {
			LOG.error("Histogram save failed. Data {}. Exception {}", data, e);
			success = false;
		}

		return success;
	}

	private void saveShiftDate(final Set<IShiftLevelObjectHistogram> histograms, int ttl) throws DataStoreException {
		try {
			// attempt to insert any new histograms. If the insert fails (due to
			// the data already existing), perform an update instead
			if (!histograms.isEmpty()) {
				// Any Exception from the insert triggers a saveOrUpdate of the same set; a
				// DataStoreException from that fallback propagates to saveHistograms.
				dao.save(histograms, ttl);
			}
		} catch (final Exception e) {
				LOG.warn("Failed to insert new interval data, will attempt an update: {}", e.getMessage());
				LOG.trace(e.getMessage(), e);
				dao.saveOrUpdate(histograms, ttl);
		}
	}

	@Override
	public IHistogramCountData getObjectHistogramCountData(ICacheKey cacheKey, HistogramType histogramType, Instant shiftStartTime) {

		IHistogramCountData result 		= new HistogramCountData(histogramType);

		Integer totalObjectCount 		= 0;
		Integer totalPositiveObjectCount = 0;

		for (DistanceUnit unit : Constants.SUPPORTED_HISTOGRAM_UNITS) {
			IShiftLevelObjectHistogram shiftLevelObjectHistogram = dao.getObjectHistograms(cacheKey.getFacilityId(), cacheKey.getId(), unit, histogramType, shiftStartTime);

			if (shiftLevelObjectHistogram == null) {
				continue;
			}

			// The entry comes from the result's map and is not created here, so a unit missing
			// from that map would fail at the setter below.
			IDistanceHistogramData histogramData = result.getHistogramDataMap().get(unit);
			
			// These totals are overwritten per unit, not summed, so the last unit that has a
			// histogram wins. For example, counts of 10 in two units give 10, not 20.
			totalObjectCount 		= shiftLevelObjectHistogram.getTotalObjectCount();
			totalPositiveObjectCount    = shiftLevelObjectHistogram.getTotalPositiveObjectCount();
			histogramData.setTotalCodeCount(shiftLevelObjectHistogram.getTotalCodeCount());

			histogramData.setMinValue(shiftLevelObjectHistogram.getMinValue());
			histogramData.setMaxValue(shiftLevelObjectHistogram.getMaxValue());
			
			// bucket information
			if (shiftLevelObjectHistogram.getBuckets() == null || shiftLevelObjectHistogram.getBuckets().isEmpty()) {
				// A histogram without buckets still contributes its totals and range; only the
				// bucket copy is skipped.
				continue;
			}

			shiftLevelObjectHistogram.getBuckets().forEach(bucket -> {
				// Each stored bucket becomes an entry keyed by its start/end range, with its count
				// as the value.
				histogramData.getBuckets().put(
						new DistanceHistogramData.Bucket(bucket.getBucketStart(), bucket.getBucketEnd()),
						bucket.getBucketCount());
			});

		}

		// If no unit had a histogram, both counts stay 0 and the result carries only the type.
		result.incrementObjectCount(totalObjectCount);
		result.incrementPositiveObjectCount(totalPositiveObjectCount);

		return result;
	}

}
