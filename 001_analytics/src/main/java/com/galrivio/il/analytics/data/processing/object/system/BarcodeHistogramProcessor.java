/*
 * Feeds barcode measurements into per-interval histogram statistics kept by the count data
 * manager. Both public methods fetch the cached interval map for the cache key and the interval
 * holding the scan time. If either is missing, they log a warning and change nothing.
 * increaseBarcodeCount adds an object's barcode total to the histogram of every position type, for
 * every statistic of every system condition in that interval. processBarcodePosition feeds each
 * barcode's X, Y and Z values into the statistics of the one condition named by the incoming data.
 */
package com.galrivio.il.analytics.data.processing.object.system;

import com.galrivio.ap.globalformat.model.DistanceUnit;
import com.galrivio.as.models.common.v1.BarcodePosition;
import com.galrivio.il.analytics.batch.IInterval;
import com.galrivio.il.analytics.data.IConditionCountData;
import com.galrivio.il.analytics.data.ICountData;
import com.galrivio.il.analytics.data.ICountDataManager;
import com.galrivio.il.analytics.data.IStatisticCountData;
import com.galrivio.il.analytics.model.BarcodeConditionData;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.type.BarcodePositionType;
import com.galrivio.il.commons.util.ConversionUtils;

import java.time.Instant;
import java.util.Collection;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BarcodeHistogramProcessor implements IBarcodePositionProcessor {
  /**
   * Shared by both public methods: it supplies the cached interval map for a key and turns a scan
   * time into its interval key.
   */
  @Autowired private ICountDataManager manager;

  private static final Logger LOGGER = LoggerFactory.getLogger(BarcodeHistogramProcessor.class);

  @Override
  public void increaseBarcodeCount(ICacheKey cacheKey, Instant objectScanTime, int totalBarcodeCount) {
    Map<IInterval, ICountData> systemData = manager.getData(cacheKey);
    IInterval intervalKey = manager.getIntervalKey(objectScanTime);
    // A missing map and a missing interval entry both fall to the warning branch. Data for an
    // uncached key or for an interval not yet created is dropped here, not created.
    if (systemData != null && systemData.containsKey(intervalKey)) {
      final ICountData intervalData = systemData.get(intervalKey);
      Map<String, IConditionCountData> conditionDatas = intervalData.getSystemConditionData();
      if (conditionDatas != null) {
        conditionDatas
            .values()
            .forEach(
                conditionData -> {
                  Collection<IStatisticCountData> statisticDatas = conditionData.getStatistics();
                  if (statisticDatas != null) {
                    for (IStatisticCountData statisticData : statisticDatas) {
                      // The same total is added to the histogram of every BarcodePositionType
                      // value, so each type's histogram holds the barcode total next to the values
                      // fed in by processBarcodePosition.
                      for (BarcodePositionType barcodeType : BarcodePositionType.values()) {
                        statisticData
                            .getHistogramData(barcodeType)
                            .incrementTotalBarcodeCount(totalBarcodeCount);
                      }
                    }
                  }
                });
      }
    } else {
      if (LOGGER.isWarnEnabled()) {
        LOGGER.warn(
            "the facility id {} and {} id {} is not cached",
            cacheKey.getFacilityId(),
            cacheKey.getType().name().toLowerCase(),
            cacheKey.getId());
      }
    }
  }

  @Override
  public void processBarcodePosition(
      ICacheKey cacheKey, Instant objectScanTime, BarcodeConditionData barcodeConditionData) {

    // Objects without barcodes return before any cache lookup, so no warning is logged for them
    // even when the key is not cached.
    if (barcodeConditionData == null
        || barcodeConditionData.getPositions() == null
        || barcodeConditionData.getPositions().isEmpty()) {
      LOGGER.debug("the object does not contain barcodes, will not process barcode histogram data");
      return;
    }

    Map<IInterval, ICountData> systemData = manager.getData(cacheKey);
    IInterval intervalKey = manager.getIntervalKey(objectScanTime);
    if (systemData != null && systemData.containsKey(intervalKey)) {
      final ICountData intervalData = systemData.get(intervalKey);
      if (intervalData != null) {
        // Only the condition named by the incoming data is updated. An unknown name or a condition
        // without statistics is skipped silently, unlike the uncached case, which logs a warning.
        if (intervalData.getConditionData(barcodeConditionData.getConditionName()) != null
            && intervalData.getConditionData(barcodeConditionData.getConditionName()).getStatistics()
                != null) {
          Collection<IStatisticCountData> statisticCountData =
              intervalData
                  .getConditionData(barcodeConditionData.getConditionName())
                  .getStatistics();
          // Every barcode is added to every statistic of the condition. For example, two
          // statistics and three barcodes give six helper calls, each updating three axis
          // histograms.
          for (IStatisticCountData statData : statisticCountData) {
            for (BarcodePosition position : barcodeConditionData.getPositions()) {
              processBarcodePosition(position, statData);
            }
          }
        }
      }
    } else {
      if (LOGGER.isWarnEnabled()) {
        LOGGER.warn(
            "the facility id {} and {} id {} is not cached",
            cacheKey.getFacilityId(),
            cacheKey.getType().name().toLowerCase(),
            cacheKey.getId());
      }
    }
  }

  /**
   * Records one barcode's coordinates in one statistic, converting its unit first.
   */
  private static void processBarcodePosition(
      final BarcodePosition position, final IStatisticCountData statData) {
    DistanceUnit unit;
    try {
      // If the unit cannot be converted, the call throws and this barcode is skipped entirely, so
      // none of its axes are recorded; the caller's loop still goes on to the other barcodes.
      unit = ConversionUtils.convertDistanceUnit(position.getUnit());
    } catch (Exception e) {
      if (LOGGER.isWarnEnabled()) {
        LOGGER.warn("the barcode position unit {} is not supported", position.getUnit());
      }
      if (LOGGER.isDebugEnabled()) {
        LOGGER.debug(e.getMessage(), e);
      }
      return;
    }
    // All three axes share the single unit converted above for this barcode.
    statData.getHistogramData(BarcodePositionType.X).updateHistogramInfo(position.getX(), unit);
    statData.getHistogramData(BarcodePositionType.Y).updateHistogramInfo(position.getY(), unit);
    statData.getHistogramData(BarcodePositionType.Z).updateHistogramInfo(position.getZ(), unit);
  }
}
