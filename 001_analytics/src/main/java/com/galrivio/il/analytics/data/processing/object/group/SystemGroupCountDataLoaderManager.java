/*
 * Builds the count data for a system group's configured statistics, either by carrying values over
 * from the original data or by loading fresh ones. processConfiguration skips anything that is not
 * a system group, then runs an object-level pass and a barcode-level pass. Each pass creates one
 * condition container per configured condition, in the new interval data and in every new per-type
 * entry. A statistic that matches the original data on condition, statistic id and level is
 * copied; any other statistic is filled through the count loader. Processed statistics are removed
 * from the original interval data, and conditions left empty there are dropped.
 */
package com.galrivio.il.analytics.data.processing.object.group;

import com.galrivio.as.models.common.v1.enums.EvaluationConditionLevel;
import com.galrivio.il.analytics.data.ConditionCountData;
import com.galrivio.il.analytics.data.CountDataLoaderManager;
import com.galrivio.il.analytics.data.IConditionCountData;
import com.galrivio.il.analytics.data.IConfigurationCountDataLoaderManager;
import com.galrivio.il.analytics.data.ICountData;
import com.galrivio.il.analytics.data.ICountDataLoader;
import com.galrivio.il.analytics.data.IStatisticCountData;
import com.galrivio.il.analytics.model.AAPBaseConfigurationDTO;
import com.galrivio.il.analytics.model.AAPStatisticsDTO;
import com.galrivio.il.analytics.model.AAPSystemGroupDTO;
import com.galrivio.il.commons.type.BarcodePositionType;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Count data loader implementation for system groups.
 *
 */
@Component
public class SystemGroupCountDataLoaderManager implements IConfigurationCountDataLoaderManager {

    /**
     * Supplies realtime condition counts and aggregated interval data for statistics with no match
     * in the original data.
     */
    @Autowired
    private ICountDataLoader countLoader;

    /* (non-Javadoc)
     * @see com.galrivio.il.analytics.data.IConfigurationCountDataLoaderManager#processConfiguration(com.galrivio.il.analytics.model.AAPBaseConfigurationDTO, com.galrivio.il.analytics.data.CountDataLoaderManager.Data)
     */
    @Override
    public void processConfiguration(AAPBaseConfigurationDTO configuration, CountDataLoaderManager.Data data) {

        // Any other configuration type returns without touching data.
        if (!(configuration instanceof AAPSystemGroupDTO)) {
            return;
        }

        AAPSystemGroupDTO group = (AAPSystemGroupDTO)configuration;
        // Caches realtime counts by condition name for the object-level pass only; the
        // barcode-level pass builds its own map, so no counts are shared between levels.
        final Map<String, Long> conditionCounts = new HashMap<>();
        // A null or empty object-level map skips the pass, so no OLC containers are created.
        if (group.getObjectLevelStatistics() == null || group.getObjectLevelStatistics().isEmpty()) {
        	// Do nothing
        } else {
            loadObjectLevelStatistics(group, data, group.getObjectLevelStatistics(), conditionCounts);
        }
        
        if (group.getBarcodeLevelStatistics() == null || group.getBarcodeLevelStatistics().isEmpty()) {
        	//Do nothing
        } else {
        	this.loadBarcodeLevelStatistics(group, data, group.getBarcodeLevelStatistics());
        }
    }
    
