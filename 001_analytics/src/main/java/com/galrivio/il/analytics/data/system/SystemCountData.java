/*
 * Keeps one system's running counters for a cache entry: belt speed, image server state, three
 * health states, an objects-per-hour rate, and per-device, per-device-group, per-histogram and
 * per-severity-level sub-records that are built on demand. Each valid or invalid object increment
 * goes through BaseCountData under a lock. When the constructor was given an interval, the
 * increment also feeds a stopwatch window that recomputes objectPerHour from the growth of the
 * valid count. The map getters that take a key create an empty entry the first time it is asked
 * for, so callers can add to the result directly. setAsExistingRecord carries the base record's
 * existing flag down to every stored condition entry, and setting the current status to null or
 * DISCONNECTED zeroes the belt speed.
 */
package com.galrivio.il.analytics.data.system;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.galrivio.as.models.common.v1.SpeedDTO;
import com.galrivio.as.models.common.v1.enums.HealthState;
import com.galrivio.il.analytics.data.BaseCountData;
import com.galrivio.il.analytics.data.ISeverityData;
import com.galrivio.il.analytics.data.SeverityData;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.dao.entity.EventDataModel;
import com.galrivio.il.commons.dao.entity.PerformanceEventDataKey;
import com.galrivio.il.commons.type.HistogramType;
import com.galrivio.il.commons.type.SystemStateType;
import com.galrivio.il.commons.util.StopWatch;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.springframework.util.ObjectUtils;

public class SystemCountData extends BaseCountData implements ISystemCountData {

    /**
     * Both constructors create this with speed 0.0, and it is never replaced afterwards.
     * updateBeltSpeed changes this same instance, so a caller holding the result of getBeltSpeed()
     * sees later updates.
     */
    private SpeedDTO beltSpeed = null;
    private HealthState imageServerStatus = null;
    private String imageServerName;
    private int objectPerHour = 0;
    private HealthState systemCurrentStatus = null;
    private HealthState systemHealthStatus = null;
    private HealthState systemPerformanceStatus = null;

    /**
     * Length in seconds that a rate window must last before objectPerHour is recomputed. While it
     * stays -1, both increment methods return right after counting, so objectPerHour stays 0. This
     * field, the baseline and the stopwatch are kept out of Jackson output.
     */
    @JsonIgnore private int ophInterval = -1; // -1, indicates it hasn't been set yet.
    /**
     * Valid count at the start of the current window; the rate is the growth from this value.
     */
    @JsonIgnore private Long previousObjectCount = 0L;
    /**
     * Null until the first object is counted after construction; once it exists, a window is
     * running.
     */
    @JsonIgnore private StopWatch stopWatch = null;

    /**
     * Outer key is the device number, inner key is the condition name.
     */
    private Map<Integer, Map<String, IDeviceConditionCountData>> deviceConditionData = new HashMap<>();

    /**
     * Outer key joins the device group id and configuration as "id#configuration"; inner key is
     * the condition name.
     */
    private Map<String, Map<String, IDeviceGroupConditionCountData>> deviceGroupConditionData = new HashMap<>();

    @JsonIgnore private Map<HistogramType, IHistogramCountData> histogramData = new EnumMap<>(HistogramType.class);

    /**
     * Both constructors assign an EnumMap here, so it is never null after construction.
     */
    private Map<SystemStateType, ISeverityData> systemStatusData = null;

    /**
     * Turns on the objects-per-hour window, with the given length in seconds.
     */
    public SystemCountData(ICacheKey cacheKey, final int ophInterval) {
        super(cacheKey);
        this.beltSpeed = new SpeedDTO();
        this.beltSpeed.setSpeed(0.0f);
        this.systemStatusData = new EnumMap<>(SystemStateType.class);
        this.ophInterval = ophInterval;
    }

    /**
     * Leaves ophInterval at -1, so this record counts objects but never computes objectPerHour.
     */
    public SystemCountData(ICacheKey cacheKey) {
        super(cacheKey);
        this.beltSpeed = new SpeedDTO();
        this.beltSpeed.setSpeed(0.0f);
        this.systemStatusData = new EnumMap<>(SystemStateType.class);
    }

    @Override
    public int getObjectPerHour() {
        return objectPerHour;
    }

