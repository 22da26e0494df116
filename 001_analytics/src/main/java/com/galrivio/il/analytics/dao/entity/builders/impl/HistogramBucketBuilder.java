/*
 * Collects a histogram bucket's start, end and count through chained setters. build() then asks
 * the Spring application context for an IHistogramBucket bean and passes this builder as the
 * creation argument, so the bucket is made from the values held here.
 */
package com.galrivio.il.analytics.dao.entity.builders.impl;

import com.galrivio.il.analytics.dao.entity.IHistogramBucket;
import com.galrivio.il.analytics.dao.entity.builders.IHistogramBucketBuilder;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class HistogramBucketBuilder implements IHistogramBucketBuilder, ApplicationContextAware {

	/**
	 * Spring fills this through setApplicationContext after it creates the bean. On an instance
	 * made with new it stays null, and build() then throws a NullPointerException.
	 */
	private ApplicationContext ac;
	
	/**
	 * Start and end are Float and the count is Integer, so each stays null until it is set, and
	 * nothing here checks that the start lies below the end.
	 */
	private Float bucketStart;
	private Float bucketEnd;
	private Integer bucketCount;

	public Float getBucketStart() {
		return bucketStart;
	}

	public IHistogramBucketBuilder bucketStart(Float startRange) {
		this.bucketStart = startRange;
		return this;
	}

	public Float getBucketEnd() {
		return bucketEnd;
	}

	public IHistogramBucketBuilder bucketEnd(Float endRange) {
		this.bucketEnd = endRange;
		return this;
	}

	public Integer getBucketCount() {
		return bucketCount;
	}

	public IHistogramBucketBuilder bucketCount(Integer count) {
		this.bucketCount = count;
		return this;
	}

	@Override
	public IHistogramBucket build() {
		return ac.getBean(IHistogramBucket.class, this);
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.ac = applicationContext;
	}
}