    /**
     * Works one condition at a time: it creates empty OLC containers, fills them from each
     * statistic, then drops the condition from the original interval data if all its statistics
     * were consumed.
     */
    private void loadObjectLevelStatistics(AAPSystemGroupDTO group, CountDataLoaderManager.Data data, final Map<String, Map<String, AAPStatisticsDTO>> statistics, final Map<String, Long> conditionCounts) {
        // Iterate over each condition obtain the statistics for each condition
        for (Map.Entry<String, Map<String, AAPStatisticsDTO>> conditionEntry : statistics.entrySet()) {
        	
        	String conditionName = conditionEntry.getKey();
            String conditionId = group.getConditionId(conditionName);
            // Containers in this pass are always OLC; the statistic's own level is checked
            // separately when matching it against the original data.
            final EvaluationConditionLevel conditionLevel = EvaluationConditionLevel.OLC;
            IConditionCountData intervalConditionData = new ConditionCountData(conditionId, conditionName, conditionLevel);
            intervalConditionData.setNoReadThreshold(group.getNoreadThreshold());
            data.getNewIntervalData().addConditionData(conditionName, intervalConditionData);
	
            // Each per-type entry gets its own container instance, so statistics added for one
            // data type stay out of the others and out of the interval container.
            data.getNewData().values().forEach(newData -> {
                IConditionCountData conditionData = new ConditionCountData(conditionId, conditionName, conditionLevel);
                conditionData.setNoReadThreshold(group.getNoreadThreshold());
                newData.addConditionData(conditionName, conditionData);
            });
	        
	        // Iterate over the statistics for the condition 
	        Map<String, AAPStatisticsDTO> statisticsMap = conditionEntry.getValue();
	        
	        for (AAPStatisticsDTO statistic: statisticsMap.values()) {
	
	            // StringUtils.isEmpty treats null and "" alike, so a statistic without a condition
	            // name is skipped and stays in the original data.
	            if (!StringUtils.isEmpty(statistic.getConditionName())) {
	            	processStatistic(data, statistic, conditionCounts);
	            }
	        }

	        // Checked once, after all statistics of the condition; if every original statistic was
	        // removed, the condition itself leaves the original interval's system condition map.
	        if (data.getOrigIntervalData().getConditionData(conditionName) != null && data.getOrigIntervalData().getConditionData(conditionName).getStatistics().isEmpty()) {
                data.getOrigIntervalData().getSystemConditionData().remove(conditionName);
            }
        }
    }

    /**
     * Fills the interval container for one statistic, then the per-type containers, and then
     * removes the statistic from the original interval data.
     */
    private void processStatistic(CountDataLoaderManager.Data data, AAPStatisticsDTO statistic, final Map<String, Long> conditionCounts) {
    	
    	String conditionName = statistic.getConditionName();
        String conditionLevel = statistic.getConditionLevel().name();
        // Carry-over needs the condition, the statistic id and an equal condition level in the
        // original interval data; a level change makes the statistic count as new.
        if (data.getOrigIntervalData().getConditionData(conditionName) != null && data.getOrigIntervalData().getConditionData(conditionName).getStatisticData(statistic.getStatisticId()) != null && statistic.getConditionLevel().equals(data.getOrigIntervalData().getConditionData(conditionName).getConditionLevel())) {
            IStatisticCountData origStatisticData = data.getOrigIntervalData().getConditionData(conditionName).getStatisticData(statistic.getStatisticId());
            IConditionCountData newConditionData = data.getNewIntervalData().getConditionData(conditionName);
            // The threshold comes from the current configuration, while the counts come from the
            // original statistic.
            Float expectedReadRate = statistic.getThreshold();
            processExistingStatistic(statistic, origStatisticData, newConditionData, expectedReadRate);
        } else {
            // Fetches realtime counts at most once per condition name per pass. Example: for two
            // new statistics on condition X, the first loads and caches the count, and the second
            // reads it from the map.
            if (!conditionCounts.containsKey(conditionName)) {
                Long conditionCount = countLoader.getRealtimeConditionCount(data.getNewIntervalData().getCacheKey(), conditionName, conditionLevel, data.getNewIntervalData().getInterval());
                // A missing count becomes 0 and is cached as 0, so the loader is not asked again
                // for that condition.
                if (conditionCount == null) {
                    conditionCount = 0L;
                }
                conditionCounts.put(conditionName, conditionCount);
            }
            Long conditionCount = conditionCounts.get(conditionName);
            Long validObjectCount = data.getNewIntervalData().getValidObjectCount();

            // A new statistic gets the cached condition count and the interval's valid object
            // count, with zero exclusive and no-read counts and an empty histogram.
            data.getNewIntervalData().getConditionData(conditionName).addStatistic(statistic.getStatisticId(), statistic.getName(), statistic.getThreshold(), conditionCount, 0, validObjectCount, 0, new EnumMap<>(BarcodePositionType.class));
        }
    	// Must follow the interval update, because the per-type pass reads this statistic's new
    	// interval data as its base for aggregation.
    	processStatistic(data, statistic, conditionName);
    	
        // Marks the statistic as consumed, so the empty-condition check can later drop the
        // condition once all its statistics are gone.
        if (data.getOrigIntervalData().getConditionData(conditionName) != null && conditionLevel == data.getOrigIntervalData().getConditionData(conditionName).getConditionLevel().name()) {
            data.getOrigIntervalData().getConditionData(conditionName).removeStatistic(statistic.getStatisticId());
        }
    }

