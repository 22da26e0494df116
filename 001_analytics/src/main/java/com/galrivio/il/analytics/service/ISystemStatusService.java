package com.galrivio.il.analytics.service;

import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.as.models.enterprise.v1.SeverityCountDTO;
import com.galrivio.il.analytics.data.ICountData;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.dao.entity.IShiftLevelHealthEvents;
import com.galrivio.il.commons.dao.entity.IShiftLevelPerformanceEvents;

import java.time.Instant;
import java.util.List;

/**
 * Service for retrieving system status data based on a specified system ICacheKey object.
 *
 */
public interface ISystemStatusService {

	/**
	 * Return system health status for the shifts between the specified start and end times.
	 * 
	 * @param cacheKey
	 *            object that specifies the system to retrieve status for
	 * @param startTime
	 *            start of period on which to filter data. May be null.
	 * @param endTime
	 *            end of period on which to filter data. May be null.
	 * @return list of {@link IShiftLevelHealthEvents} containing available
	 *         shift level data
	 * @throws ResourceNotFoundException
	 *             thrown if the system for the specified cacheKey is not found
	 */
	List<IShiftLevelHealthEvents> getSystemHealthStatus(ICacheKey cacheKey, Instant startTime, Instant endTime)
			throws ResourceNotFoundException;

	/**
	 * Clear all health system events for the system.
	 * 
	 * @param cacheKey
	 *            object that specifies the system to retrieve status for
	 * @throws ResourceNotFoundException
	 */
	void resetSystemHealthStatus(ICacheKey cacheKey) throws ResourceNotFoundException;

	/**
	 * Return system performance status for the shifts between the specified start and end time.
	 * 
	 * @param cacheKey
	 *            object that specifies the system to retrieve status for
	 * @param startTime
	 *            start of period on which to filter data. May be null.
	 * @param endTime
	 *            end of period on which to filter data. May be null.
	 * @return list of {@link IShiftLevelPerformanceEvents} containing available
	 *         shift level data
	 * @throws BaseException
	 *             if the shift performance events data cannot be retrieved
	 */
	List<IShiftLevelPerformanceEvents> getSystemPerformanceStatus(ICacheKey cacheKey, Instant startTime,
			Instant endTime) throws BaseException;

	/**
	 * Clear all system performance data for the system.
	 * 
	 * @param cacheKey
	 *            object that specifies the system to retrieve status for
	 * @throws BaseException
	 */
	void resetSystemPerformanceStatus(ICacheKey cacheKey) throws BaseException;

	/**
	 * Returns the system current status.
	 * 
	 * @param cacheKey
	 *            the system cache key
	 * @param currentTime
	 *            the time
	 * 
	 * @return {@link ICountData} holding the system status
	 * @throws ResourceNotFoundException
	 *             if an unexpected response from the API server was received
	 */
	ICountData getSystemCurrentStatus(ICacheKey cacheKey, Instant currentTime) throws ResourceNotFoundException;

	/**
	 * Get shift severity level code counts for the system.
	 * 
	 * @param cacheKey
	 *            the system cache key
	 * @param currentTime
	 *            the current time
	 * @return {@link List} of severity counts for the shift containing count
	 *         data broken out by severity
	 * @throws ResourceNotFoundException
	 *             if an unexpected response from the API server was received
	 */
	List<SeverityCountDTO> getCurrentShiftSeverityCounts(ICacheKey cacheKey, Instant currentTime)
			throws ResourceNotFoundException;

}
