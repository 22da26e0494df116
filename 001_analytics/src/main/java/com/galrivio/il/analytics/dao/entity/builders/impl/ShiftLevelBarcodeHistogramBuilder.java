/*
 * Builds a shift-level barcode histogram. Setters record the condition name, id and level, the
 * statistic id, the barcode position type, two barcode counts, the bucket list and a property map,
 * then build() asks the context from getContext() for an IShiftLevelBarcodeHistogram bean, passing
 * this builder as the creation argument. Every field starts out null, and no setter checks its
 * input.
 */
package com.galrivio.il.analytics.dao.entity.builders.impl;

import com.galrivio.il.analytics.dao.entity.IHistogramBucket;
import com.galrivio.il.analytics.dao.entity.IShiftLevelBarcodeHistogram;
import com.galrivio.il.analytics.dao.entity.builders.BaseHistogramBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IShiftLevelBarcodeHistogramBuilder;
import com.galrivio.il.commons.type.BarcodePositionType;

import java.util.List;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class ShiftLevelBarcodeHistogramBuilder extends
		BaseHistogramBuilder<IShiftLevelBarcodeHistogramBuilder> implements
		IShiftLevelBarcodeHistogramBuilder {

	private String conditionName;
	private String conditionId;
	private String conditionLevel;
	private String statisticId;
	private BarcodePositionType positionType;
	/**
	 * There are two counts, one for statBarcodeCount and one for totalBarcodeCount, and nothing
	 * here ties them together; for example, 40 and 100 are stored exactly as given.
	 */
	private Integer statBarcodeCount;
	private Integer totalBarcodeCount;
	/**
	 * The list and the map are kept by reference and not copied, so later changes the caller makes
	 * to them show up in this builder and in any build() that follows.
	 */
	private List<IHistogramBucket> buckets;
	private Map<String, String> properties;

	/**
	 * These setters declare the concrete class as their return type, which is allowed as a
	 * covariant override, so a caller holding this class keeps the concrete type while chaining
	 * calls.
	 */
	@Override
	public ShiftLevelBarcodeHistogramBuilder buckets(List<IHistogramBucket> buckets) {
		this.buckets = buckets;
		return this;
	}

	@Override
	public List<IHistogramBucket> getBuckets() {
		return this.buckets;
	}

	@Override
	public ShiftLevelBarcodeHistogramBuilder properties(Map<String, String> properties) {
		this.properties = properties;
		return this;
	}

	@Override
	public Map<String, String> getProperties() {
		return properties;
	}

	@Override
	public String getConditionName() {
		return conditionName;
	}

	@Override
	public ShiftLevelBarcodeHistogramBuilder conditionName(String conditionName) {
		this.conditionName = conditionName;
		return this;
	}

	@Override
	public ShiftLevelBarcodeHistogramBuilder conditionId(String conditionId) {
		this.conditionId = conditionId;
		return this;
	}

	@Override
	public String getConditionId() {
		return conditionId;
	}

	@Override
	public ShiftLevelBarcodeHistogramBuilder conditionLevel(String conditionLevel) {
		this.conditionLevel = conditionLevel;
		return this;
	}

	@Override
	public String getConditionLevel() {
		return conditionLevel;
	}

	@Override
	public ShiftLevelBarcodeHistogramBuilder statisticId(String statisticId) {
		this.statisticId = statisticId;
		return this;
	}

	@Override
	public String getStatisticId() {
		return statisticId;
	}

	@Override
	public ShiftLevelBarcodeHistogramBuilder positionType(BarcodePositionType positionType) {
		this.positionType = positionType;
		return this;
	}

	@Override
	public BarcodePositionType getPositionType() {
		return this.positionType;
	}

	@Override
	public Integer getStatBarcodeCount() {
		return statBarcodeCount;
	}

	@Override
	public ShiftLevelBarcodeHistogramBuilder statBarcodeCount(Integer barcodeCount) {
		this.statBarcodeCount = barcodeCount;
		return this;
	}

	/**
	 * Each call requests the bean again and hands it this builder, so build() uses whatever values
	 * are set at the moment it is called.
	 */
	@Override
	public IShiftLevelBarcodeHistogram build() {
		return getContext().getBean(IShiftLevelBarcodeHistogram.class, this);
	}

	@Override
	public Integer getTotalBarcodeCount() {
		return totalBarcodeCount;
	}

	/**
	 * Unlike the other setters, this one returns the interface type, so a chain that continues
	 * after it only sees interface methods.
	 */
	@Override
	public IShiftLevelBarcodeHistogramBuilder totalBarcodeCount(Integer totalBarcodeCount) {
		this.totalBarcodeCount = totalBarcodeCount;
		return this;
	}
}
