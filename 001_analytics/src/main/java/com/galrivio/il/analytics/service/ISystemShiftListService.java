package com.galrivio.il.analytics.service;

import com.galrivio.as.models.common.v1.ShiftHistoryDTO;
import com.galrivio.il.commons.cache.ICacheKey;

import java.time.Instant;
import java.util.List;

/**
 * Contract for service that retrieves all shifts containing after or starting at 
 * specified shift start date
 * 
 *
 */
public interface ISystemShiftListService {

	/**
	 * Return List of {@link ShiftHistoryDTO} for a system containing after or starting at 
	 * specified past date to current time 
	 * 
	 * @param cacheKey
	 *            ICacheKey object that specifies the system to retrieve shift for
	 * @param pastDate
	 *            start of the period
	 * @param currentTime
	 *            end of the period
	 * @return List of {@link ShiftHistoryDTO}
	 */
	List<ShiftHistoryDTO> getShiftList(ICacheKey cacheKey, Instant pastDate,Instant currentTime);
	
	/**
	 * Return the ShiftDTO record that matches the provided instant.
	 * 
	 * @param cacheKey
	 * 			  ICacheKey that specifies the system to fetch the shift for
	 * @param time
	 * 			  aConcrete instance to get ShiftDTO record for
	 * @return ShiftHistoryDTO
	 */
	ShiftHistoryDTO getShiftForTime (ICacheKey cacheKey, Instant time);
	
	/**
	 * Return the current ShiftDTO record for a system.
	 * 
	 * @param cacheKey
	 *            ICacheKey object that specifies the system to fetch the shift for
	 * @return ShiftHistoryDTO with the current shift data set.
	 */
	ShiftHistoryDTO getCurrentShift (ICacheKey cacheKey); 

}
