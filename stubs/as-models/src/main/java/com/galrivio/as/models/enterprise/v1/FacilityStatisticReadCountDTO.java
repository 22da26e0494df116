// Stand-in for the maker's com.galrivio.as.models library, which no registry serves.
package com.galrivio.as.models.enterprise.v1;

import com.galrivio.as.models.common.v1.DateDTO;
import java.io.Serializable;
import java.util.List;

/** Statistic read counts of the systems of a facility. */
public class FacilityStatisticReadCountDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String facilityId;
    private String timeZoneID;
    private DateDTO facilityTime;
    private List<SystemStatisticReadCountDTO> systemReadCounts;

    public String getFacilityId() {
        return facilityId;
    }

    public void setFacilityId(String facilityId) {
        this.facilityId = facilityId;
    }

    public String getTimeZoneID() {
        return timeZoneID;
    }

    public void setTimeZoneID(String timeZoneID) {
        this.timeZoneID = timeZoneID;
    }

    public DateDTO getFacilityTime() {
        return facilityTime;
    }

    public void setFacilityTime(DateDTO facilityTime) {
        this.facilityTime = facilityTime;
    }

    public List<SystemStatisticReadCountDTO> getSystemReadCounts() {
        return systemReadCounts;
    }

    public void setSystemReadCounts(List<SystemStatisticReadCountDTO> systemReadCounts) {
        this.systemReadCounts = systemReadCounts;
    }
}