    @Override
    public int getOphInterval() {
        return ophInterval;
    }

    @Override
    public void incrementValidObjectCount() {
        // Holding the valid-count lock makes the increment and the window update below one step
        // for other callers of this method.
        synchronized (getValidObjectCountLock()) {
            super.incrementValidObjectCount();
            if (this.ophInterval == -1) {
                return;
            }

            if (this.stopWatch == null) {
                this.stopWatch = new StopWatch();
                this.stopWatch.start();
                // The baseline is one below the count just raised, so the object that opened the
                // window is counted in it. objectPerHour shows 1 until the first window closes.
                this.previousObjectCount = this.getValidObjectCount() - 1;
                this.objectPerHour = 1;
            } else {
                long elapsedTimeSec = this.stopWatch.getElapsedTimeSecs();

                // A window closes only on an increment that comes at least ophInterval seconds
                // after the window started. The zero check also stops the division below from
                // dividing by zero when ophInterval is 0.
                if (elapsedTimeSec == 0 || elapsedTimeSec < this.getOphInterval()) {
                    return;
                }

                // Restarting here makes the next window begin at this increment.
                this.stopWatch.stop();
                this.stopWatch.start();

                // Growth over the window, scaled to an hour. With ophInterval 60, a baseline of
                // 100 and a count of 130 after 60 seconds, (130 - 100) * 3600 / 60 gives 1800.
                Float oph = ((this.getValidObjectCount().floatValue() - this.previousObjectCount.longValue())
                    * TimeUnit.HOURS.toSeconds(1) / elapsedTimeSec);

                // A valid count below the baseline shows as 0 rather than a negative rate.
                // intValue then drops the fraction, so 1799.9 becomes 1799.
                oph = (oph < 0) ? 0 : oph;
                this.objectPerHour = oph.intValue();
                this.previousObjectCount = this.getValidObjectCount();
            }
        }
    }

    @Override
    public void incrementInValidObjectCount() {
        synchronized (getInValidObjectCountLock()) {
            super.incrementInValidObjectCount();
            if (this.ophInterval == -1) {
                return;
            }

            // objectPerHour is the valid objects' rate. This shares the stopwatch and baseline of
            // incrementValidObjectCount, so an invalid object can close a window but is not counted
            // in it, and a first invalid object sets the baseline at the valid count itself.
            if (this.stopWatch == null) {
                this.stopWatch = new StopWatch();
                this.stopWatch.start();
                // Unlike the valid path, there is no -1 here, because the invalid object just
                // counted did not raise the valid count.
                this.previousObjectCount = this.getValidObjectCount();
                this.objectPerHour = 1;
            } else {
                long elapsedTimeSec = this.stopWatch.getElapsedTimeSecs();

                if (elapsedTimeSec == 0 || elapsedTimeSec < this.getOphInterval()) {
                    return;
                }

                this.stopWatch.stop();
                this.stopWatch.start();

                Float oph = ((this.getValidObjectCount().floatValue() - this.previousObjectCount.longValue())
                    * TimeUnit.HOURS.toSeconds(1) / elapsedTimeSec);

                oph = (oph < 0) ? 0 : oph;
                this.objectPerHour = oph.intValue();
                this.previousObjectCount = this.getValidObjectCount();
            }
        }
    }

    @Override
    public SpeedDTO getBeltSpeed() {
        return beltSpeed;
    }

    @Override
    public void updateBeltSpeed(final Float speed, final String unit) {
        // Sets both speed and unit on the shared SpeedDTO instance rather than building a new one.
        beltSpeed.setSpeed(speed);
        beltSpeed.setUnit(unit);
    }

    @Override
    public Map<Integer, Map<String, IDeviceConditionCountData>> getDeviceConditionData() {
        return deviceConditionData;
    }

    @Override
    public Map<String, IDeviceConditionCountData> getDeviceConditionData(Integer deviceNumber) {
        // An unknown device number gets an empty map that stays in deviceConditionData. Even a
        // read through getConditionData leaves an entry, which getDeviceConditionData() and
        // toString then show.
        if (!this.deviceConditionData.containsKey(deviceNumber)) {
            this.deviceConditionData.put(deviceNumber, new HashMap<>());
        }
        return this.deviceConditionData.get(deviceNumber);
    }
    
