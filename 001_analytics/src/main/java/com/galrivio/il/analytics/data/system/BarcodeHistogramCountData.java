package com.galrivio.il.analytics.data.system;

import com.galrivio.ap.globalformat.core.APUnitConverter;
import com.galrivio.ap.globalformat.model.DistanceUnit;
import com.galrivio.il.analytics.data.system.DistanceHistogramData.Bucket;
import com.galrivio.il.analytics.util.Constants;
import com.galrivio.il.commons.type.BarcodePositionType;

import java.util.EnumMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the distance histogram data of barcodes for a barcode position type
 *
 */
public class BarcodeHistogramCountData implements IBarcodeHistogramCountData {

	/**
	 * Class Logger
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(BarcodeHistogramCountData.class);

	/**
	 * Map keeps distance histogram data regarding to the supported units
	 */
	private Map<DistanceUnit, IDistanceHistogramData> distanceHistogramMap = new EnumMap<>(DistanceUnit.class);

	/**
	 * Barcode position type of the histogram
	 */
	private BarcodePositionType histogramType;

	/**
	 * Lock must be used to update total barcode count
	 */
	private final Object lock = new Object();

	/**
	 * Statistical barcode count which must be collected between shift or hour interval respectively
	 */
	private int statBarcodeCount = 0;

	/**
	 * Gives the total barcode count for registered shift or hour interval respectively
	 */
	private int totalBarcodeCount = 0;

	/**
	 * Bucket start as inch unit
	 */
	private static final float IMPERIAL_BUCKET_START = -10.0f;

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
	private static final float METRIC_BUCKET_START = -200.0f;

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
	 * Builds one histogram per unit. Millimeter runs from -200 to 1200 in steps of 50, inch from
	 * -10 to 50 in steps of 2, and centimeter from -20 to 120 in steps of 5.
	 */
	public BarcodeHistogramCountData(BarcodePositionType histogramType) {
		this.histogramType = histogramType;

		// Putting the necessary distance histogram data
		this.distanceHistogramMap.put(DistanceUnit.DISTANCE_MILLIMETER, new DistanceHistogramData(METRIC_BUCKET_START, METRIC_BUCKET_END, METRIC_BUCKET_FOOTSTEP));
		this.distanceHistogramMap.put(DistanceUnit.DISTANCE_INCH, new DistanceHistogramData(IMPERIAL_BUCKET_START, IMPERIAL_BUCKET_END, IMPERIAL_BUCKET_FOOTSTEP));
		this.distanceHistogramMap.put(DistanceUnit.DISTANCE_CENTIMETER, new DistanceHistogramData(CENTIMETER_BUCKET_START, CENTIMETER_BUCKET_END, CENTIMETER_BUCKET_FOOTSTEP));
	}

	@Override
	public IBarcodeHistogramCountData updateHistogramInfo(Float value, DistanceUnit unit) {
		// Counts one barcode per call, before any conversion, even if no unit histogram records
		// the value.
		synchronized (this.lock) {
			this.statBarcodeCount++;
		}
		// The same distance is recorded in every supported unit. A unit without an entry in the
		// map is converted and then skipped.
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
					// A value whose bucket the constructor did not create is logged with its
					// original value and left out of the buckets. Min, max and sum already include
					// it.
					if (bucket != null && histogramData.getBuckets().containsKey(bucket)) {
						histogramData.getBuckets().put(bucket, histogramData.getBucketCount(bucket).intValue() + 1);
					} else {
						if (LOGGER.isWarnEnabled()) LOGGER.warn("the bucket {} which the value {} locates cannot be found", bucket, value);
					}
				}
			}
		}
		// Returns this instance so calls can be chained.
		return this;
	}

	/**
	 * Returns barcode position type for the histogram count data
	 *
	 * @return barcode position type of the histogram
	 */
	@Override
	public BarcodePositionType getHistogramType() {
		return histogramType;
	}

	/**
	 * Gives the statistical barcode count which must be collected between shift or hour interval respectively
	 *
	 * @return the statistical barcode count which must be collected between shift or hour interval respectively
	 */
	@Override
	public int getStatBarcodeCount() {
		return statBarcodeCount;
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
			if (value < METRIC_BUCKET_START) return new Bucket(null, METRIC_BUCKET_START);
			if (value >= METRIC_BUCKET_END) return new Bucket(METRIC_BUCKET_END, null);

			// Rounds down to a multiple of the step. For example, 137 mm gives 137 % 50
			// = 37, so the bucket is (100, 150). Values below the start map to (null, start) and
			// values at or above the end map to (end, null).
			return new Bucket(bucketStart(value, METRIC_BUCKET_FOOTSTEP), bucketStart(value, METRIC_BUCKET_FOOTSTEP) + METRIC_BUCKET_FOOTSTEP);
		}
		if (DistanceUnit.DISTANCE_INCH.equals(unit)) {
			if (value < IMPERIAL_BUCKET_START) return new Bucket(null, IMPERIAL_BUCKET_START);
			if (value >= IMPERIAL_BUCKET_END) return new Bucket(IMPERIAL_BUCKET_END, null);

			return new Bucket(bucketStart(value, IMPERIAL_BUCKET_FOOTSTEP), bucketStart(value, IMPERIAL_BUCKET_FOOTSTEP) + IMPERIAL_BUCKET_FOOTSTEP);
		}
		if (DistanceUnit.DISTANCE_CENTIMETER.equals(unit)) {
			if (value < CENTIMETER_BUCKET_START) return new Bucket(null, CENTIMETER_BUCKET_START);
			if (value >= CENTIMETER_BUCKET_END) return new Bucket(CENTIMETER_BUCKET_END, null);

			return new Bucket(bucketStart(value, CENTIMETER_BUCKET_FOOTSTEP), bucketStart(value, CENTIMETER_BUCKET_FOOTSTEP) + CENTIMETER_BUCKET_FOOTSTEP);
		}

		// Units other than these three give no bucket, and the caller logs a warning.
		return null;
	}

	/**
	 * Returns the largest multiple of the footstep not greater than the value
	 */
	static float bucketStart(float value, float footstep) {
		float remainder = value % footstep;
		return remainder < 0 ? value - remainder - footstep : value - remainder;
	}

	@Override
	public void incrementStatBarcodeCount(int barcodeCount) {
		// Both total and statistical increments share one lock, so concurrent additions are not
		// lost.
		synchronized (this.lock) {
			this.statBarcodeCount += barcodeCount;
		}
	}

	@Override
	public int getTotalBarcodeCount() {
		return totalBarcodeCount;
	}

	@Override
	public void setTotalBarcodeCount(int totalBarcodeCount) {
		this.totalBarcodeCount = totalBarcodeCount;
	}

	@Override
	public Map<DistanceUnit, IDistanceHistogramData> getHistogramDataMap() {
		// Returns the live map, so changes through it affect this instance.
		return this.distanceHistogramMap;
	}

	@Override
	public String toString() {
		return "BarcodeHistogramCountData [distanceHistogramMap=" + distanceHistogramMap + ", histogramType=" + histogramType + ", lock=" + lock + ", statBarcodeCount="
				+ statBarcodeCount + ", totalBarcodeCount=" + totalBarcodeCount + "]";
	}

	@Override
	public void incrementTotalBarcodeCount(int incrementValue) {
		synchronized (this.lock) {
			this.totalBarcodeCount += incrementValue;
		}
	}
}
