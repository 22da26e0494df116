/*
 * Exposes facility-wide read-rate statistics as JSON, at daily and hourly granularity. Both
 * handlers pass the raw facility ID, a duration and a license flag straight to the statistics
 * service, which builds the returned DTO. No cache key is formed here, unlike the per-system
 * controllers.
 */
package com.galrivio.il.analytics.controller;

import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.as.models.enterprise.v1.FacilityStatisticReadCountDTO;
import com.galrivio.il.analytics.service.IFacilityStatisticsService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@CrossOrigin
@RequestMapping("/fa/api/v1/facility/{facilityId}/statistics")
public class FacilityStatisticsController 
{
	
	@Autowired
	private IFacilityStatisticsService statisticsService;
	
	/**
	 * Both duration and licenseState are required, so Spring rejects a request that lacks either
	 * before the handler runs. A duration outside the short range fails conversion and is rejected
	 * the same way.
	 */
	@GetMapping(value = "/readrate/daily", 
			produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE})
	public FacilityStatisticReadCountDTO getFacilityDailyReadRate(@PathVariable("facilityId") String facilityId,
			@RequestParam(required = true, value = "duration") Short duration, @RequestParam(required = true, value = "licenseState") boolean licenseState) throws BaseException
	{
		return statisticsService.getDailyReadRates(facilityId, duration, licenseState);
	}

	/**
	 * Same contract as the daily endpoint; only the service method and the path differ.
	 */
	@GetMapping(value = "/readrate/hourly", 
			produces = {MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE})
	public FacilityStatisticReadCountDTO getFacilityHourlyReadRate(@PathVariable("facilityId") String facilityId,
			@RequestParam(required = true, value = "duration") Short duration, @RequestParam(required = true, value = "licenseState") boolean licenseState) throws BaseException
	{
		return statisticsService.getHourlyReadRates(facilityId, duration, licenseState);
	}

	
}
