package com.galrivio.il.analytics.data;

import com.galrivio.il.analytics.data.system.BarcodeHistogramCountData;
import com.galrivio.il.analytics.data.system.IBarcodeHistogramCountData;
import com.galrivio.il.commons.model.global.enums.RecordStatus;
import com.galrivio.il.commons.type.BarcodePositionType;

import java.util.EnumMap;
import java.util.Map;

/**
 * Per-statistic read counters, histograms and a record status.
 */
public class StatisticCountData implements IStatisticCountData {

	/**
	 * The Statistic unique identifier
	 */
	private final String statisticId;
	/**
	 * The Statistic display name or control name
	 */
	private final String statisticName;
	/**
	 * The Statistic expected read rate
	 */
	private final Float expectedReadRate;
	/**
	 * The number of object images at a given {@link EvaluationConditionLevel#OLC} containing the given statistic
	 */
	private Long conditionCount;
	/**
	 * The exclusive count of barcodes for the given statistic. An object that has not multiple instances of the same
	 * statistic increases the exclusive count by 1.
	 */
	private Integer exclusiveCount;
	/**
	 * The number of object images at a given {@link EvaluationConditionLevel#OLC} that are valid
	 */
	private Long validObjectCount;
	/**
	 * The number of consecutive object images where the statistic was not read
	 */
	private Integer noReadCount;

	/**
	 * The data map for the various histogram types
	 */
	private Map<BarcodePositionType, IBarcodeHistogramCountData> histogramData;

	/**
	 * Starts as OTHER, so isNewRecord() and isExistingRecord() both return false until a setter is
	 * called.
	 */
	private RecordStatus recordStatus = RecordStatus.OTHER;

	public StatisticCountData(String statisticId, String statisticName, Float expectedReadRate, Long conditionCount,
			Integer exclusiveCount, Long validObjectCount, Integer noReadCount,
			Map<BarcodePositionType, IBarcodeHistogramCountData> histogramMap) {
		super();
		this.statisticId = statisticId;
		this.expectedReadRate = expectedReadRate;
		this.statisticName = statisticName;
		this.conditionCount = conditionCount;
		this.exclusiveCount = exclusiveCount;
		this.validObjectCount = validObjectCount;
		this.noReadCount = noReadCount;
		this.histogramData = new EnumMap<>(BarcodePositionType.class);
		// The stored map is the caller's own map, so entries added by getHistogramData(type) also
		// appear there. It must be non-null before getHistogramData(type) is called.
		this.histogramData = histogramMap;
	}

	@Override
	public Map<BarcodePositionType, IBarcodeHistogramCountData> getHistogramData() {
		return histogramData;
	}
	@Override
	public String getStatisticId() {
		return statisticId;
	}

	@Override
	public String getStatisticName() {
		return statisticName;
	}

	@Override
	public Float getExpectedReadRate() {
		return expectedReadRate;
	}

	@Override
	public Long getConditionCount() {
		return conditionCount;
	}

	@Override
	public Integer getExclusiveCount() {
		return this.exclusiveCount;
	}

	@Override
	public Long getValidObjectCount() {
		return validObjectCount;
	}

	@Override
	public void setValidObjectCount(Long validObjectCount) {
		this.validObjectCount = validObjectCount;
	}

	@Override
	public void setConditionCount(Long conditionCount) {
		this.conditionCount = conditionCount;
	}

	@Override
	public void setExclusiveCount(Integer exclusiveCount) {
		this.exclusiveCount = exclusiveCount;
	}
	@Override
	public Integer getNoReadCount() {
		return noReadCount;
	}

	/**
	 * Counts one read of the statistic. The boxed counters are unboxed here, so conditionCount,
	 * validObjectCount, noReadCount and, when isExclusive is true, exclusiveCount must be
	 * non-null. For example, with conditionCount 5, validObjectCount 10 and noReadCount 3, the
	 * counters become 6, 11 and 0.
	 */
	@Override
	public void incrementConditionCount(boolean isExclusive) {
		this.conditionCount += 1;

		if (isExclusive) {
			this.exclusiveCount += 1;
		}
		
		this.validObjectCount += 1;
		// A successful read ends the run of consecutive no-reads.
		this.noReadCount = 0;
	}

	/**
	 * Counts one object image in which the statistic was not read. The image still counts as
	 * valid, but conditionCount is left unchanged. For example, two calls after a reset give
	 * noReadCount 2.
	 */
	@Override
	public void incrementNoReadCount() {
		this.noReadCount += 1;
		this.validObjectCount += 1;
	}
	
	@Override
	public Boolean isExistingRecord() {
		return (recordStatus == RecordStatus.EXISTING);
	}

	@Override
	public Boolean isNewRecord() {
		return (recordStatus == RecordStatus.NEW);
	}
	
	@Override
	public void setAsNewRecord() {
		recordStatus = RecordStatus.NEW;
	}

	@Override
	public void setAsExistingRecord() {
		recordStatus = RecordStatus.EXISTING;
	}

	@Override
	public IBarcodeHistogramCountData getHistogramData(BarcodePositionType histogramType){
		// Creates an empty histogram for the type on first request, so this never returns a
		// missing entry.
		if(!histogramData.containsKey(histogramType)) {
			histogramData.put(histogramType, new BarcodeHistogramCountData(histogramType));
		}
		return histogramData.get(histogramType);
	}


	@Override
	public String toString() {
		return "StatisticCountData [statisticId=" + statisticId + ", statisticName=" + statisticName + ", expectedReadRate=" + expectedReadRate + ", conditionCount="
				+ conditionCount + ", exclusiveCount=" + exclusiveCount + ", validObjectCount=" + validObjectCount + ", noReadCount=" + noReadCount + ", recordStatus="
				+ recordStatus + ", histogramData=" + histogramData + "]";
	}



	
}