    @Override
	public Map<String, Map<String, IDeviceGroupConditionCountData>> getDeviceGroupConditionData() {
		return deviceGroupConditionData;
	}

    @Override
    public Map<String, IDeviceGroupConditionCountData> getDeviceGroupConditionData(final String deviceGroupId, final String deviceGroupConfiguration) {
        // Group "G1" with configuration "cfgA" is stored under "G1#cfgA". A null part becomes the
        // text "null" in the key, and an unknown pair gets an empty map that stays in the map.
        if (!this.deviceGroupConditionData.containsKey(deviceGroupId + "#" + deviceGroupConfiguration)) {
            this.deviceGroupConditionData.put(deviceGroupId + "#" + deviceGroupConfiguration, new HashMap<>());
        }
        return this.deviceGroupConditionData.get(deviceGroupId + "#" + deviceGroupConfiguration);
    }
    
    @Override
    public IDeviceConditionCountData getConditionData(Integer deviceNumber, String conditionName) {
        Map<String, IDeviceConditionCountData> conditionData = getDeviceConditionData(deviceNumber);
        // The inner map is never null here, because getDeviceConditionData creates it. The method
        // returns null when the condition has not been added.
        if (conditionData != null && !conditionData.isEmpty() && conditionData.containsKey(conditionName)) {
            return conditionData.get(conditionName);
        }
        return null;
    }


    @Override
    public IDeviceGroupConditionCountData getConditionData(String deviceGroupId, String deviceGroupConfiguration, String conditionName) {
        Map<String, IDeviceGroupConditionCountData> conditionData = getDeviceGroupConditionData(deviceGroupId, deviceGroupConfiguration);
        // Same lookup for device groups; it leaves an empty entry behind for an unknown group and
        // configuration pair.
        if (conditionData != null && !conditionData.isEmpty() && conditionData.containsKey(conditionName)) {
            return conditionData.get(conditionName);
        }
        return null;
    }
    
    @Override
    public void addConditionData(Integer deviceNumber, String conditionName, IDeviceConditionCountData data) {
        // Null data is dropped before any map is touched, so no empty device entry is created. An
        // existing condition with the same name is replaced.
        if (data == null) return;
        
        Map<String, IDeviceConditionCountData> conditionData = getDeviceConditionData(deviceNumber);
        conditionData.put(conditionName, data);
    }

    @Override
    public void addConditionData(String deviceGroupId, String deviceGroupConfiguration, String conditionName,
            final IDeviceGroupConditionCountData data) {
        // Same rules as the device version: null data is ignored, and an existing condition with
        // the same name is replaced.
        if (data == null) return;

        Map<String, IDeviceGroupConditionCountData> conditionData = getDeviceGroupConditionData(deviceGroupId, deviceGroupConfiguration);
        conditionData.put(conditionName, data);
    }

    @Override
    public EventDataModel getPerformanceEvents(SystemStateType level, PerformanceEventDataKey key) {
        // Unlike getStatus, this does not create a SeverityData for a missing level; it returns
        // null instead.
        return systemStatusData.get(level) != null
                ? systemStatusData.get(level).getSystemPerformanceEvents(key) : null;
    }

    @Override
    public ISeverityData getStatus(SystemStateType systemState) {
        // Creates the severity record for a state on first request, so callers always get a
        // non-null object.
        if (this.systemStatusData.get(systemState) == null) {
            this.systemStatusData.put(systemState, new SeverityData());
        }

        return this.systemStatusData.get(systemState);
    }

    @Override
    public Map<SystemStateType, ISeverityData> getSystemStatus() {
        return systemStatusData;
    }

    @Override
    public IHistogramCountData getHistogramData(HistogramType histogramType) {
        // Creates a HistogramCountData for the requested type the first time that type is asked
        // for.
        if (!this.histogramData.containsKey(histogramType)) {
            this.histogramData.put(histogramType, new HistogramCountData(histogramType));
        }

        return this.histogramData.get(histogramType);
    }

    @Override
    public Map<HistogramType, IHistogramCountData> getHistogramData() {
        return this.histogramData;
    }

    @Override
    public HealthState getImageServerStatus() {
        return imageServerStatus;
    }

    @Override
    public void setImageServerStatus(HealthState imageServerStatus) {
        this.imageServerStatus = imageServerStatus;
    }

