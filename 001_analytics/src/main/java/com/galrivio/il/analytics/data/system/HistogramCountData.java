package com.galrivio.il.analytics.data.system;

import com.galrivio.ap.globalformat.core.APUnitConverter;
import com.galrivio.ap.globalformat.model.DistanceUnit;
import com.galrivio.il.analytics.data.system.DistanceHistogramData.Bucket;
import com.galrivio.il.analytics.util.Constants;
import com.galrivio.il.commons.model.global.enums.RecordStatus;
import com.galrivio.il.commons.type.HistogramType;

import java.util.EnumMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds distribution chart (histogram) data own by a system
 *
 */
public class HistogramCountData implements IHistogramCountData {

	/**
	 * Class Logger
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(HistogramCountData.class);

	/**
	 * Lock object for critical sections
	 */
	private Object lock = new Object();

	/**
	 * Record status of this histogram data
	 */
	private RecordStatus recordStatus = RecordStatus.OTHER;

	/**
	 * Map keeps distance histogram data regarding to the supported units
	 */
	private Map<DistanceUnit, IDistanceHistogramData> distanceHistogramMap = new EnumMap<>(DistanceUnit.class);

	/**
	 * Type of the histogram
	 */
	private HistogramType histogramType;

	/**
	 * Gives the total object count for given histogram type
	 */
	private int totalObjectCount;

	/**
	 * Gives the total object count for positive objects
	 */
	private int totalPositiveObjectCount;

	/**
	 * Bucket start as inch unit
	 */
	private static final float IMPERIAL_BUCKET_START = 0.0f;

	/**
	 * Bucket end as inch unit
	 */
	private static final float IMPERIAL_BUCKET_END = 50.0f;

	/**
	 * Bucket footstep as inch unit
	 */
	private static final float IMPERIAL_BUCKET_FOOTSTEP = 2.0f;

	/**
	 * Bucket start as metric unit
	 */
	private static final float METRIC_BUCKET_START = 0.0f;

	/**
	 * Bucket end as metric unit
	 */
	private static final float METRIC_BUCKET_END = 1200.0f;

	/**
	 * Bucket footstep as metric unit
	 */
	private static final float METRIC_BUCKET_FOOTSTEP = 50.0f;

	/**
	 * Bucket start as centimeter unit
	 */
	private static final float CENTIMETER_BUCKET_START = -20.0f;

	/**
	 * Bucket end as centimeter unit
	 */
	private static final float CENTIMETER_BUCKET_END = 120.0f;

	/**
	 * Bucket footstep as centimeter unit
	 */
	private static final float CENTIMETER_BUCKET_FOOTSTEP = 5.0f;

	/**
	 * Creates Histogram Data
	 */
	public HistogramCountData(HistogramType histogramType) {
		// Millimeter and inch ranges start at 0 here, so any negative value in those units lands
		// in (null, 0). Centimeter keeps -20 to 120 in steps of 5.
		this.histogramType = histogramType;

		// Putting the necessary distance histogram data
		this.distanceHistogramMap.put(DistanceUnit.DISTANCE_MILLIMETER, new DistanceHistogramData(METRIC_BUCKET_START, METRIC_BUCKET_END, METRIC_BUCKET_FOOTSTEP));
		this.distanceHistogramMap.put(DistanceUnit.DISTANCE_INCH, new DistanceHistogramData(IMPERIAL_BUCKET_START, IMPERIAL_BUCKET_END, IMPERIAL_BUCKET_FOOTSTEP));
		this.distanceHistogramMap.put(DistanceUnit.DISTANCE_CENTIMETER, new DistanceHistogramData(CENTIMETER_BUCKET_START, CENTIMETER_BUCKET_END, CENTIMETER_BUCKET_FOOTSTEP));
	}

	@Override
	public void updateHistogramInfo(Float value, DistanceUnit unit) {

		// Only distributes the value. Object counts are not changed here and must be raised
		// through the increment methods.
		for (DistanceUnit targetUnit : Constants.SUPPORTED_HISTOGRAM_UNITS) {

			float taregtValue = (float) APUnitConverter.convertDistance(value, unit, targetUnit);

			if (this.distanceHistogramMap.containsKey(targetUnit)) {

				IDistanceHistogramData histogramData = this.distanceHistogramMap.get(targetUnit);

				// Min, max, sum and bucket count for one unit change together under that
				// histogram's own lock.
				synchronized (histogramData.getLock()) {

					// Comparison for min value
					if (histogramData.getMinValue() == null) {
						histogramData.setMinValue(taregtValue);
					} else {
						histogramData.setMinValue(Math.min(taregtValue, histogramData.getMinValue()));
					}

					// Comparison for max value
					if (histogramData.getMaxValue() == null) {
						histogramData.setMaxValue(taregtValue);
					} else {
						histogramData.setMaxValue(Math.max(taregtValue, histogramData.getMaxValue()));
					}
					// Adds the distance itself, not one, so this field holds the running sum of
					// distances used for the average.
					histogramData.setTotalCodeCount(histogramData.getTotalCodeCount() + taregtValue);

					DistanceHistogramData.Bucket bucket = getBucket(taregtValue, targetUnit);
					// A value whose bucket the constructor did not create is logged and left out
					// of the buckets. Min, max and sum already include it.
					if (bucket != null && histogramData.getBuckets().containsKey(bucket)) {
						histogramData.getBuckets().put(bucket, histogramData.getBucketCount(bucket).intValue() + 1);
					} else {
						if (LOGGER.isWarnEnabled()) LOGGER.warn("the bucket {} which the value {} locates cannot be found", bucket, value);
					}
				}

			}
		}

	}

