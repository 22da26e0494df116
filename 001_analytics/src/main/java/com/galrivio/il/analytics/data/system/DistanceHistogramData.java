/*
 * Holds one unit's distance histogram: a fixed, ordered set of buckets built in the constructor,
 * each with a count, plus the running minimum, maximum and sum of recorded values. Callers find a
 * Bucket, then update the counts and extremes while synchronized on the object from getLock,
 * because this class does no locking of its own.
 */
package com.galrivio.il.analytics.data.system;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

public class DistanceHistogramData implements IDistanceHistogramData {

	/**
	 * Lock must be used to update total code count
	 */
	private final Object lock = new Object();

	/**
	 * This value must be used during average value calculation
	 */
	private float totalCodeCount = 0.0f;

	/**
	 * Minimum value of the passed code
	 */
	private Float minValue = null;

	/**
	 * Maximum value of the passed code
	 */
	private Float maxValue = null;

	/**
	 * Code count per bucket
	 */
	private Map<Bucket, Integer> buckets = new LinkedHashMap<>();

	/**
	 * Builds the buckets in ascending order, kept by the LinkedHashMap. For start -20, end 120 and
	 * step 5 it yields (null,-20), then (-20,-15) and so on up to (115,120), then (120,null), so
	 * open-ended buckets catch values outside the range.
	 */
	public DistanceHistogramData(float start, float end, float distance) {
		for (Float i = start; i <= end; i += distance) {

			// BigDecimal comparison finds the first and last step; the last step adds both the
			// closing range bucket and the overflow bucket.
			if (BigDecimal.valueOf(i).equals(BigDecimal.valueOf(start))) {
				this.buckets.put(new Bucket(null, i), 0);
			} else if (BigDecimal.valueOf(i).equals(BigDecimal.valueOf(end))) {
				this.buckets.put(new Bucket(i - distance, i), 0);
				this.buckets.put(new Bucket(i, null), 0);
			} else {
				this.buckets.put(new Bucket((i - distance), i), 0);
			}
		}
	}

	@Override
	public Object getLock() {
		return lock;
	}

	@Override
	public float getTotalCodeCount() {
		return totalCodeCount;
	}

	/**
	 * Callers pass the previous sum plus the new value, so this holds the sum of recorded values,
	 * not a count.
	 */
	@Override
	public void setTotalCodeCount(float totalCodeCount) {
		this.totalCodeCount = totalCodeCount;
	}

	@Override
	public Float getMinValue() {
		return minValue;
	}

	@Override
	public void setMinValue(Float minValue) {
		this.minValue = minValue;
	}

	@Override
	public Float getMaxValue() {
		return maxValue;
	}

	@Override
	public void setMaxValue(Float maxValue) {
		this.maxValue = maxValue;
	}

	@Override
	public Map<Bucket, Integer> getBuckets() {
		return buckets;
	}

	@Override
	public void setBuckets(Map<Bucket, Integer> buckets) {
		this.buckets = buckets;
	}

	/**
	 * Distance bucket class
	 */
	public static class Bucket {

		/**
		 * A null start or end marks an open-ended bucket, either below the range or at and above
		 * its end.
		 */
		private final Float bucketStart;

		private final Float bucketEnd;

		public Bucket(Float bucketStart, Float bucketEnd) {
			this.bucketEnd = bucketEnd;
			this.bucketStart = bucketStart;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + (bucketEnd == null ? 0 : bucketEnd.hashCode());
			result = prime * result + (bucketStart == null ? 0 : bucketStart.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			Bucket other = (Bucket) obj;
			// Ends are compared by their BigDecimal values, and a null end matches only another
			// null.
			if (bucketEnd == null) {
				if (other.bucketEnd != null)
					return false;
			} else if (other.bucketEnd == null || !BigDecimal.valueOf(bucketEnd).equals(BigDecimal.valueOf(other.bucketEnd)))
				return false;
			if (bucketStart == null) {
				if (other.bucketStart != null)
					return false;
			} else if (other.bucketStart == null || !BigDecimal.valueOf(bucketStart).equals(BigDecimal.valueOf(other.bucketStart)))
				return false;
			return true;
		}

		public Float getBucketStart() {
			return bucketStart;
		}

		public Float getBucketEnd() {
			return bucketEnd;
		}

		@Override
		public String toString() {
			return "Bucket [bucketStart=" + bucketStart + ", bucketEnd=" + bucketEnd + "]";
		}
	}

	@Override
	public String toString() {
		return "DistanceHistogramData [totalCodeCount=" + totalCodeCount + ", " + "minValue=" + minValue + ", maxValue=" + maxValue + ", buckets=" + buckets + "]";
	}

	@Override
	public Integer getBucketCount(Bucket bucket) {
		// Returns null for a bucket that was never created, so callers check containsKey first.
		return this.buckets.get(bucket);
	}
}
