/*
 * Holds the inputs for a shift-level object histogram: histogram type, bucket list, total object
 * count and total positive object count. build gets an IShiftLevelObjectHistogram bean from the
 * context returned by the base class getContext, passing this builder as the creation argument.
 * Setters return the builder so calls can chain before build.
 */
package com.galrivio.il.analytics.dao.entity.builders.impl;

import com.galrivio.il.analytics.dao.entity.IHistogramBucket;
import com.galrivio.il.analytics.dao.entity.IShiftLevelObjectHistogram;
import com.galrivio.il.analytics.dao.entity.builders.BaseHistogramBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IShiftLevelObjectHistogramBuilder;
import com.galrivio.il.commons.type.HistogramType;

import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives each lookup a new builder, so bucket lists and counts are not shared
 * between histograms.
 */
@Component
@Scope("prototype")
public class ShiftLevelObjectHistogramBuilder extends BaseHistogramBuilder<IShiftLevelObjectHistogramBuilder>
		implements IShiftLevelObjectHistogramBuilder {

	private HistogramType histogramType;

	private Integer totalObjectCount;

	private Integer totalPositiveObjectCount;

	/**
	 * The list is stored by plain assignment, so later changes the caller makes to the same list
	 * are seen through getBuckets.
	 */
	private List<IHistogramBucket> buckets;

	/**
	 * This setter returns the concrete class, which Java allows as a covariant override of the
	 * interface method, so chaining keeps working either way.
	 */
	@Override
	public ShiftLevelObjectHistogramBuilder buckets(List<IHistogramBucket> buckets) {
		this.buckets = buckets;
		return this;
	}

	@Override
	public List<IHistogramBucket> getBuckets() {
		return this.buckets;
	}

	@Override
	public ShiftLevelObjectHistogramBuilder histogramType(HistogramType histogramType) {
		this.histogramType = histogramType;
		return this;
	}

	@Override
	public HistogramType getHistogramType() {
		return this.histogramType;
	}

	/**
	 * The bean is requested with this builder as its argument, so all counts and buckets must be
	 * set before this call.
	 */
	@Override
	public IShiftLevelObjectHistogram build() {
		return getContext().getBean(IShiftLevelObjectHistogram.class, this);
	}

	/**
	 * The Integer counts are boxed and stay null until their setters run.
	 */
	@Override
	public Integer getTotalObjectCount() {
		return totalObjectCount;
	}

	@Override
	public ShiftLevelObjectHistogramBuilder totalObjectCount(Integer totalObjectCount) {
		this.totalObjectCount = totalObjectCount;
		return this;
	}
	
	@Override
	public Integer getTotalPositiveObjectCount() {
		return totalPositiveObjectCount;
	}

	@Override
	public IShiftLevelObjectHistogramBuilder totalPositiveObjectCount(Integer totalPositiveObjectCount) {
		this.totalPositiveObjectCount = totalPositiveObjectCount;
		return this;
	}

}