	@Override
	public void incrementObjectCount() {
		// All object counters share one lock, so increments from different threads are not lost.
		synchronized (lock) {
			this.totalObjectCount++;
		}
	}

	@Override
	public void incrementObjectCount(int count) {
		synchronized (lock) {
			this.totalObjectCount += count;
		}
	}

	@Override
	public void incrementPositiveObjectCount() {

		synchronized (lock) {
			this.totalPositiveObjectCount++;
		}
	}

	@Override
	public void incrementPositiveObjectCount(int count) {

		synchronized (lock) {
			this.totalPositiveObjectCount += count;
		}
	}

	@Override
	public HistogramType getHistogramType() {
		return this.histogramType;
	}

	@Override
	public Map<DistanceUnit, IDistanceHistogramData> getHistogramDataMap() {
		// Returns the live map, so changes through it affect this instance.
		return this.distanceHistogramMap;
	}

	/**
	 * Method returns relevant bucket regarding the given value
	 *
	 * @param value distance value
	 * @param unit which unit distance value belongs to
	 *
	 * @return bucket which value locates, null if not found
	 */
	private Bucket getBucket(float value, DistanceUnit unit) {

		if (DistanceUnit.DISTANCE_MILLIMETER.equals(unit)) {
			// Values below the start go to (null, start) and values at or above the end go to (end,
			// null). Both buckets exist in the map.
			if (value < METRIC_BUCKET_START) return new Bucket(null, METRIC_BUCKET_START);
			if (value >= METRIC_BUCKET_END) return new Bucket(METRIC_BUCKET_END, null);

			return new Bucket((value - (value % METRIC_BUCKET_FOOTSTEP)), (value - (value % METRIC_BUCKET_FOOTSTEP)) + METRIC_BUCKET_FOOTSTEP);
		}
		if (DistanceUnit.DISTANCE_INCH.equals(unit)) {
			if (value < IMPERIAL_BUCKET_START) return new Bucket(null, IMPERIAL_BUCKET_START);
			if (value >= IMPERIAL_BUCKET_END) return new Bucket(IMPERIAL_BUCKET_END, null);

			return new Bucket((value - (value % IMPERIAL_BUCKET_FOOTSTEP)), (value - (value % IMPERIAL_BUCKET_FOOTSTEP)) + IMPERIAL_BUCKET_FOOTSTEP);
		}
		if (DistanceUnit.DISTANCE_CENTIMETER.equals(unit)) {
			if (value < CENTIMETER_BUCKET_START) return new Bucket(null, CENTIMETER_BUCKET_START);
			if (value >= CENTIMETER_BUCKET_END) return new Bucket(CENTIMETER_BUCKET_END, null);

			// For example, 42.5 cm gives 42.5 % 5 = 2.5, so the bucket is (40, 45).
			float bucketStart = BarcodeHistogramCountData.bucketStart(value, CENTIMETER_BUCKET_FOOTSTEP);
			return new Bucket(bucketStart, bucketStart + CENTIMETER_BUCKET_FOOTSTEP);
		}

		// Units other than these three give no bucket, and the caller logs a warning.
		return null;
	}

	/**
	 * Gives total object count for histogram type
	 *
	 * @return total object count for histogram type
	 */
	@Override
	public int getTotalObjectCount() {
		return totalObjectCount;
	}

	/**
	 * Sets total object count for histogram type
	 *
	 * @param totalObjectCount total object count
	 */
	public void setTotalObjectCount(int totalObjectCount) {
		// Replaces any total counted so far.
		this.totalObjectCount = totalObjectCount;
	}

	/**
	 * Gives total positive object count for histogram type
	 *
	 * @return total positive object count for histogram type
	 */
	@Override
	public int getTotalPositiveObjectCount() {
		return this.totalPositiveObjectCount;
	}

	/**
	 * Sets total positive object count for histogram type
	 *
	 * @param totalPositiveObjectCount total positive object count
	 */
	public void setTotalPositiveObjectCount(int totalPositiveObjectCount) {
		this.totalPositiveObjectCount = totalPositiveObjectCount;
	}

	/**
	 * Returns whether this record is existing before
	 *
	 * @return {@code true} if record is existing before, {@code false} otherwise
	 */
	@Override
	public Boolean isExistingRecord() {
		// The status starts as OTHER, so a fresh instance is neither existing nor new until one of
		// the setters runs.
		return recordStatus.equals(RecordStatus.EXISTING);
	}

	/**
	 * Returns whether this record is new for us
	 *
	 * @return {@code true} if record is new, {@code false} otherwise
	 */
	@Override
	public Boolean isNewRecord() {
		return recordStatus.equals(RecordStatus.NEW);
	}

	/**
	 * Set this record as new record
	 */
	@Override
	public void setAsNewRecord() {
		recordStatus = RecordStatus.NEW;
	}

	/**
	 * Set this record as existing record
	 */
	@Override
	public void setAsExistingRecord() {
		recordStatus = RecordStatus.EXISTING;
	}

	@Override
	public String toString() {
		// Object counts and record status are not among the printed fields.
		return "HistogramCountData [distanceHistogramMap=" + distanceHistogramMap + ", histogramType=" + histogramType + "]";
	}
}
