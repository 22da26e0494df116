/*
 * Updates the current interval's histograms for object height, length, width and gap from one
 * object record. process gets the key's interval map and asks the inherited initData to prepare
 * the interval and shift entries. Both helpers then update only the interval entry. For every
 * object, each histogram's object count rises. The positive count and histogram info are updated
 * only when a value is present, non-negative and in a recognised unit.
 */
package com.galrivio.il.analytics.data.processing.object.system;

import com.galrivio.ap.globalformat.exception.NoSupportedUnitException;
import com.galrivio.ap.globalformat.model.DistanceUnit;
import com.galrivio.il.analytics.batch.IInterval;
import com.galrivio.il.analytics.data.ICountData;
import com.galrivio.il.analytics.data.processing.counters.BaseConditionCounter;
import com.galrivio.il.analytics.data.system.IHistogramCountData;
import com.galrivio.il.analytics.model.CustomObjectData;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.type.HistogramType;
import com.galrivio.il.commons.util.ConversionUtils;

import java.time.Instant;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component
public class SystemObjectHistogramCounter extends BaseConditionCounter implements IObjectHistogramCounter {
	private static final Logger LOG = LoggerFactory.getLogger(SystemObjectHistogramCounter.class);

	@Override
	public void process(ICacheKey cacheKey, CustomObjectData data, Instant now) {
		if (data == null) {
			return;
		} else {
			// initData fills this same map, so the get calls below see the entries it creates.
			Map<IInterval, ICountData> systemData = this.getCountManager().getData(cacheKey);
			IInterval intervalKey = this.getCountManager().getIntervalKey(now);
			IInterval shiftKey = this.getCountManager().getRealtimeShiftKey(cacheKey, now);
			this.initData(cacheKey, systemData, intervalKey, shiftKey);
			// With no interval key for this time, no histogram is updated, even though the shift
			// entry was still prepared.
			if (intervalKey != null) {
				this.processDimensions(systemData.get(intervalKey), data);
				this.processObjectGap(systemData.get(intervalKey), data);
			}

		}
	}

	private void processDimensions(ICountData intervalData, CustomObjectData objData) {
		if (intervalData == null) {
			return;
		} else {
			IHistogramCountData heightHistogram = intervalData
					.getHistogramData(HistogramType.HEIGHT);
			// The object counts rise before the dimensions are checked, so objects with missing or
			// invalid sizes are still counted in the total.
			heightHistogram.incrementObjectCount();
			IHistogramCountData lengthHistogram = intervalData
					.getHistogramData(HistogramType.LENGTH);
			lengthHistogram.incrementObjectCount();
			IHistogramCountData widthHistogram = intervalData
					.getHistogramData(HistogramType.WIDTH);
			widthHistogram.incrementObjectCount();
			Map<String, Float> objectDimensions = objData.getObjectDimensions();
			// Without a dimension map, only the three object counts change.
			if (objectDimensions == null) {
				return;
			} else {
				// One unit applies to all three dimensions. If it cannot be parsed, none of them
				// reach the positive count or the histogram.
				DistanceUnit receivedInUnit = this.validateUnit(objData.getObjectDimensionsUnit());
				if (receivedInUnit != null) {
					Float height = objectDimensions.get("OBJECT_HEIGHT");
					// Zero is accepted: a height of 0.0 raises the positive count and is added to
					// the histogram, while -1.5 or a missing entry is skipped.
					if (height != null && height >= 0.0F) {
						heightHistogram.incrementPositiveObjectCount();
						heightHistogram.updateHistogramInfo(height, receivedInUnit);
					}

					Float length = objectDimensions.get("OBJECT_LENGTH");
					if (length != null && length >= 0.0F) {
						lengthHistogram.incrementPositiveObjectCount();
						lengthHistogram.updateHistogramInfo(length, receivedInUnit);
					}

					Float width = objectDimensions.get("OBJECT_WIDTH");
					if (width != null && width >= 0.0F) {
						widthHistogram.incrementPositiveObjectCount();
						widthHistogram.updateHistogramInfo(width, receivedInUnit);
					}

				}
			}
		}
	}

	/**
	 * Returns null instead of throwing. A null or empty unit fails hasLength, an unrecognised unit
	 * raises NoSupportedUnitException, and a null conversion fails notNull. Each case is caught
	 * and logged.
	 */
	private DistanceUnit validateUnit(String unit) {
		DistanceUnit distanceUnit = null;

		try {
			Assert.hasLength(unit, "Unit length is zero");
			distanceUnit = ConversionUtils.convertDistanceUnit(unit);
			Assert.notNull(distanceUnit, "Distance unit is null after conversion");
		} catch (IllegalArgumentException | NoSupportedUnitException e) {
			if (LOG.isInfoEnabled()) {
				LOG.info("Cannot identify unit information - {}. ERROR {} ", unit, e.getMessage());
			}

			if (LOG.isDebugEnabled()) {
				LOG.debug("ERROR {} ", unit, e);
			}
		}

		return distanceUnit;
	}

	private void processObjectGap(ICountData intervalData, CustomObjectData objData) {
		if (intervalData == null) {
			return;
		} else {
			IHistogramCountData objectGapHistogram = intervalData
					.getHistogramData(HistogramType.GAP);
			objectGapHistogram.incrementObjectCount();
			Float gapValue = objData.getObjectGapValue();
			// The gap value is checked before its unit is parsed, so a missing or negative gap
			// (for example -2.0) triggers no unit lookup or log line.
			if (gapValue != null && !(gapValue < 0.0F)) {
				String gapUnit = objData.getObjectGapUnit();
				DistanceUnit receivedInUnit = this.validateUnit(gapUnit);
				if (receivedInUnit != null) {
					objectGapHistogram.incrementPositiveObjectCount();
					objectGapHistogram.updateHistogramInfo(gapValue, receivedInUnit);
				}

			}
		}
	}
}
