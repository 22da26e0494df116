/*
 * Reads and writes per-shift barcode histograms. For reading, it looks up the shift, takes the
 * valid-object count for the shift window from the read-rate DAO, then queries histograms for each
 * barcode position and groups them by statistic and condition into DTOs. A second read path fills
 * one count-data object for a single statistic, across the supported distance units. Saving splits
 * aggregated data into new, existing and plain shift rows, each sent to the DAO with the base
 * class's TTL.
 */
package com.galrivio.il.analytics.service;

import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.ap.global.exception.ParameterValidationException;
import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.ap.globalformat.model.DistanceUnit;
import com.galrivio.as.models.common.v1.enums.EvaluationConditionLevel;
import com.galrivio.as.models.enterprise.v1.ConditionDTO;
import com.galrivio.as.models.enterprise.v1.StatisticDTO;
import com.galrivio.il.analytics.dao.IShiftHistoryDao;
import com.galrivio.il.analytics.dao.IShiftLevelBarcodeHistogramDao;
import com.galrivio.il.analytics.dao.ISystemReadRateDao;
import com.galrivio.il.analytics.dao.entity.IShiftHistory;
import com.galrivio.il.analytics.dao.entity.IShiftLevelBarcodeHistogram;
import com.galrivio.il.analytics.dao.entity.ISystemReadRate;
import com.galrivio.il.analytics.data.system.BarcodeHistogramCountData;
import com.galrivio.il.analytics.data.system.DistanceHistogramData;
import com.galrivio.il.analytics.data.system.IBarcodeHistogramCountData;
import com.galrivio.il.analytics.data.system.IDistanceHistogramData;
import com.galrivio.il.analytics.model.AAPBaseConfigurationDTO;
import com.galrivio.il.analytics.service.aggregation.AggregatedData;
import com.galrivio.il.analytics.service.statistics.BaseReadRateService;
import com.galrivio.il.analytics.util.Constants;
import com.galrivio.il.analytics.util.convertors.HistogramConverter;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.dao.entity.config.IStatisticConfig;
import com.galrivio.il.commons.objects.dto.AAPBarcodeStatisticHistogramDTO;
import com.galrivio.il.commons.type.BarcodePositionType;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BarcodeHistogramService extends BaseReadRateService implements IBarcodeHistogramService {

	private static final Logger LOGGER = LoggerFactory.getLogger(BarcodeHistogramService.class);

	@Autowired
	private IShiftLevelBarcodeHistogramDao barcodeHistogramDao;

	@Autowired
	private ISystemReadRateDao systemReadRateDao;

	@Autowired
	private IShiftHistoryDao shiftHistoryDao;
	
	/**
	 * Turns the unit string into a DistanceUnit by enum name. An unknown name becomes a
	 * ParameterValidationException, and so does any other IllegalArgumentException raised in the
	 * call below. A null unit makes valueOf throw NullPointerException, which is not caught here.
	 */
	@Override
	public List<AAPBarcodeStatisticHistogramDTO> getShiftLevelBarcodeHistograms(ICacheKey cacheKey, String unit, Instant shiftStartTime)
			throws BaseException {
		try {
			DistanceUnit unitType = DistanceUnit.valueOf(unit);
			return getStatHistogram(cacheKey, unitType, shiftStartTime);
		} catch (IllegalArgumentException e) {
			throw new ParameterValidationException("the unit type " + unit + "is not recognized.", e);
		}

	}

	private List<AAPBarcodeStatisticHistogramDTO> getStatHistogram(ICacheKey cacheKey,DistanceUnit unit, Instant shiftStartTime)
			throws ResourceNotFoundException {


		// The configuration is fetched first because setStatisticName needs it to resolve names
		// not stored on the histogram row.
		AAPBaseConfigurationDTO systemConfig = getCacheService().getAAPConfiguration(cacheKey);

		IShiftHistory shiftHistory = shiftHistoryDao.getOneShift(cacheKey, shiftStartTime);

		// An unknown shift start gives an empty list, and neither the read-rate nor the histogram
		// DAO is queried.
		if(shiftHistory == null) {
			return Collections.emptyList();
		}

		// A shift with no end time is still open, so the read-rate window runs up to the current
		// instant.
		Instant shiftEndTime = Instant.now();
		if (shiftHistory.getShiftEndTime() != null) {
			shiftEndTime = shiftHistory.getShiftEndTime();
		} 

		ISystemReadRate validObjectReadRate = systemReadRateDao.getAggregatedShiftLevelSystemReadRate(cacheKey.getFacilityId(), cacheKey.getId(), "SICKAP_ValidObject", "-1", EvaluationConditionLevel.OLC.name(), "-1",shiftStartTime, shiftEndTime);

		Long validObjectCount;

		// A missing row, a null count and a zero count all end up as 0L, so every DTO gets a
		// non-null total.
		if (validObjectReadRate == null || validObjectReadRate.getValidObjectCount() == null || validObjectReadRate.getValidObjectCount() == 0) {
			validObjectCount = 0L;
		} else {
			validObjectCount = validObjectReadRate.getValidObjectCount();
		}
		// Rows are merged by StatisticKey, so grouping depends on that type's equals and hashCode
		// over id, name and condition.
		Map<StatisticKey, AAPBarcodeStatisticHistogramDTO> map = new HashMap<>();

		// The DAO is queried once per position type; rows from different positions with equal keys
		// fall into the same DTO.
		for (BarcodePositionType positionType : BarcodePositionType.values()) {

			List<IShiftLevelBarcodeHistogram> barcodeHistograms = barcodeHistogramDao.getBarcodeHistograms(
					cacheKey.getFacilityId(), cacheKey.getId(), unit, positionType, EvaluationConditionLevel.BLC.name(),
					shiftStartTime);

			if (barcodeHistograms != null) {
				barcodeHistograms.forEach(barcodeHistogram -> {
					StatisticKey stat = new StatisticKey();
					stat.setStatisticId(barcodeHistogram.getStatisticId().toString());
					 setStatisticName(systemConfig, barcodeHistogram, stat);
					ConditionDTO condition = new ConditionDTO();
					condition.setConditionId(barcodeHistogram.getConditionId().toString());
					condition.setLevel(barcodeHistogram.getConditionLevel());
					condition.setName(barcodeHistogram.getConditionName());
					stat.setCondition(condition);
					// Only the first row seen for a key sets the end time and counts. For example,
					// if two positions both return statistic 5 under condition 7, the counts come
					// from the first position's row and histogramData ends with two entries.
					if (!map.containsKey(stat)) {
						AAPBarcodeStatisticHistogramDTO histogram = new AAPBarcodeStatisticHistogramDTO();
						histogram.setEndTime(barcodeHistogram.getShiftEndTime());
						histogram.setTotalObjectCount(validObjectCount);
						// A null total or statistic count on the row is stored as 0.
						histogram.setBarcodeCount(barcodeHistogram.getTotalBarcodeCount() != null ? barcodeHistogram.getTotalBarcodeCount().longValue() : 0);
						histogram.setStatBarcodeCount(barcodeHistogram.getStatBarcodeCount() != null ? barcodeHistogram.getStatBarcodeCount().longValue() : 0);
						histogram.setStartTime(shiftStartTime);
						histogram.setStatistic(stat);
						histogram.setHistogramData(new ArrayList<>());
						map.put(stat, histogram);
					}
					map.get(stat).getHistogramData()
					.add(HistogramConverter.convertBarcodeHistogram(barcodeHistogram));
				});
			}
		}
		// The order follows HashMap iteration, not the order of the queries.
		return new ArrayList<>(map.values());
	}

	/**
	 * The name stored in the row's "statistic name" property takes priority. Otherwise the
	 * configuration is searched by condition level, condition id and statistic id. If that search
	 * throws ResourceNotFoundException, the fixed text "<Deleted Statistic>" is used.
	 */
	private void setStatisticName(AAPBaseConfigurationDTO configuration, IShiftLevelBarcodeHistogram barcodeHistogram,
			StatisticDTO stat) {

		if (barcodeHistogram.getProperties() != null
				&& barcodeHistogram.getProperties().containsKey("statistic name")) {
			stat.setName((String) barcodeHistogram.getProperties().get("statistic name"));
		} else {
			try {
				IStatisticConfig statistic = configuration
						.getStatistic(EvaluationConditionLevel.valueOf(barcodeHistogram.getConditionLevel()), barcodeHistogram.getConditionId(), barcodeHistogram.getStatisticId());
				stat.setName(statistic.getName());
			} catch (ResourceNotFoundException e) {
				stat.setName("<Deleted Statistic>");
			}
		}

	}

	/**
	 * TTL is read once and applied to all three batches. If inserting new data throws anything, it
	 * is retried as saveOrUpdate. If that retry also fails, the exception escapes and the existing
	 * and shift batches are not written.
	 */
	@Override
	public void saveBarcodeHistograms(AggregatedData<IShiftLevelBarcodeHistogram> data) {
		int ttl = getTTL();
		try {
			if (!data.getNewShiftData().isEmpty()) {
				barcodeHistogramDao.save(data.getNewShiftData(), ttl);
			}
		} catch (Exception e) {
			// The warning leaves out the exception; the full stack trace is only logged at trace
			// level.
			LOGGER.warn("Failed to insert new barcode histogram data, will attempt update");
			LOGGER.trace(e.getMessage(), e);
			
			barcodeHistogramDao.saveOrUpdate(data.getNewShiftData(), ttl);
		}
		
		if (!data.getExistingShiftData().isEmpty()) {
			barcodeHistogramDao.update(data.getExistingShiftData(), ttl);
		}
		
		if (!data.getShiftData().isEmpty()) {
			barcodeHistogramDao.saveOrUpdate(data.getShiftData(), ttl);
		}
	}

	/**
	 * One row is fetched per supported unit, and units with no row are skipped. The statistic and
	 * total counts are each taken from the first row that has a non-null value, not summed. For
	 * example, rows reporting 40 and 40 give 40, not 80. A first value of 0 leaves the counter at
	 * 0, so a later row can still set it.
	 */
	@Override
	public IBarcodeHistogramCountData getShiftLevelBarcodeHistogram(ICacheKey cacheKey, String conditionName,
			String conditionId, String conditionLevel, String statisticId, BarcodePositionType histogramType,
			Instant shiftStartTime) {

		IBarcodeHistogramCountData result = new BarcodeHistogramCountData(histogramType);
		for (DistanceUnit unit : Constants.SUPPORTED_HISTOGRAM_UNITS) {
			IShiftLevelBarcodeHistogram barcodeHistogram = barcodeHistogramDao.getBarcodeHistograms(
					cacheKey.getFacilityId(), cacheKey.getId(), unit, histogramType, conditionName, conditionId,
					conditionLevel, statisticId, shiftStartTime);
			if (barcodeHistogram == null) {
				continue;
			}
			if (result.getStatBarcodeCount() == 0 && barcodeHistogram.getStatBarcodeCount() != null) {
				result.incrementStatBarcodeCount(barcodeHistogram.getStatBarcodeCount());
			}

			if (result.getTotalBarcodeCount() == 0 && barcodeHistogram.getTotalBarcodeCount() != null) {
				result.setTotalBarcodeCount(barcodeHistogram.getTotalBarcodeCount());
			}
			// The entry already held for this unit is cast and filled in place; nothing is put
			// back into the map.
			IDistanceHistogramData histogramData = (IDistanceHistogramData) result.getHistogramDataMap().get(unit);
			histogramData.setTotalCodeCount(barcodeHistogram.getTotalCodeCount());
			histogramData.setMinValue(barcodeHistogram.getMinValue());
			histogramData.setMaxValue(barcodeHistogram.getMaxValue());
			// Total, minimum and maximum are set even for a row with no buckets; the continue only
			// skips the bucket copy.
			if (barcodeHistogram.getBuckets() == null || barcodeHistogram.getBuckets().isEmpty()) {
				continue;
			}
			// Buckets are keyed by their start and end, so a later bucket with the same range
			// replaces the count of an earlier one.
			barcodeHistogram.getBuckets().forEach(bucket -> histogramData.getBuckets()
					.put(new DistanceHistogramData.Bucket(bucket.getBucketStart(), bucket.getBucketEnd()),
							bucket.getBucketCount()));
		}
		return result;
	}
}
