/*
 * Holds one histogram: its code, label and unit, the minimum, maximum and average as Floats, two
 * Integer totals and a list of buckets. Bucket is a static nested class and needs no outer
 * instance, so JSON binding can create buckets on their own through its no-argument constructor.
 */
package com.galrivio.il.commons.objects.dto;

import java.util.List;

/**
 * One histogram of a shift: its buckets with the share (percent) of the total in each, and the
 * minimum, maximum and average value.
 */
public class AAPHistogramDTO {

	private String code;
	private String label;
	private String unit;
	private Float min;
	private Float max;
	private Float average;
	/**
	 * total and effectiveTotal are set separately. Nothing here keeps one at or below the other.
	 */
	private Integer total;
	private Integer effectiveTotal;
	/**
	 * Buckets keep the list order they are given in. Nothing here sorts them by start.
	 */
	private List<Bucket> buckets;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public Float getMin() {
		return min;
	}

	public void setMin(Float min) {
		this.min = min;
	}

	public Float getMax() {
		return max;
	}

	public void setMax(Float max) {
		this.max = max;
	}

	public Float getAverage() {
		return average;
	}

	public void setAverage(Float average) {
		this.average = average;
	}

	public Integer getTotal() {
		return total;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}

	public Integer getEffectiveTotal() {
		return effectiveTotal;
	}

	public void setEffectiveTotal(Integer effectiveTotal) {
		this.effectiveTotal = effectiveTotal;
	}

	public List<Bucket> getBuckets() {
		return buckets;
	}

	public void setBuckets(List<Bucket> buckets) {
		this.buckets = buckets;
	}

	/**
	 * One bucket: the values from start to end, and the percent of the total that fell in it.
	 */
	public static class Bucket {

		private Float start;
		private Float end;
		/**
		 * A percent, not a fraction: if 30 of 200 values fell in the bucket, this holds 15.0.
		 */
		private Float frequency;

		public Bucket() {
			// for JSON binding
		}

		/**
		 * All three arguments are Floats in the order start, end, frequency, so swapped arguments
		 * still compile.
		 */
		public Bucket(Float start, Float end, Float frequency) {
			this.start = start;
			this.end = end;
			this.frequency = frequency;
		}

		public Float getStart() {
			return start;
		}

		public void setStart(Float start) {
			this.start = start;
		}

		public Float getEnd() {
			return end;
		}

		public void setEnd(Float end) {
			this.end = end;
		}

		public Float getFrequency() {
			return frequency;
		}

		public void setFrequency(Float frequency) {
			this.frequency = frequency;
		}
	}
}
