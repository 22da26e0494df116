/*
 * REST endpoints that trigger refreshes or deletions in the analytics cache service. Each PUT or
 * DELETE only builds its key on the request thread and submits the work to configUpdateExecutor,
 * so the response returns before the cache changes. When that executor's 200-slot queue is full,
 * its caller-runs policy makes the request thread do the work itself. Only the rdtStatus GET reads
 * the cache synchronously.
 */
package com.galrivio.il.analytics.controller;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.il.analytics.cache.ICacheService;
import com.galrivio.il.commons.cache.CacheKeyUtil;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.model.global.config.RDTPropertyRequestDTO;

import java.util.concurrent.ExecutorService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin
@RestController
@RequestMapping(value = "/fa/api/v1/cache")
public class CacheController {

	@Autowired
	private ICacheService cacheService;

	@Autowired
	@Qualifier("configUpdateExecutor")
	ExecutorService configUpdateExecutor;

	@PutMapping(value = "/facility")
	public void refreshFacilityCache() {
		// The Future is not kept, so the endpoint has no result or error to return and answers
		// with an empty response once the task is handed over.
		configUpdateExecutor.submit(() ->
		{
			cacheService.updateFacilityCache();
		});
	}

	@PutMapping(value = "/system")
	public void refeshSystemCache() {
		configUpdateExecutor.submit(() ->
		{
			cacheService.updateSystemCache();
		});
	}

	/**
	 * The :.* pattern lets the variable take the whole remaining segment, dots included, so an id
	 * such as a.b is not cut at its suffix.
	 */
	@PutMapping(value = "/system/{systemId:.*}")
	public void refreshSystemCache(@PathVariable("systemId") final String systemId) throws ResourceNotFoundException {
		// The key is built before submission, so the lambda captures a finished key; the first
		// argument "1" is the same in every key-building call here.
		ICacheKey cacheKey = CacheKeyUtil.createSystemCacheKey("1", systemId);
		configUpdateExecutor.submit(() ->
		{
			// A ResourceNotFoundException ends the task quietly on the executor thread, so the
			// method's throws clause is never reached by this path.
			try
			{
				cacheService.updateCache(cacheKey);
			}
			catch (ResourceNotFoundException e)
			{
			}
		});
	}

	@DeleteMapping(value = "/system/{systemId:.*}")
	public void deleteSystem(@PathVariable("systemId") final String systemId) {
		ICacheKey cacheKey = CacheKeyUtil.createSystemCacheKey("1", systemId);
		configUpdateExecutor.submit(() ->
		{
			cacheService.deleteFromCache(cacheKey);
		});
	}

	@PutMapping(value = "/system-group")
	public void refeshSystemGroupCache() {
		configUpdateExecutor.submit(() ->
		{
			cacheService.updateSystemGroupCache();
		});
	}

	@PutMapping(value = "/system-group/{systemGroupId:.*}")
	public void refreshSystemGroupCache(@PathVariable("systemGroupId") final String systemGroupId) throws ResourceNotFoundException {
		ICacheKey cacheKey = CacheKeyUtil.createGroupCacheKey("1", systemGroupId);
		configUpdateExecutor.submit(() ->
		{
			try
			{
				cacheService.updateCache(cacheKey);
			}
			catch (ResourceNotFoundException e)
			{
			}
		});
	}

	@DeleteMapping(value = "/system-group/{systemGroupId:.*}")
	public void deleteSystemGroup(@PathVariable("systemGroupId") final String systemGroupId) {
		ICacheKey cacheKey = CacheKeyUtil.createGroupCacheKey("1", systemGroupId);
		configUpdateExecutor.submit(() ->
		{
			cacheService.deleteFromCache(cacheKey);
		});
	}

	@PutMapping(value = "/rdtProperty")
	public void refreshRDTPropertyCache() {
		configUpdateExecutor.submit(() ->
		{
			cacheService.updateRDTPropertyCache();
		});
	}

	@GetMapping(value = "/rdtStatus")
	public RDTPropertyRequestDTO getRDTProperty() {
		// Runs on the request thread and returns whatever the cache service holds at that moment.
		return cacheService.getRDTProperty();
	}

}
