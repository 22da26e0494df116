/*
 * Serves the current-shift count of valid objects for one system as plain text. The facility and
 * system path values are combined into a single system cache key, which is the only input the
 * service receives. The string the service returns is written to the response unchanged.
 */
package com.galrivio.il.analytics.controller;

import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.il.analytics.service.ICurrentStatisticsService;
import com.galrivio.il.commons.cache.CacheKeyUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * The systemId pattern matches any characters, so identifiers containing dots reach the handler
 * whole.
 */
@CrossOrigin
@RestController
@RequestMapping({"/fa/api/v1/facility/{facilityId}/system/{systemId:.*}/statistics/current"})
public class CurrentStatisticsController
{
		private static final String FACILITY = "facilityId";

		private static final String SYSTEM = "systemId";

		@Autowired
		private ICurrentStatisticsService service;

		@GetMapping(value = "/validobjects", produces = MediaType.TEXT_PLAIN_VALUE)
		public String getCurrentShiftValidObjectCount(@PathVariable("facilityId") String facilityId,
				@PathVariable("systemId") String systemId) throws BaseException
		{
			return service.getCurrentShiftValidObjectCount(CacheKeyUtil.createSystemCacheKey(facilityId, systemId));
		}
				
}
