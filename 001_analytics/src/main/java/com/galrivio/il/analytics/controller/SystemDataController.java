/*
 * Reports the belt speed of one system in a facility as JSON, looked up by the system cache key
 * built from the two path IDs.
 */
package com.galrivio.il.analytics.controller;

import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.as.models.common.v1.SpeedDTO;
import com.galrivio.il.analytics.service.ISystemDataService;
import com.galrivio.il.commons.cache.CacheKeyUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin
@RestController
@RequestMapping("/fa/api/v1/facility/{facilityId:.*}/system/{systemId:.*}")
public class SystemDataController
{
	@Autowired
	private ISystemDataService service;

	@GetMapping(value = "/beltSpeed", produces = { MediaType.APPLICATION_JSON_VALUE, MediaType.APPLICATION_JSON_UTF8_VALUE })
	public SpeedDTO getSystemBeltSpeed(@PathVariable("facilityId") String facilityId,
			@PathVariable("systemId") String systemId)
			throws BaseException {
		// The service receives only the combined key, not the separate IDs.
		return service.getSystemBeltSpeed(CacheKeyUtil.createSystemCacheKey(facilityId, systemId));
	}
}
