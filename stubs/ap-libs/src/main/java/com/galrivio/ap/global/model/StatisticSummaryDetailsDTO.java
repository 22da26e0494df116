// Stand-in for the maker's com.galrivio.ap library, which no registry serves.
package com.galrivio.ap.global.model;

/** Read-rate summary of one statistic, posted as JSON inside a NotificationEventDetailsDTO. */
public class StatisticSummaryDetailsDTO {

    private String statisticName;
    private String conditionName;
    private String conditionLevel;
    private String expectedReadRate;
    private String readRate;

    public String getStatisticName() {
        return statisticName;
    }

    public void setStatisticName(String statisticName) {
        this.statisticName = statisticName;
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

    public String getExpectedReadRate() {
        return expectedReadRate;
    }

    public void setExpectedReadRate(String expectedReadRate) {
        this.expectedReadRate = expectedReadRate;
    }

    public String getReadRate() {
        return readRate;
    }

    public void setReadRate(String readRate) {
        this.readRate = readRate;
    }
}
