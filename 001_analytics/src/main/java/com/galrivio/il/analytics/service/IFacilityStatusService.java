package com.galrivio.il.analytics.service;

import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.as.models.common.v1.ShiftHistoryDTO;
import com.galrivio.il.analytics.data.ICountData;
import com.galrivio.il.analytics.model.ShiftLevelFacilityHealthEventsDTO;
import com.galrivio.il.analytics.model.ShiftLevelFacilityPerformanceEventsDTO;

import java.time.Instant;
import java.util.List;
import java.util.Map;

/**
 * In FacilityStatusService, getCurrentShift returns an empty DTO rather than null when no shift
 * runs. The status map always has the keys SYSTEM, GROUP and FACILITY. FACILITY holds an entry
 * only when ungrouped systems counted objects. Event lookups log and skip missing systems instead
 * of throwing, and the health and performance resets log per-system failures and go on with the
 * rest. getAllShifts treats a null start as the start of the day each system was added. It drops
 * duplicate shifts sharing a start time and day label.
 */
public interface IFacilityStatusService {

    /***
     * Gets the currently running shift for the facility. Finds the shift from the list of allocated shifts for the facility
     * which is currently in progress. Creates the ShiftHistoryDTO for the Shift objects.
     * @param facilityId of the facility
     * @return the ShiftHistoryDTO if current shift is found else an empty object.
     */
    ShiftHistoryDTO getCurrentShift(String facilityId);

    /***
     * Get the current system status of the Systems, Groups and Facility.
     * @param facilityId for which the System Status is requested
     * @param now the instant for which the status is requested
     * @return Map containing List of CountData objects for System, Group and Facility level
     */
    Map<String, List<ICountData>> getCurrentSystemStatus(String facilityId, Instant now);

    /***
     * Resets the Health System events for all the systems in the Facility.
     *
     * @param facilityId for which the reset is requested
     */
    void resetAllHealthEvents(String facilityId);

    /***
     * Resets the Performance System events for all the systems in the facility.
     *
     * @param facilityId for which the reset is requested
     */
    void resetAllPerformanceEvents(String facilityId);

    /***
     * Gets all the Health System events for the facility between the start time
     * and the end time of all the systems.
     *
     * @param facilityId for which the Health System events have been requested
     * @param startTime of the time range for which the Health System events have been requested
     * @param endTime of the time range for which the Health System events have been requested
     * @param systemIds of the systems
     * @return the facility level Health Events Data Object
     */
    ShiftLevelFacilityHealthEventsDTO getAllHealthEvents(String facilityId,
                                                         Instant startTime,
                                                         Instant endTime,
                                                         List<String> systemIds) throws ResourceNotFoundException;

    /***
     * Gets all the Performance System events for the facility between the start time
     * and the end time of all systems.
     *
     * @param facilityId for which the Performance System events have been requested
     * @param startTime of the time range for which the Performance System events have been requested
     * @param endTime of the time range for which the Performance System events have been requested
     * @param systemIds of the systems
     * @return the facility level Performance Events Data
     */
    ShiftLevelFacilityPerformanceEventsDTO getAllPerformanceEvents(String facilityId,
                                                               Instant startTime,
                                                               Instant endTime,
                                                               List<String> systemIds) throws BaseException;

    /***
     * Gets the list of shifts for the facility between the start time and end time of
     * each the systems configured for the facility. Removes any duplicate shifts in the list.
     * @param facilityId for which the shift information has been requested
     * @param startTime of the time range for which the shift information has been requested
     * @param endTime of the time range for which the shift information has been requested
     * @return returns the list of shifts for the facility between the provided time range.
     */
    List<ShiftHistoryDTO> getAllShifts(String facilityId, Instant startTime, Instant endTime);

}
