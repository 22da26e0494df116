/*
 * Mutable holder for a list of histogram buckets; the list is kept as passed and may be null.
 */
package com.galrivio.il.analytics.dao.entity.hibernate;

import java.util.List;

public class HistogramBuckets {

	private List<HistogramBucket> bucketList;

	public List<HistogramBucket> getBucketList() {
		return bucketList;
	}

	public void setBucketList(List<HistogramBucket> bucketList) {
		this.bucketList = bucketList;
	}
}