    @Override
    public String getImageServerName() {
        return imageServerName;
    }

    @Override
    public void setImageServerName(String imageServerName) {
        this.imageServerName = imageServerName;
    }

    @Override
    public void setAsExistingRecord() {
        // Marks this record, then each condition entry in both condition maps through the
        // inherited per-entry overload. Histogram and severity records are not marked here.
        super.setAsExistingRecord();
        this.deviceConditionData.values().forEach(deviceConditions ->
            deviceConditions.values().forEach(condition -> setAsExistingRecord(condition)));
        this.deviceGroupConditionData.values().forEach(deviceGroupConditions ->
            deviceGroupConditions.values().forEach(condition -> setAsExistingRecord(condition)));
    }

    @Override
    public HealthState getSystemCurrentStatus() {
        return this.systemCurrentStatus;
    }

    @Override
    public void setSystemCurrentStatus(HealthState systemCurrentStatus) {

        this.systemCurrentStatus = systemCurrentStatus;

        // Spring's ObjectUtils.isEmpty is true for null and false for any enum constant, so only
        // null or DISCONNECTED zeroes the speed. The unit already on the belt speed is kept, and
        // any other state leaves the last speed in place.
        if (ObjectUtils.isEmpty(this.systemCurrentStatus) || this.systemCurrentStatus.equals(HealthState.DISCONNECTED)) {
            updateBeltSpeed(0f, this.getBeltSpeed().getUnit());
        }
    }

    @Override
    public HealthState getSystemHealthStatus() {
        return this.systemHealthStatus;
    }

    @Override
    public void setSystemHealthStatus(HealthState systemHealthStatus) {
        this.systemHealthStatus = systemHealthStatus;
    }

    @Override
    public HealthState getSystemPerformanceStatus() {
        return this.systemPerformanceStatus;
    }

    @Override
    public void setSystemPerformanceStatus(HealthState systemPerformanceStatus) {
        this.systemPerformanceStatus = systemPerformanceStatus;
    }

    @Override
    public String toString() {
        // Nested maps print through their own toString, so the output grows with the number of
        // devices, groups, conditions and histograms. It also shows the valid-count lock object
        // and the base-class getters.
        StringBuilder builder = new StringBuilder();
        builder.append("SystemCountData [beltSpeed=");
        builder.append(beltSpeed);
        builder.append(", ");
        builder.append("imageServerStatus=");
        builder.append(imageServerStatus);
        builder.append(", ");
        builder.append("imageServerName=");
        builder.append(imageServerName);
        builder.append(", ");
        builder.append("validObjectCountLock=");
        builder.append(getValidObjectCountLock());
        builder.append(", ");
        builder.append("objectPerHour=");
        builder.append(objectPerHour);
        builder.append(", ");
        builder.append("systemCurrentStatus=");
        builder.append(systemCurrentStatus);
        builder.append(", ");
        builder.append("ophInterval=");
        builder.append(ophInterval);
        builder.append(", ");
        builder.append("previousObjectCount=");
        builder.append(previousObjectCount);
        builder.append(", ");
        builder.append("stopWatch=");
        builder.append(stopWatch);
        builder.append(", ");
        builder.append("deviceConditionData=");
        builder.append(deviceConditionData);
        builder.append(", ");
        builder.append("deviceGroupConditionData=");
        builder.append(deviceGroupConditionData);
        builder.append(", ");
        builder.append("histogramData=");
        builder.append(histogramData);
        builder.append(", ");
        builder.append("systemStatusData=");
        builder.append(systemStatusData);
        builder.append(", ");
        builder.append("getCacheKey()=");
        builder.append(getCacheKey());
        builder.append(", ");
        builder.append("getInterval()=");
        builder.append(getInterval());
        builder.append(", ");
        builder.append("getValidObjectCount()=");
        builder.append(getValidObjectCount());
        builder.append(", ");
        builder.append("getSystemConditionData()=");
        builder.append(getSystemConditionData());
        builder.append(", ");
        builder.append("isExistingRecord()=");
        builder.append(isExistingRecord());
        builder.append(", ");
        builder.append("isNewRecord()=");
        builder.append(isNewRecord());
        builder.append("]");
        return builder.toString();
    }

}
