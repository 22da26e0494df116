/*
 * Returns per-system histograms of barcode statistics, object dimensions and gaps between objects.
 * Each handler builds one system cache key from the facility and system IDs and uses it twice.
 * When no start time is given, it first asks the shift service for the start of the shift in
 * progress now; it then fetches the histograms from that start. Omitting startTime therefore
 * yields the current shift's data, while supplying one selects any other window start.
 */
package com.galrivio.il.analytics.controller;

import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.il.analytics.service.IBarcodeHistogramService;
import com.galrivio.il.analytics.service.IObjectHistogramService;
import com.galrivio.il.analytics.service.IShiftManagementService;
import com.galrivio.il.commons.cache.CacheKeyUtil;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.objects.dto.AAPBarcodeStatisticHistogramDTO;
import com.galrivio.il.commons.objects.dto.AAPHistogramDTO;

import java.time.Instant;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.http.MediaType;
import org.springframework.util.ObjectUtils;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@CrossOrigin
@RequestMapping("/fa/api/v1/facility/{facilityId}/system/{systemId:.*}/histogram")
public class HistogramController 
{

	@Autowired
	private IBarcodeHistogramService barcodeHistogramService;

	@Autowired
	private IObjectHistogramService objectHistogramService;

	@Autowired
	private IShiftManagementService shiftService;

	/**
	 * The unit is required and passed through uninterpreted. Only this handler declares
	 * BaseException, which comes from the barcode service.
	 */
	@GetMapping(value = "/barcode",
			produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE})
	public List<AAPBarcodeStatisticHistogramDTO> getBarcodeHistograms(@PathVariable("facilityId") String facilityId,
			@PathVariable("systemId") String systemId,
			@RequestParam(value = "unit", required = true) String unit,
			@RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) Instant startTime)
	throws BaseException
	{

		ICacheKey cacheKey = CacheKeyUtil.createSystemCacheKey(facilityId,systemId);
		// For an Instant, ObjectUtils.isEmpty is true only when it is null, so this branch runs
		// only when the query parameter was omitted.
		if(ObjectUtils.isEmpty(startTime))
		{
			// This lookup must come before the histogram call because the service needs a concrete
			// start. The current time is read once per request.
			startTime = shiftService.getCurrentShiftStartTime(cacheKey,Instant.now());
		}
		return barcodeHistogramService.getShiftLevelBarcodeHistograms(cacheKey, unit, startTime);
	}

	/**
	 * Returns a list of dimension histograms for the same key and resolved start.
	 */
	@GetMapping(value = "/dimensions",
			produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE})
	public List<AAPHistogramDTO> getDimensionHistograms(@PathVariable("facilityId") String facilityId,
			@PathVariable("systemId") String systemId,
			@RequestParam(value = "unit", required = true) String unit,
			@RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) Instant startTime)
	{

		ICacheKey cacheKey = CacheKeyUtil.createSystemCacheKey(facilityId,systemId);
		if(ObjectUtils.isEmpty(startTime))
		{
			startTime = shiftService.getCurrentShiftStartTime(cacheKey,Instant.now());
		}
		return objectHistogramService.getObjectDimension(cacheKey, unit, startTime);
	}

	/**
	 * Declares no produces type, so the response format follows the request's content negotiation.
	 * It otherwise applies the same default-start logic and returns a single histogram.
	 */
	@GetMapping(value="/object/gap")
	public AAPHistogramDTO getObjectGap(@PathVariable("facilityId") String facilityId,
			@PathVariable("systemId") String systemId,
			@RequestParam(value = "unit", required = true) String unit,
			@RequestParam(value = "startTime", required = false) @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME) Instant startTime)
	{
		ICacheKey cacheKey = CacheKeyUtil.createSystemCacheKey(facilityId,systemId);
		if(ObjectUtils.isEmpty(startTime))
		{
			startTime = shiftService.getCurrentShiftStartTime(cacheKey,Instant.now());
		}
		return objectHistogramService.getObjectGapHistogram(cacheKey, unit, startTime);
	}
}
