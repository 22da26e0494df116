package com.galrivio.il.analytics.service;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.as.models.common.v1.ShiftHistoryDTO;
import com.galrivio.il.commons.cache.ICacheKey;

import java.time.Instant;

/**
 * Maintains the per-day shift schedule of the facility, its systems and groups. Each refresh takes
 * now from the caller instead of reading the clock. With clearData set, the existing day entries
 * are deleted. Only the single-key refresh declares ResourceNotFoundException. The start and end
 * getters take now, while getCurrentShift does not.
 */
public interface IShiftManagementService {

    /***
     * Refreshes the shift schedule of the current day for the facility and all the systems which it has.
     * @param now Current time to compute the shift schedule
     * @param clearData if the flag is enabled, deletes the entry.
     */
    void refreshCurrentDayShifts(Instant now, boolean clearData);

    /***
     * Refreshes the current day shifts for all Systems and Groups configured for the Facility.
     *
     * @param now Current time to compute the shift schedule
     * @param clearData flag that deletes the existing shift data for the day
     */
    void refreshShiftsForNewConfigurations(Instant now, boolean clearData);

    /***
     * Refreshes the current day shifts for the System or group.
     *
     * @param cacheKey for which the shifts needs to be refreshed
     * @param now Current time to compute the shift schedule
     * @param clearData flag that deletes the existing shift data for the day
     * @throws ResourceNotFoundException if system configuration is not found
     */
    void refreshCurrentDayShiftsForConfigurations(ICacheKey cacheKey, Instant now, boolean clearData) throws ResourceNotFoundException;


    /***
     * Deletes the current day shifts for the system or group.
     * @param cacheKey for which the shifts are deleted
     */
    void deleteCurrentDayShifts(ICacheKey cacheKey);

    /***
     * Gets the current shift start time for the facility.
     * @param cacheKey for which the shift start time is requested
     * @return Instant start time
     */
    Instant getCurrentShiftStartTime(ICacheKey cacheKey, Instant now);

    /***
     * Gets the current shift end time for the facility.
     * @param cacheKey for which the shift end time is requested
     * @return Instant end time
     */
    Instant getCurrentShiftEndTime(ICacheKey cacheKey, Instant now);

    /***
     * Gets the current shift for the facility.
     * @param cacheKey for which the shift is requested
     * @return ShiftHistoryDTO current shift
     */
    ShiftHistoryDTO getCurrentShift(ICacheKey cacheKey);

}
