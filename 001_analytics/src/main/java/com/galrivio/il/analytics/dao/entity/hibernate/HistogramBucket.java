/*
 * Serializable value for one histogram bucket: Float start and end bounds and an Integer count. It
 * is registered as a prototype Spring component. A bucket can be filled from an
 * IHistogramBucketBuilder, from three values, or left empty by the no-arg constructor and filled
 * later through the setters.
 */
package com.galrivio.il.analytics.dao.entity.hibernate;

import com.galrivio.il.analytics.dao.entity.IHistogramBucket;
import com.galrivio.il.analytics.dao.entity.builders.IHistogramBucketBuilder;

import java.io.Serializable;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class HistogramBucket implements IHistogramBucket, Serializable {

	private static final long serialVersionUID = -2958076005243439804L;
	private Float bucketStart;
	private Float bucketEnd;
	private Integer bucketCount;

	@Override
	public Float getBucketStart() {
		return bucketStart;
	}

	public void setBucketStart(Float bucketStart) {
		this.bucketStart = bucketStart;
	}

	@Override
	public Float getBucketEnd() {
		return bucketEnd;
	}

	public void setBucketEnd(Float bucketEnd) {
		this.bucketEnd = bucketEnd;
	}

	@Override
	public Integer getBucketCount() {
		return bucketCount;
	}

	public void setBucketCount(Integer bucketCount) {
		this.bucketCount = bucketCount;
	}

	/**
	 * Reads the three values once; later changes to the builder do not reach the bucket.
	 */
	public HistogramBucket(IHistogramBucketBuilder builder) {
		bucketStart = builder.getBucketStart();
		bucketEnd = builder.getBucketEnd();
		bucketCount = builder.getBucketCount();
	}

	/**
	 * No check that start is below end or that the count is non-negative, and nulls are accepted.
	 */
	public HistogramBucket(Float bucketStart, Float bucketEnd, Integer bucketCount) {
		this.bucketStart = bucketStart;
		this.bucketEnd = bucketEnd;
		this.bucketCount = bucketCount;
	}

	public HistogramBucket() {
	}

	@Override
	public String toString() {
		return "HistogramBucket [bucketStart=" + bucketStart + ", bucketEnd=" + bucketEnd + ", bucketCount="
				+ bucketCount + "]";
	}
}
