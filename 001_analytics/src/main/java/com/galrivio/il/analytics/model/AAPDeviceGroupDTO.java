/*
 * Holds one device group's configuration: its identity, timestamps, a no-read threshold, its
 * assigned devices and per-condition statistics. Devices are stored in a TreeMap from device
 * number to device id. Each change to the devices rebuilds a derived flat string,
 * deviceGroupConfiguration, so the string stays in step with the map. There is no public setter
 * for that string. Expected read rates are looked up in a two-level map, first by condition and
 * then by statistic.
 */
package com.galrivio.il.analytics.model;

import com.galrivio.il.commons.dao.entity.config.IDeviceGroupConfig;

import java.time.Instant;
import java.util.Map;
import java.util.TreeMap;

public class AAPDeviceGroupDTO implements IDeviceGroupConfig
{
    /**
     * The same separator goes between a number and its id and between pairs, so the configuration
     * string alternates number and id with nothing else to mark the pairs.
     */
    private static final String DEVICE_CONFIGURATION_SEPARATOR = "^";

    private String deviceGroupId;
    private String deviceGroupName;
    private Integer noReadThreshold;
    private Instant dateAdded;
    private Instant lastModified;
    /**
     * Because this is a TreeMap, keys are sorted as strings, and that order sets the order of the
     * configuration string; for example "10" sorts before "2".
     */
    private Map<String, String> assignedDevices; // Map of device Number to deviceId
    private String deviceGroupConfiguration; // ^ seperated device configurations in the device group 
    private Map<String, Map<String, Float>> assignedStatistics;
    
    public String getDeviceGroupId() {
        return deviceGroupId;
    }
    public void setDeviceGroupId(String deviceGroupId) {
        this.deviceGroupId = deviceGroupId;
    }
    public String getDeviceGroupName() {
        return deviceGroupName;
    }
    public void setDeviceGroupName(String deviceGroupName) {
        this.deviceGroupName = deviceGroupName;
    }
    public Integer getNoReadThreshold() {
        return noReadThreshold;
    }
    public void setNoReadThreshold(Integer noReadThreshold) {
        this.noReadThreshold = noReadThreshold;
    }
    public Instant getDateAdded() {
        return dateAdded;
    }
    public void setDateAdded(Instant dateAdded) {
        this.dateAdded = dateAdded;
    }
    public Instant getLastModified() {
        return lastModified;
    }
    public void setLastModified(Instant lastModified) {
        this.lastModified = lastModified;
    }
    public Map<String, String> getAssignedDevices() {
        return assignedDevices;
    }
    public String getDeviceGroupConfiguration() {
        return deviceGroupConfiguration;
    }
    public Map<String, Map<String, Float>> getAssignedStatistics()
    {
        return assignedStatistics;
    }
    public void setAssignedStatistics(Map<String, Map<String, Float>> assignedStatistics)
    {
        this.assignedStatistics = assignedStatistics;
    }
    
    @Override
    public Float getExpectedReadRate(String conditionId, String statisticId)
    {
       // This returns null when there are no statistics, when the condition is missing, or when
       // the statistic is missing under that condition, so callers must handle null as well as a
       // number.
       if(getAssignedStatistics() != null && !getAssignedStatistics().isEmpty() && 
                       getAssignedStatistics().containsKey(conditionId))
       {
           Map<String, Float> statisticMap = getAssignedStatistics().get(conditionId);
           if(statisticMap != null && !statisticMap.isEmpty() && statisticMap.containsKey(statisticId))
           {
               return statisticMap.get(statisticId);
           }
           return null;
       }
       return null;
    }
    
    /**
     * The input is inverted: its values become keys and its keys become values. The whole map is
     * replaced. If two entries share a value, the one iterated last wins. A null argument throws a
     * NullPointerException at entrySet().
     */
    public void setAssignedDevices(Map<String, String> devices)
    {
        assignedDevices = new TreeMap<>();
        for (Map.Entry<String,String> device : devices.entrySet())
        {
            assignedDevices.put(device.getValue(), device.getKey());
        }
        
        setDeviceGroupConfiguration();
    }
    
    /**
     * The map is created on first use. Adding a device number that is already present replaces its
     * id rather than adding a second entry.
     */
    public void addDeviceToGroup(String deviceNumber, String deviceId)
    {
        if(assignedDevices == null)
        {
            assignedDevices = new TreeMap<>();
        }

        assignedDevices.put(deviceNumber, deviceId);
        
        setDeviceGroupConfiguration();
    }

    /**
     * For example, {"1":"A","2":"B"} becomes "1^A^2^B". When the map is null or empty, the
     * previous string is left as it was.
     */
    private void setDeviceGroupConfiguration()
    {
        if(assignedDevices != null && !assignedDevices.isEmpty())
        {
            StringBuilder configuration = new StringBuilder();
            for (Map.Entry<String,String> device : assignedDevices.entrySet())
            {
                configuration.append(device.getKey())
                             .append(DEVICE_CONFIGURATION_SEPARATOR)
                             .append(device.getValue())
                             .append(DEVICE_CONFIGURATION_SEPARATOR);
            }
            
            // Delete last ^
            configuration.deleteCharAt(configuration.length() -1);
            
            // The non-empty check above guarantees that at least one separator was appended, so
            // deleting the last character only removes the trailing "^".
            deviceGroupConfiguration = configuration.toString();
        }
        
    }
    
    @Override
    public String toString()
    {
        return "AAPDeviceGroupDTO [deviceGroupId=" + deviceGroupId + ", deviceGroupName=" + deviceGroupName
                + ", noReadThreshold=" + noReadThreshold + ", dateAdded=" + dateAdded + ", dateModified="
                + lastModified + ", assignedDevices=" + assignedDevices + ", deviceGroupConfiguration="
                + deviceGroupConfiguration + ", assignedStatistics=" + assignedStatistics + "]";
    }
}
