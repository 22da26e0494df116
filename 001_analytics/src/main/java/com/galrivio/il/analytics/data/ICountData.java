package com.galrivio.il.analytics.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.galrivio.as.models.common.v1.SpeedDTO;
import com.galrivio.as.models.common.v1.enums.HealthState;
import com.galrivio.il.analytics.batch.IInterval;
import com.galrivio.il.analytics.data.system.IDeviceConditionCountData;
import com.galrivio.il.analytics.data.system.IDeviceGroupConditionCountData;
import com.galrivio.il.analytics.data.system.IHistogramCountData;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.dao.entity.EventDataModel;
import com.galrivio.il.commons.dao.entity.PerformanceEventDataKey;
import com.galrivio.il.commons.type.HistogramType;
import com.galrivio.il.commons.type.SystemStateType;

import java.util.Map;

/**
 * The interface that declares the methods that a Count data object should have, apart from the fields it should
 * contain. At the highest level, the fields to be included are the data interval, a key for the cache(System/Client
 * etc.)
 */
public interface ICountData {

    /**
     * Method to return the Unique identifier for the data cache that this Count data belongs to.
     *
     * @return {@link ICacheKey} key
     */
    ICacheKey getCacheKey();

    /**
     * Methods to get and update the count of records that had positive image server status. When object count is
     * calculated {@link com.galrivio.il.analytics.data.system.SystemCountData } based on the number of records that had an
     * healthy far end server status (Tenzing/Cognex or any other), this number is used to identify that value.
     *
     * @return Object count for the interval
     */
    Long getValidObjectCount();

    /**
     * Set Valid Object Count for this data
     *
     * @param validObjectCount Valid Object Count
     */
    void setValidObjectCount(Long validObjectCount);

    /**
     * Method to get and set the interval that the data corresponds to
     *
     * @return Interval for this count data.
     */
    IInterval getInterval();

    /**
     * Getter for System Speed DTO
     *
     * @return System Speed
     */
    SpeedDTO getBeltSpeed();

    /**
     * Method to update the belt speed
     *
     * @param beltSpeed Belt Speed
     * @param beltSpeedUnit Belt Speed Measure Unit
     */
    void updateBeltSpeed(final Float beltSpeed, String beltSpeedUnit);

    /**
     * Method to set the interval to which the data belongs
     *
     * @param interval Interval for this count data.
     */
    void setInterval(IInterval interval);

    /**
     * Method to increment the value of object count. Here, object count means the number of valid records for which,
     * the Far end server status is healthy (this is applicable only when IS opcua inspected information is turned off,
     * for clients other than IS usually inspected count is same as total count.
     *
     */
    void incrementValidObjectCount();

    /**
     * Method to get the map of system condition count data that need to be calculated
     *
     * @return Map of system condition count data
     */
    Map<String, IConditionCountData> getSystemConditionData();

    /**
     * Method to get the map of device condition count data that need to be calculated
     *
     * @return Map of device condition count data
     */
    @JsonIgnore
    Map<Integer, Map<String, IDeviceConditionCountData>> getDeviceConditionData();

    /**
     * Method to get the map of device condition count data that need to be calculated
     *
     * @param deviceId Device Id
     * @return Map of device condition count data
     */
    Map<String, IDeviceConditionCountData> getDeviceConditionData(final Integer deviceId);

    /**
     * Method to get the map of device group condition count data that need to be calculated
     *
     * @return Map of device group condition count data
     */
    @JsonIgnore
    Map<String, Map<String, IDeviceGroupConditionCountData>> getDeviceGroupConditionData();

    /**
     * Method to get the map of device condition count data that need to be calculated
     *
     * @param deviceGroup The Device Group attribute name corresponding to which the count data has to be retrieved
     * @param deviceGroupId The Device Group id corresponding to which the count data has to be retrieved
     * @return Map of device condition count data
     */
    Map<String, IDeviceGroupConditionCountData> getDeviceGroupConditionData(final String deviceGroup,
                                                                            final String deviceGroupId);

    /**
     * Method to return the condition count data for a given condition id
     *
     * @param conditionName The condition id for which the count data has to be retrieved
     * @return The condition count data corresponding to the given condition Id
     */
    IConditionCountData getConditionData(final String conditionName);

    /**
     * Method to return the condition count data for a given condition id and device name
     *
     * @param deviceId The Device Id corresponding to which the count data has to be retrieved
     * @param conditionId The condition id for which the count data has to be retrieved
     * @return The condition count data corresponding to the given condition Id
     */
    IDeviceConditionCountData getConditionData(final Integer deviceId, final String conditionId);

    /**
     * Method to return the condition count data for a given condition id, device group and its id
     *
     * @param deviceGroup The Device Group attribute name corresponding to which the count data has to be retrieved
     * @param deviceGroupId The Device Group id corresponding to which the count data has to be retrieved
     * @param conditionId The condition id for which the count data has to be retrieved
     * @return The condition count data corresponding to the given condition Id
     */
    IDeviceGroupConditionCountData getConditionData(final String deviceGroup, final String deviceGroupId,
                                                    final String conditionId);


