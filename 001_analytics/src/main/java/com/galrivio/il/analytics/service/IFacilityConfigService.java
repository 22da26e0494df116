package com.galrivio.il.analytics.service;

import com.galrivio.il.commons.model.global.config.FacilityConfigDTO;

/***
 * Service class to access the Facility Configuration reading from the memory cache.
 */
public interface IFacilityConfigService {

    /***
     * Retrieves facility configuration information from Memory cache.
     * @return return the FacilityConfigDTO object
     */
    FacilityConfigDTO getFacility();

    /***
     * Gets the Facility configuration from the DB and updates the Memory cache.
     */
    void updateFacilityConfig();
}