    /**
     * Copies the original statistic's counts and histogram into the new container under the given
     * threshold, then copies its new-record or existing-record marker; if neither is set, neither
     * marker is applied.
     */
    private static void processExistingStatistic(AAPStatisticsDTO statistic, IStatisticCountData origStatisticData, IConditionCountData newConditionData, Float expectedReadRate) {
        newConditionData.addStatistic(statistic.getStatisticId(), statistic.getName(), expectedReadRate, origStatisticData.getConditionCount(), origStatisticData.getExclusiveCount(), origStatisticData.getValidObjectCount(), origStatisticData.getNoReadCount(), origStatisticData.getHistogramData());

        if (origStatisticData.isNewRecord()) {
            newConditionData.getStatisticData(statistic.getStatisticId()).setAsNewRecord();
        } else if (origStatisticData.isExistingRecord()) {
            newConditionData.getStatisticData(statistic.getStatisticId()).setAsExistingRecord();
        }
    }

    /**
     * For each data type in the new data, either copies the statistic from that type's original
     * data on a full match or has the count loader aggregate it.
     */
    private void processStatistic(CountDataLoaderManager.Data data, final AAPStatisticsDTO statistic, final String conditionName) {
        data.getNewData().forEach((dataType, newData) -> {
            // Entries without an interval are skipped and get no data for this statistic.
            if (newData.getInterval() != null) {
                if (((ICountData) data.getOrigData().get(dataType)).getConditionData(conditionName) != null && ((ICountData) data.getOrigData().get(dataType)).getConditionData(conditionName).getStatisticData(statistic.getStatisticId()) != null && ((ICountData) data.getOrigData().get(dataType)).getConditionData(conditionName).getConditionLevel().equals(statistic.getConditionLevel())) {

                    IStatisticCountData origStatisticData = ((ICountData) data.getOrigData().get(dataType)).getConditionData(conditionName).getStatisticData(statistic.getStatisticId());
        	    	IConditionCountData newConditionData = newData.getConditionData(conditionName);
                    Float expectedReadRate = statistic.getThreshold();
                    processExistingStatistic(statistic, origStatisticData, newConditionData, expectedReadRate);
                } else {
                    // This lookup relies on the caller having already added the statistic to the
                    // new interval data.
                    IStatisticCountData statisticData = data.getNewIntervalData().getConditionData(conditionName).getStatisticData(statistic.getStatisticId());
                    countLoader.loadAggregatedIntervalData(newData, statisticData, statistic, data.getNewIntervalData().getInterval());
                }
            }
        });        
    }

    /**
     * Same steps as the object-level pass, but at BLC level and with its own count cache.
     */
    private void loadBarcodeLevelStatistics(AAPSystemGroupDTO group, CountDataLoaderManager.Data data, final Map<String, Map<String, AAPStatisticsDTO>> statistics) {
    	   final Map<String, Long> conditionCounts = new HashMap<>();
           // Iterate over each condition obtain the statistics for each condition
           for (Map.Entry<String, Map<String, AAPStatisticsDTO>> conditionEntry : statistics.entrySet()) {
           	
           	String conditionName = conditionEntry.getKey();
               String conditionId = group.getConditionId(conditionName);
               final EvaluationConditionLevel conditionLevel = EvaluationConditionLevel.BLC;
               IConditionCountData intervalConditionData = new ConditionCountData(conditionId, conditionName, conditionLevel);
               intervalConditionData.setNoReadThreshold(group.getNoreadThreshold());
               data.getNewIntervalData().addConditionData(conditionName, intervalConditionData);
		
               data.getNewData().values().forEach(newData -> {
                   IConditionCountData newConditionData = new ConditionCountData(conditionId, conditionName, conditionLevel);
                   newConditionData.setNoReadThreshold(group.getNoreadThreshold());
                   newData.addConditionData(conditionName, newConditionData);
               });
   	        
   	        // Iterate over the statistics for the condition 
   	        Map<String, AAPStatisticsDTO> statisticsMap = conditionEntry.getValue();
   	        
   	        for (AAPStatisticsDTO statistic: statisticsMap.values()) {
   	
   	            if (!StringUtils.isEmpty(statistic.getConditionName())) {
   	            	processStatistic(data, statistic, conditionCounts);
   	            }
	
		        // Unlike the object-level pass, this check runs after each statistic, so a
		        // condition with no configured statistics is never removed here.
		        if (data.getOrigIntervalData().getConditionData(conditionName) != null && data.getOrigIntervalData().getConditionData(conditionName).getStatistics().isEmpty()) {
	                data.getOrigIntervalData().getSystemConditionData().remove(conditionName);
	            }
   	        }
           }
    }
}
