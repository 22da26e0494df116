package com.galrivio.il.analytics.model;

import com.galrivio.il.analytics.data.ICountData;

import java.util.List;
import java.util.Map;

public class AAPFacilityStatusDTO
{
    /**
     * The setter stores the caller's map as given, so changes to it show through this object.
     */
    private Map<String, List<ICountData>> facilityStatus;

    /**
     * Returns Map of metric name and data
     *
     * @return facilityStatus
     *             Device/Device Group status
     */
    public Map<String, List<ICountData>> getFacilityStatus()
    {
        return facilityStatus;
    }
    
    /**
     * Sets facility status
     *
     * @param facilityStatus
     *             Device/Device group status
     */
    public void setFacilityStatus(Map<String, List<ICountData>> facilityStatus)
    {
        this.facilityStatus = facilityStatus;
    }
}
