/*
 * Holds one statistic's histogram set over a time span: the start and end instants, three separate
 * counts and a list of AAPHistogramDTO histograms. It is a plain holder with only the default
 * constructor, so every field is null until set.
 */
package com.galrivio.il.commons.objects.dto;

import com.galrivio.as.models.enterprise.v1.StatisticDTO;

import java.time.Instant;
import java.util.List;

/**
 * The barcode position histograms of one statistic over a shift.
 */
public class AAPBarcodeStatisticHistogramDTO {

	private StatisticDTO statistic;
	private Instant startTime;
	private Instant endTime;
	/**
	 * Three independent Long counts. Nothing here derives one from another or checks how they
	 * relate.
	 */
	private Long totalObjectCount;
	private Long barcodeCount;
	private Long statBarcodeCount;
	/**
	 * Each entry is one histogram with its own code, unit and buckets.
	 */
	private List<AAPHistogramDTO> histogramData;

	public StatisticDTO getStatistic() {
		return statistic;
	}

	public void setStatistic(StatisticDTO statistic) {
		this.statistic = statistic;
	}

	public Instant getStartTime() {
		return startTime;
	}

	public void setStartTime(Instant startTime) {
		this.startTime = startTime;
	}

	public Instant getEndTime() {
		return endTime;
	}

	public void setEndTime(Instant endTime) {
		this.endTime = endTime;
	}

	public Long getTotalObjectCount() {
		return totalObjectCount;
	}

	public void setTotalObjectCount(Long totalObjectCount) {
		this.totalObjectCount = totalObjectCount;
	}

	public Long getBarcodeCount() {
		return barcodeCount;
	}

	public void setBarcodeCount(Long barcodeCount) {
		this.barcodeCount = barcodeCount;
	}

	public Long getStatBarcodeCount() {
		return statBarcodeCount;
	}

	public void setStatBarcodeCount(Long statBarcodeCount) {
		this.statBarcodeCount = statBarcodeCount;
	}

	public List<AAPHistogramDTO> getHistogramData() {
		return histogramData;
	}

	public void setHistogramData(List<AAPHistogramDTO> histogramData) {
		this.histogramData = histogramData;
	}
}
