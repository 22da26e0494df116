/*
 * Builds the starting count data for a system group from its cached configuration. The public
 * method fetches the configuration through the cache service and goes on only when that
 * configuration is an AAPSystemGroupDTO. Any other type, or a group that no longer exists, yields
 * null. The private overload picks a SystemCountData constructor by the oph flag and starts the
 * valid object count at zero. It then adds one condition entry per object-level and per
 * barcode-level condition name, and marks the result and each added statistic as a new record.
 */
package com.galrivio.il.analytics.data.group;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.as.models.common.v1.enums.EvaluationConditionLevel;
import com.galrivio.il.analytics.cache.ICacheService;
import com.galrivio.il.analytics.configuration.IAapProperties;
import com.galrivio.il.analytics.data.ConditionCountData;
import com.galrivio.il.analytics.data.IConditionCountData;
import com.galrivio.il.analytics.data.ICountData;
import com.galrivio.il.analytics.data.system.SystemCountData;
import com.galrivio.il.analytics.model.AAPBaseConfigurationDTO;
import com.galrivio.il.analytics.model.AAPStatisticsDTO;
import com.galrivio.il.analytics.model.AAPSystemGroupDTO;
import com.galrivio.il.commons.cache.ICacheKey;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * Component to initialize the given group's count data
 * 
 *
 */
@Component
public class SystemGroupCountDataInitializer implements ISystemGroupCountDataInitializer {

    /**
     * Logger for this component
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SystemGroupCountDataInitializer.class);
    /**
     * The {@link ICacheService} to retrieve the group to initialize count data for
     */
    @Autowired
    @Lazy
    private ICacheService cacheService;

    /**
     * The properties providing the oph calculation interval
     */
    @Autowired
    IAapProperties aapProperties;

    /**
     * Despite its parameter name, the flag does not check any interval: true builds the count data
     * with the configured oph interval, and false uses the constructor without one.
     */
    @Override
    public ICountData initializeCountData(ICacheKey groupKey, boolean hasOphCalculationInterval) {
        try {
            AAPBaseConfigurationDTO config = cacheService.getAAPConfiguration(groupKey);
            // instanceof is false for null, so a missing configuration falls through to the null
            // return like any other non-group type.
            if (config instanceof AAPSystemGroupDTO) {
                return initializeCountData(groupKey, (AAPSystemGroupDTO) config,
                        hasOphCalculationInterval);
            }
        } catch (ResourceNotFoundException e) {
            // The warning names the group id and facility; the stack trace is logged only at debug
            // level.
            LOGGER.warn("Group {} in facility {} does not exist. Could not initialize group count data", groupKey.getId(),
                    groupKey.getFacilityId());
            LOGGER.debug(e.getMessage(), e);
        }

        return null;
    }

    private ICountData initializeCountData(ICacheKey groupKey, AAPSystemGroupDTO group, boolean hasOphCalculationInterval) {
        // The configured oph interval is narrowed with intValue() before it is passed to the
        // constructor.
        ICountData systemCountData = hasOphCalculationInterval
                ? new SystemCountData(groupKey, aapProperties.getOphCalculationInterval().intValue())
                : new SystemCountData(groupKey);
        // The valid object count is set to zero explicitly so that counting starts from a defined
        // value.
        systemCountData.setValidObjectCount(0l);
        // A null or empty map skips the step, which leaves the group with no conditions of that
        // level.
        if (group.getObjectLevelStatistics() != null && !group.getObjectLevelStatistics().isEmpty()) {
            initializeObjectLevelStatistics(systemCountData, group, group.getObjectLevelStatistics());
        }
        if (group.getBarcodeLevelStatistics() != null && !group.getBarcodeLevelStatistics().isEmpty()) {
            initializeBarcodeLevelStatistics(systemCountData, group, group.getBarcodeLevelStatistics());
        }
        // The whole count data is marked new only after all conditions are attached.
        systemCountData.setAsNewRecord();
        return systemCountData;
    }

    /**
     * The outer map is keyed by condition name. Only the values of each inner map are used, so the
     * inner keys play no part. Each condition's id is resolved from the group by its name, and its
     * level is fixed to OLC.
     */
    private static void initializeObjectLevelStatistics(ICountData systemCountData, AAPSystemGroupDTO group,
            Map<String, Map<String, AAPStatisticsDTO>> objectLevelStatistics) {
        for (Map.Entry<String, Map<String, AAPStatisticsDTO>> entry : objectLevelStatistics.entrySet()) {
            String conditionName = entry.getKey();
            String conditionId = group.getConditionId(conditionName);
            EvaluationConditionLevel conditionLevel = EvaluationConditionLevel.OLC;
            IConditionCountData conditionData = new ConditionCountData(conditionId, conditionName, conditionLevel);
            // Every condition receives the same group-wide no-read threshold.
            conditionData.setNoReadThreshold(group.getNoreadThreshold());
            Map<String, AAPStatisticsDTO> statisticMap = entry.getValue();
            for (AAPStatisticsDTO statistic : statisticMap.values()) {
                conditionData.addStatistic(statistic.getStatisticId(), statistic.getName(), statistic.getThreshold());
                // The statistic is read back by its id right after it is added, so that the stored
                // entry is the one marked as a new record.
                conditionData.getStatisticData(statistic.getStatisticId()).setAsNewRecord();
            }
            // The condition is stored under its name, the same key that getConditionId used.
            systemCountData.addConditionData(conditionName, conditionData);
        }
    }

    /**
     * Mirrors the object-level pass step for step; the only difference is that the conditions
     * built here are at level BLC.
     */
    private static void initializeBarcodeLevelStatistics(ICountData systemCountData, AAPSystemGroupDTO group,
            Map<String, Map<String, AAPStatisticsDTO>> barcodeLevelStatistics) {
        for (Map.Entry<String, Map<String, AAPStatisticsDTO>> entry : barcodeLevelStatistics.entrySet()) {
            String conditionName = entry.getKey();
            String conditionId = group.getConditionId(conditionName);
            EvaluationConditionLevel conditionLevel = EvaluationConditionLevel.BLC;
            IConditionCountData conditionData = new ConditionCountData(conditionId, conditionName, conditionLevel);
            conditionData.setNoReadThreshold(group.getNoreadThreshold());
            Map<String, AAPStatisticsDTO> statisticMap = entry.getValue();
            for (AAPStatisticsDTO statistic : statisticMap.values()) {
                conditionData.addStatistic(statistic.getStatisticId(), statistic.getName(), statistic.getThreshold());
                conditionData.getStatisticData(statistic.getStatisticId()).setAsNewRecord();
            }
            systemCountData.addConditionData(conditionName, conditionData);
        }
    }
}
