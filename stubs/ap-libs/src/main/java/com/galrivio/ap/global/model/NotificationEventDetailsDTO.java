// Stand-in for the maker's com.galrivio.ap library, which no registry serves.
package com.galrivio.ap.global.model;

import java.time.Instant;
import java.util.List;

/** Details of a performance, health or summary event, posted as JSON to the rule engine. */
public class NotificationEventDetailsDTO {

    private String type;
    private String typeEnumId;
    private String systemName;
    private String systemLabel;
    private String systemOrDeviceOrDeviceGroupId;
    private String properties;
    private String conditionName;
    private String conditionLevel;
    private Instant captureTime;
    private String severity;
    private String errorId;
    private String errorDescription;
    private String summayType;
    private Instant startTime;
    private Instant endTime;
    private String volume;
    private List<StatisticSummaryDetailsDTO> statisticSummaryList;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeEnumId() {
        return typeEnumId;
    }

    public void setTypeEnumId(String typeEnumId) {
        this.typeEnumId = typeEnumId;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getSystemLabel() {
        return systemLabel;
    }

    public void setSystemLabel(String systemLabel) {
        this.systemLabel = systemLabel;
    }

    public String getSystemOrDeviceOrDeviceGroupId() {
        return systemOrDeviceOrDeviceGroupId;
    }

    public void setSystemOrDeviceOrDeviceGroupId(String systemOrDeviceOrDeviceGroupId) {
        this.systemOrDeviceOrDeviceGroupId = systemOrDeviceOrDeviceGroupId;
    }

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public String getConditionName() {
        return conditionName;
    }

    public void setConditionName(String conditionName) {
        this.conditionName = conditionName;
    }

    public String getConditionLevel() {
        return conditionLevel;
    }

    public void setConditionLevel(String conditionLevel) {
        this.conditionLevel = conditionLevel;
    }

    public Instant getCaptureTime() {
        return captureTime;
    }

    public void setCaptureTime(Instant captureTime) {
        this.captureTime = captureTime;
    }

    public String getSeverity() {
        return severity;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }

    public String getErrorId() {
        return errorId;
    }

    public void setErrorId(String errorId) {
        this.errorId = errorId;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public String getSummayType() {
        return summayType;
    }

    public void setSummayType(String summayType) {
        this.summayType = summayType;
    }

    public Instant getStartTime() {
        return startTime;
    }

    public void setStartTime(Instant startTime) {
        this.startTime = startTime;
    }

    public Instant getEndTime() {
        return endTime;
    }

    public void setEndTime(Instant endTime) {
        this.endTime = endTime;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public List<StatisticSummaryDetailsDTO> getStatisticSummaryList() {
        return statisticSummaryList;
    }

    public void setStatisticSummaryList(List<StatisticSummaryDetailsDTO> statisticSummaryList) {
        this.statisticSummaryList = statisticSummaryList;
    }
}
