/*
 * Answers GET .../current with the count data that the injected ISystemStatusService reports for a
 * system group at the moment of the request. The service is looked up with a group key built from
 * the facility and group path ids.
 */
package com.galrivio.il.analytics.controller;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.il.analytics.data.ICountData;
import com.galrivio.il.analytics.service.ISystemStatusService;
import com.galrivio.il.commons.cache.CacheKeyUtil;
import com.galrivio.il.commons.controller.BaseController;

import java.time.Instant;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin
@RestController
@RequestMapping("/fa/api/v1/facility/{facilityId:.*}/system-group/{systemGroupId:.*}/status")
public class SystemGroupStatusController extends BaseController {
	
	@Autowired
	private ISystemStatusService service;
	
	@GetMapping("/current") 
	public ResponseEntity<ICountData> getSystemGroupCurrentStatus(@PathVariable("facilityId") String facilityId,
			@PathVariable("systemGroupId") String systemGroupId) throws ResourceNotFoundException {
		// Instant.now() is taken per request, so the status is always evaluated at the server's
		// current time, not at a client-supplied one.
		ICountData result = service.getSystemCurrentStatus(
				CacheKeyUtil.createGroupCacheKey(facilityId, systemGroupId), Instant.now());
		if (result != null) {
			return new ResponseEntity(result, HttpStatus.OK);
		}
		// A null result becomes 204 with no body rather than 200 with an empty one; unlike the
		// per-system controller, no cache-control header is set.
		return new ResponseEntity(HttpStatus.NO_CONTENT);
	}
}