    /**
     * Method to add condition level count data
     *
     * @param condtionId The condition id for which the count data has to be added
     * @param countData The condition count data to be added
     */
    void addConditionData(final String condtionId, final IConditionCountData countData);

    /**
     * Method to add condition level count data to a specific device
     *
     * @param deviceId The Device Id corresponding to which the count data has to be retrieved
     * @param condtionId The condition id for which the count data has to be added
     * @param countData The condition count data to be added
     */
    void addConditionData(final Integer deviceId, final String condtionId, final IDeviceConditionCountData countData);

    /**
     * Method to add condition level count data to a specific device group
     *
     * @param deviceGroup The Device Group attribute name corresponding to which the count data has to be retrieved
     * @param deviceGroupId The Device Group id corresponding to which the count data has to be retrieved
     * @param condtionId The condition id for which the count data has to be added
     * @param countData The condition count data to be added
     */
    void addConditionData(final String deviceGroup, final String deviceGroupId, final String condtionId,
                          final IDeviceGroupConditionCountData countData);

    /**
     * Method to return the severity wise list of performance EventDataModel(G).
     *
     * @param severityType performance event type(Grade) A or B
     * @param eventDataKey primary key of event data
     * @return EventModel catogoeized by it's grade.
     */
    EventDataModel getPerformanceEvents(final SystemStateType severityType,
                                        PerformanceEventDataKey eventDataKey);

    /**
     * Method to return the severity wise data object.
     *
     * @param severityType performance event type(Grade) A or B
     *
     * @return EventModel catogoeized by it's grade.
     */
    ISeverityData getStatus(SystemStateType severityType);

    /**
     * Method to return the severity wise data map.
     *
     * @return {@link SystemStateType} wise severity data map.
     */
    Map<SystemStateType, ISeverityData> getSystemStatus();

    /**
     * Get the histogram data for the passed histogram type.
     *
     * @param histogramType  Histogram Type
     * @return Returns {@link IHistogramCountData}
     */
    IHistogramCountData getHistogramData(final HistogramType histogramType);

    /**
     * Get map for all histogram type and data
     *
     * @return Map of Histogram Type and its count data
     */
    Map<HistogramType, IHistogramCountData> getHistogramData();

    /**
     * Method to set System/Plc status.
     * @param imageServerStatus Image Server Status
     */
    void setImageServerStatus(HealthState imageServerStatus);

    /**
     * Method to get System/PLc status.
     * @return Image Server Status
     */
    HealthState getImageServerStatus();

    /**
     * THis method is used to set the name of image server which is used to fetch events
     * @param imageServerName Image Server Name
     */
    void setImageServerName(final String imageServerName);

    /**
     * Method to get the name of image server which is used get events
     *
     * @return image server name
     */
    String getImageServerName();

    /**
     * Method to get the existing record status.
     * @return true if existing record else false.
     */
    Boolean isExistingRecord();

    /**
     * Method to get the new record status.
     * @return true if new record else false.
     */
    Boolean isNewRecord();

    /**
     * Method to set the new record status.
     */
    void setAsNewRecord();

    /**
     * Method to set the existing record status.
     */
    void setAsExistingRecord();

    /**
     * value of valid object count per hour
     * @return value of valid object count per hour
     */
    int getObjectPerHour();

    /**
     * Object per hour interval
     * @return Object per hour interval
     */
    int getOphInterval();

    /**
     * Method to set Current Status of the System.
     *
     * @param currentStatus Methods to get and set the overall health status of all devices
     */
    void setSystemCurrentStatus(HealthState currentStatus);

    /**
     * Method to get the current status of system.
     * @return System Current Status
     */
    HealthState getSystemCurrentStatus();

    /**
     * Method to set Invalid object count for the interval indicated by this
     * count data record.
     *
     * @param inValidObjectCount Invalid Object count for the interval
     */
    void setInValidObjectCount(Long inValidObjectCount);

    /**
     * Method to get InValid object count for the interval indicated by this
     * count data record.
     *
     * @return InValid Object count data
     */
    Long getInValidObjectCount();

    /**
     * Methods to increment the count of records that had negative image server status. When inspected object count is
     * calculated {@link com.galrivio.il.analytics.data.system.SystemCountData } based on the number of records that had an
     * unhealthy far end server status (Tenzing/Cognex or any other).
     */
    void incrementInValidObjectCount();

    /**
     * Method to get and set the health status of the system.
     *
     * @param systemHealthStatus healthStatus
     */
    void setSystemHealthStatus(HealthState systemHealthStatus);

    /**
     * Method to get the health status of system.
     *
     * @return healthStatus
     */
    HealthState getSystemHealthStatus();

    /**
     * Method to get and set the performance status of the system.
     *
     * @param systemPerformanceStatus performanceStatus
     */
    void setSystemPerformanceStatus(final HealthState systemPerformanceStatus);

    /**
     * Method to get the performance status of system.
     *
     * @return performanceStatus
     */
    HealthState getSystemPerformanceStatus();
}
