package com.galrivio.il.analytics.service.aggregation;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.as.models.common.v1.enums.EvaluationConditionLevel;
import com.galrivio.as.models.common.v1.enums.HealthState;
import com.galrivio.il.analytics.batch.IInterval;
import com.galrivio.il.analytics.cache.ICacheService;
import com.galrivio.il.analytics.dao.entity.builders.IShiftLevelHealthEventsBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IShiftLevelPerformanceEventsBuilder;
import com.galrivio.il.analytics.dao.entity.hibernate.ShiftLevelSystemPerformanceEvents;
import com.galrivio.il.analytics.dao.hibernate.repository.IShiftLevelPerformanceEventRepository;
import com.galrivio.il.analytics.data.ICountData;
import com.galrivio.il.analytics.data.ICountDataManager;
import com.galrivio.il.analytics.data.ISeverityData;
import com.galrivio.il.analytics.model.AAPBaseConfigurationDTO;
import com.galrivio.il.analytics.model.AAPStatisticsDTO;
import com.galrivio.il.analytics.model.AAPSystemConfigDTO;
import com.galrivio.il.analytics.service.ISystemHealthEventsService;
import com.galrivio.il.analytics.service.ISystemPerformanceEventsService;
import com.galrivio.il.commons.cache.CacheKeyUtil;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.cache.KeyType;
import com.galrivio.il.commons.dao.entity.EventDataKey;
import com.galrivio.il.commons.dao.entity.EventDataModel;
import com.galrivio.il.commons.dao.entity.IShiftLevelHealthEvents;
import com.galrivio.il.commons.dao.entity.IShiftLevelPerformanceEvents;
import com.galrivio.il.commons.dao.entity.PerformanceEventDataKey;
import com.galrivio.il.commons.type.SystemStateType;
import com.galrivio.il.commons.util.CommonUtils;

import java.time.Instant;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;
import org.springframework.util.ObjectUtils;

/**
 * This class is responsible for processing the system status data to be aggregated to the shift
 * level tables for performance and health data
 * 
 *
 */
@Component
public class SystemStatusAggregationProcessor implements ISystemStatusAggregationProcessor,
    ApplicationContextAware {
  /**
   * The Logger
   */
  private static final Logger LOG =
      LoggerFactory.getLogger(SystemStatusAggregationProcessor.class);

  /**
   * The performance event service.
   */
  @Autowired
  private ISystemPerformanceEventsService perfEventsService;

  /**
   * The health event service
   */
  @Autowired
  private ISystemHealthEventsService healthEventsService;

  /**
   * The cacheService
   */
  @Autowired
  @Lazy
  private ICacheService cacheService;

  /**
   * The countManager
   */
  @Autowired
  @Lazy
  private ICountDataManager countManager;

  /**
   * The shift level performance event repository
   */
  @Autowired
  private IShiftLevelPerformanceEventRepository repoPerf;

  /**
   * The context
   */
  private ApplicationContext context;

  /**
   * This is the method which aggregates the system status data
   */
  @Override
  public void process(ICountData intervalData, ICountData shiftData, AAPBaseConfigurationDTO configuration,
      Boolean isResetHeartBeatStatus, Boolean isResetPerformanceStatus) {

    // Both interval and shift data are required. Non-system cache keys are ignored without a log
    // entry.
    if (intervalData != null && shiftData != null) {
      if (intervalData.getCacheKey() != null
          && KeyType.SYSTEM.equals(intervalData.getCacheKey().getType())) {

        // Fresh buckets per call keep rows from an earlier call from being stored again.
        AggregatedData<IShiftLevelPerformanceEvents> aggregatedPerfStatus =
            new AggregatedData<>(intervalData.getCacheKey().getType());
        AggregatedData<IShiftLevelHealthEvents> aggregatedHealthStatus =
            new AggregatedData<>(intervalData.getCacheKey().getType());

        // Performance Status
        processPerformanceStatus(intervalData, shiftData, aggregatedPerfStatus, configuration, isResetPerformanceStatus);

        // Health Status
        processHealthStatus(intervalData, shiftData, aggregatedHealthStatus, configuration, isResetHeartBeatStatus);
      }
    } else {
      LOG.warn(
          "System Count Data for the interval is null, will not aggregate system status data");
    }
  }

  /**
   * This method processes only performance status of the system. Supports summing up warnings at
   * the system level.
   * 
   * @param intervalData - The Interval data
   * @param shiftData - The Running shift data
   * @param data - The data to be persisted to the DB
   * @param configuration - The configuration of the system
   * @param isResetPerformanceStatus - to know whether to reset the performance status
   */
  private void processPerformanceStatus(ICountData intervalData, ICountData shiftData,
      AggregatedData<IShiftLevelPerformanceEvents> data, AAPBaseConfigurationDTO configuration, Boolean isResetPerformanceStatus) {
    if (intervalData == null || shiftData == null) {
      return;
    }
    // Interval warnings must be merged into the shift map before it is iterated. Otherwise the
    // rows built below would miss this interval's counts.
    updateShiftPerformanceStatus(intervalData, shiftData, configuration, isResetPerformanceStatus);
    // Only WARNING severity is written for performance. Every key in the merged shift map becomes
    // a row, including keys not seen in this interval.
    shiftData.getStatus(SystemStateType.WARNING).getPerformanceEventDataMap()
        .forEach((key, shiftCount) -> prepareShiftPerformanceData(intervalData, shiftData,
            shiftCount, key, data));
    // This is called even when no rows were added.
    perfEventsService.storeShiftLevelPerformanceEvents(data, shiftData);
  }

  /**
   * Merges the interval warning counts into the running shift counts and updates the system
   * performance state.
   * 
   * @param intervalData the intervalData
   * @param shiftData the shiftData
   * @param configuration the configuration of the system
   * @param isResetPerformanceStatus to know whether to reset the performance status
   */
  @SuppressWarnings("unlikely-arg-type")
  private void updateShiftPerformanceStatus(ICountData intervalData, ICountData shiftData, AAPBaseConfigurationDTO configuration, Boolean isResetPerformanceStatus) {
    
    // With no interval warning data, nothing is merged and the performance state is left
    // unchanged.
    if(intervalData.getStatus(SystemStateType.WARNING) == null || intervalData.getStatus(SystemStateType.WARNING).getPerformanceEventDataMap() == null){
      return;
    }
    
    if (shiftData == null || shiftData.getStatus(SystemStateType.WARNING) == null) {
      return;
    }
    
    Map<PerformanceEventDataKey, EventDataModel> shiftStatus =
        shiftData.getStatus(SystemStateType.WARNING).getPerformanceEventDataMap();
    // AtomicInteger is used because the lambda cannot change a local int. It counts keys with
    // warnings, not occurrences.
    AtomicInteger currentIntervalWarningCount = new AtomicInteger(0);
    intervalData.getStatus(SystemStateType.WARNING).getPerformanceEventDataMap()
        .forEach((key, intervalCounts) -> {
          // A key first seen in this interval puts the interval's own model object into the shift
          // map. That key is added to currentIntervalWarningCount when it has warnings.
          if (!shiftStatus.containsKey(key)) {
            shiftStatus.put(key, intervalCounts);
            if(intervalCounts.getCurrentCount() > 0) {
              currentIntervalWarningCount.incrementAndGet();
            }
          } else {
            EventDataModel shiftCount = shiftStatus.get(key);
            // Current and total counts both grow by the interval's current count. For example,
            // shift 3/10 plus interval 2 gives 5/12.
            shiftCount.setCurrentCount(shiftCount.getCurrentCount() + intervalCounts.getCurrentCount());
            if(intervalCounts.getCurrentCount() > 0) {
              currentIntervalWarningCount.incrementAndGet();
            }
            // Non-null interval times replace the shift times, except that the first occurrence
            // time is replaced only when it is missing or later.
            if (intervalCounts.getFirstOccurenceTime() != null
                && (shiftCount.getFirstOccurenceTime() == null
                    || intervalCounts.getFirstOccurenceTime().isBefore(shiftCount.getFirstOccurenceTime()))) {
              shiftCount.setFirstOccurenceTime(intervalCounts.getFirstOccurenceTime());
            }
            if (intervalCounts.getLastOccurrenceTime() != null) {
              shiftCount.setLastOccurrenceTime(intervalCounts.getLastOccurrenceTime());
            }
            shiftCount.setTotalCount(shiftCount.getTotalCount() + intervalCounts.getCurrentCount());
          }
        });
    
    // Only a system configuration updates the performance state; other configurations only get the
    // merge.
    if(configuration instanceof AAPSystemConfigDTO systemConfig) {
      updateSystemPerformanceStatus(systemConfig, currentIntervalWarningCount.get(), intervalData, isResetPerformanceStatus);
    }    
  }

  /** Update the current status of the system performance state
   * @param systemConfig the system configuration
   * @param currentIntervalWarningCount number of warnings raised in the current interval
   * @param intervalData the interval data
   * @param isResetPerformanceStatus to know whether to reset the performance status
   * 
   */
  private void updateSystemPerformanceStatus(AAPSystemConfigDTO systemConfig, int currentIntervalWarningCount, ICountData intervalData, Boolean isResetPerformanceStatus) {
   
    ICacheKey cacheKey = CacheKeyUtil.createSystemCacheKey("1", systemConfig.getSystemId());
    // Status changes are made on the realtime shift data that the count manager returns for this
    // system, not on the shiftData argument.
    ICountData systemCountData = countManager.getRealtimeShiftData(cacheKey, Instant.now());
    // This is read before any change, so the reset below only acts on a performance state that was
    // WARNING on entry.
    HealthState currentStatus = systemCountData.getSystemPerformanceStatus();
    // One key with warnings in this interval is enough to mark both the performance status and the
    // current status WARNING.
    if(currentIntervalWarningCount > 0) {
        systemCountData.setSystemPerformanceStatus(HealthState.WARNING);
        systemCountData.setSystemCurrentStatus(HealthState.WARNING);
    }else {
        HealthState healthStatus = systemCountData.getSystemHealthStatus();
        // Performance becomes DISCONNECTED only when all of these hold: the interval saw no valid
        // objects, the current status is already DISCONNECTED, performance is not yet
        // DISCONNECTED, and health is null, DISCONNECTED or UNKNOWNNOTCONNECTED.
        if(intervalData.getValidObjectCount() == 0l && 
            HealthState.DISCONNECTED.equals(systemCountData.getSystemCurrentStatus()) && 
            systemCountData.getSystemPerformanceStatus() != HealthState.DISCONNECTED && 
            (healthStatus == null || HealthState.DISCONNECTED.equals(healthStatus) || HealthState.UNKNOWNNOTCONNECTED.equals(healthStatus))){
          systemCountData.setSystemPerformanceStatus(HealthState.DISCONNECTED);
        }
    }
    // This runs after the update above, so a WARNING state on entry becomes OK even when this
    // interval raised warnings again. The current status set above stays WARNING.
    if(Boolean.TRUE.equals(isResetPerformanceStatus)){
      if(currentStatus != null && currentStatus.equals(HealthState.WARNING)) {
        systemCountData.setSystemPerformanceStatus(HealthState.OK);
      }
    }
  }

  /**
   * This method prepares the data for shift performance summary
   * 
   * @param intervalData - The Interval data
   * @param shiftData - The Running shift data
   * @param shiftCount - The count in the shift
   * @param key - The event targeted
   * @param data - The data to be persisted to the DB
   */
  private void prepareShiftPerformanceData(ICountData intervalData, ICountData shiftData,
      EventDataModel shiftCount, PerformanceEventDataKey key,
      AggregatedData<IShiftLevelPerformanceEvents> data) {

    // A row whose statistic name cannot be resolved is skipped and never persisted. This covers an
    // empty statistic id and a lookup that hit ResourceNotFoundException.
    Map<String, String> eventProperties = addEventProperties(shiftData.getCacheKey().getFacilityId(), 
        shiftData.getCacheKey().getId(), key);
    if(!eventProperties.containsKey("statistic name")){
      return;
    }
    
    // A new builder is fetched from the context for every row.
    IShiftLevelPerformanceEventsBuilder builder =
        context.getBean(IShiftLevelPerformanceEventsBuilder.class);
    
    builder.facilityId(shiftData.getCacheKey().getFacilityId())
    .configId(shiftData.getCacheKey().getId()).severity(SystemStateType.WARNING.name())
    .shiftEndTime(shiftData.getInterval().getEnd()).shiftStartTime(shiftData.getInterval().getStart())
    .conditionId(key.getConditionId()).conditionName(key.getConditionName())
    .eventId(key.getEventId()).conditionLevel(key.getConditionLevel())
    .firstOccurrenceTime(shiftCount.getFirstOccurenceTime())
    .lastOccurrenceTime(shiftCount.getLastOccurrenceTime())
    .lastUpdatedTime(intervalData.getInterval().getEnd())
    .properties(eventProperties)
    .shiftLevelCount(shiftCount.getCurrentCount())
    .statisticId(key.getStatisticId()).totalCount(shiftCount.getTotalCount())
    .type(key.getType()).typeId(key.getTypeId()).typeValue(key.getTypeValue());

    // Existing is checked first, so a model flagged as both existing and new goes to the existing
    // bucket.
    if(shiftCount.isExistingRecord()){
      data.getExistingShiftData().add(builder.build());
    }else if (shiftCount.isNewRecord()) {
      data.getNewShiftData().add(builder.build());
    }else {
      data.getShiftData().add(builder.build());
    }
  }

  /**
   * Collects the display properties (system, statistic, device or device group name) of a
   * performance event.
   * 
   * @param facilityId the facility id
   * @param systemId the system id
   * @param key the performance event key
   * @return the event properties, empty if the key is null
   */
  private Map<String, String> addEventProperties(String facilityId, String systemId,
      PerformanceEventDataKey key) {
    // A null key gives an immutable empty map, so the caller skips the row.
    if (key == null) {
      return Collections.emptyMap();
    }
    Map<String, String> properties = new HashMap<>();

    try {
      ICacheKey cacheKey = CacheKeyUtil.createSystemCacheKey(facilityId, systemId);
      AAPSystemConfigDTO system =
          (AAPSystemConfigDTO) cacheService.getAAPConfiguration(cacheKey);
      properties.put("system_name", system.getSystemName());
      String statId = key.getStatisticId();
      if (!ObjectUtils.isEmpty(statId)) {
        AAPStatisticsDTO aapStatisticsDTO = null;
        Map<String, AAPStatisticsDTO> statsMap = null;
        // The condition level is matched to OLC or BLC ignoring case. Any other level leaves
        // statsMap null and falls through to the shift-level table lookup.
        if (key.getConditionLevel()
            .equalsIgnoreCase(EvaluationConditionLevel.OLC.name())) {
          statsMap = system.getObjectLevelStatistics().get(key.getConditionId());
        } else if (key.getConditionLevel()
            .equalsIgnoreCase(EvaluationConditionLevel.BLC.name())) {
          statsMap = system.getBarcodeLevelStatistics().get(key.getConditionId());
        }
        if (statsMap != null) {
          aapStatisticsDTO = statsMap.get(statId);
          if (!ObjectUtils.isEmpty(aapStatisticsDTO)) {
            properties.put("statistic name", aapStatisticsDTO.getName());
          }
        } else { // Condition/Event/Statistic values not present in system config,
                 // so fallback to retrieve from Shift Level Table (Where they would be cached
                 // when they were evaluated previously).

          IInterval realtimeShiftKey = countManager.getRealtimeShiftKey(cacheKey, Instant.now());
          // The fallback searches only the daily partitions covering the realtime shift window of
          // this system.
          Instant startTime = realtimeShiftKey.getStart();
          Instant endTime = realtimeShiftKey.getEnd();
          List<Integer> partitionKeys = CommonUtils.getDailyPartitionKeysInRange(startTime, endTime);
          // The condition id must parse as a short. A NumberFormatException is not caught below.
          ShiftLevelSystemPerformanceEvents singleShiftLevelEventForSystem = repoPerf
              .getSingleShiftLevelEventForSystem(facilityId, systemId, partitionKeys,
                  Short.parseShort(key.getConditionId()), key.getEventId());
          if (!ObjectUtils.isEmpty(singleShiftLevelEventForSystem)) {
            properties.put("statistic name",
                singleShiftLevelEventForSystem.getProperties().get("statistic name"));
          }
        }
      }

      // Names are added only for DEVICE and DEVICEGROUP; other types keep just the system and
      // statistic names.
      switch (key.getType()) {
        case "DEVICE":
          properties.put("device name",
              system.getDevice(key.getTypeId()).getDeviceName());
          break;
        case "DEVICEGROUP":
          properties.put("device_group_name",
              system.getDeviceGroup(key.getTypeId()).getDeviceGroupName());
          break;
        default:
          LOG.debug("Unrecognized event type during aggregation.", key, key.getType());
      }
    } catch (ResourceNotFoundException e) {
      // After a ResourceNotFoundException, the properties gathered so far are still returned. The
      // stack trace is logged only at debug level.
      LOG.warn("Error occurred during aggregation.");
      if (LOG.isDebugEnabled()) {
        LOG.debug(e.getMessage(), e);
      }
    }
    return properties;
  }

  /**
   * This method processes only health status of the system
   * 
   * @param intervalData - The Interval data
   * @param shiftData - The Running shift data
   * @param data - The data to be persisted to the DB
   * @param configuration - The configuration of the system
   * @param isResetHeartBeatStatus - to know whether to reset heartbeat_status
   */
  private void processHealthStatus(ICountData intervalData, ICountData shiftData,
      AggregatedData<IShiftLevelHealthEvents> data, AAPBaseConfigurationDTO configuration, Boolean isResetHeartBeatStatus) {

    if (intervalData == null || shiftData == null) {
      return;
    }

    // One builder serves every row of every severity. Shift times set here carry over into each
    // build, and per-row fields are set again before each build.
    IShiftLevelHealthEventsBuilder builder =
        context.getBean(IShiftLevelHealthEventsBuilder.class);
    if (builder == null) {
      return;
    }
    
    builder.facilityId(shiftData.getCacheKey().getFacilityId()).id(shiftData.getCacheKey().getId());
    // Shift times are set only when present, so a missing bound keeps whatever the builder already
    // holds.
    if(shiftData.getInterval() != null) {
      if(shiftData.getInterval().getEnd() != null) {
        builder.shiftEndTime(shiftData.getInterval().getEnd());
      }
      if(shiftData.getInterval().getStart() != null) {
        builder.shiftStartTime(shiftData.getInterval().getStart());
      }
    }
    // Each severity is merged before its shift map is read, so rows include this interval's
    // counts.
    for (SystemStateType severity : SystemStateType.values()) {
      updateShiftHealthStatus(intervalData.getStatus(severity), shiftData.getStatus(severity));

      shiftData.getStatus(severity).getHealthEventDataMap()
      .forEach((key, shiftCounts) -> {
        builder
        .deviceNumber(!StringUtils.isEmpty(key.getTypeId()) ? key.getTypeId(): "0")
        .errorDesc(shiftCounts.getErrorDesc()).errorId(key.getEventId())
        .firstOccurrenceTime(shiftCounts.getFirstOccurenceTime())
        .lastOccurrenceTime(shiftCounts.getLastOccurrenceTime())
        .lastUpdatedTime(intervalData.getInterval().getEnd()).severity(severity.name())
        .shiftLevelCount(shiftCounts.getCurrentCount())
        .totalCount(shiftCounts.getTotalCount())
        .totalCountMsc(shiftCounts.getTotalCountMscRead())
        .firstOccurrenceAcquiredTime(shiftCounts.getFirstOccurenceAcquiredTime())
        .lastOccurrenceAcquiredTime(shiftCounts.getLastOccurrenceAcquiredTime());
        if(shiftCounts.isExistingRecord()){
          data.getExistingShiftData().add(builder.build());
        }else if (shiftCounts.isNewRecord()) {
          data.getNewShiftData().add(builder.build());
        }else {
          data.getShiftData().add(builder.build());
        }
      });
    } // Severity Loop

    // Rows are flagged existing only after a successful save, so the next run routes them to the
    // existing-data bucket.
    if(healthEventsService.saveShiftLevelHealthEvents(data)) {
      for (SystemStateType severity : SystemStateType.values()) {
        shiftData.getStatus(severity).getHealthEventDataMap()
        .forEach((key, shiftCounts) -> {
          shiftCounts.setAsExistingRecord();
        });
      }
    }

    // Reset the heartbeat status to OK for system objects
    this.resetHeartBeatStatus(configuration, isResetHeartBeatStatus);

  }

  /**
   * to reset the heartbeat status to OK for system objects.
   * 
   * @param configuration AAPBaseConfigurationDTO, the configuration of the system whose
   *        health status is reset
   * @param isResetHeartBeatStatus isResetHeartBeatStatus
   * 
   */
  private void resetHeartBeatStatus(AAPBaseConfigurationDTO configuration,
      Boolean isResetHeartBeatStatus) {
    if (isResetHeartBeatStatus && configuration != null
        && configuration instanceof AAPSystemConfigDTO systemConfig) {
      ICacheKey cacheKey = CacheKeyUtil.createSystemCacheKey("1", systemConfig.getSystemId());
      ICountData systemCountData = countManager.getRealtimeShiftData(cacheKey, Instant.now());
      HealthState status = systemCountData.getSystemHealthStatus();
      // Only ERROR or WARNING go back to OK, compared by name ignoring case. DISCONNECTED and
      // other states are kept.
      if (status != null && ((status.name().equalsIgnoreCase(HealthState.ERROR.name())) || (status.name()
          .equalsIgnoreCase(HealthState.WARNING.name())))) {
        systemCountData.setSystemHealthStatus(HealthState.OK);
      }
      //Clear the health event data!!!!
      Map<SystemStateType, ISeverityData> healthData = systemCountData.getSystemStatus();
      // Health events of every severity are cleared whenever a reset is requested, whatever the
      // health status was.
      healthData.forEach((state, severityData) -> {
        resetHealthStatus(severityData);
      });
    }
  }

  /**
   * This clears the map in place. A null or empty map is left alone.
   */
  private static void resetHealthStatus(ISeverityData severityData) {
    Map<EventDataKey, EventDataModel> healthEventData = severityData.getHealthEventDataMap();
    if (!ObjectUtils.isEmpty(healthEventData)) {
      healthEventData.clear();
    }
  }

  /**
   * This method merges the interval health event counts into the running shift counts
   * 
   * @param intervalData the interval severity data
   * @param shiftData the running shift severity data
   */
  private void updateShiftHealthStatus(ISeverityData intervalData, ISeverityData shiftData) {
    if (intervalData == null || shiftData == null) {
      return;
    }

    Map<EventDataKey, EventDataModel> shiftStatus = shiftData.getHealthEventDataMap();

    intervalData.getHealthEventDataMap().forEach((key, intervalCounts) -> {
      if (!shiftStatus.containsKey(key)) {
        shiftStatus.put(key, intervalCounts);
      } else {
        EventDataModel shiftCount = shiftStatus.get(key);
        shiftCount.setCurrentCount(shiftCount.getCurrentCount() + intervalCounts.getCurrentCount());
        // Total count grows by the same interval amount as the current count.
        shiftCount.setTotalCount(shiftCount.getTotalCount() + intervalCounts.getCurrentCount());
        // The MSC read count is replaced by the interval value, not summed.
        shiftCount.setTotalCountMscRead(intervalCounts.getTotalCountMscRead());
        if (intervalCounts.getLastOccurrenceTime() != null) {
          shiftCount.setLastOccurrenceTime(intervalCounts.getLastOccurrenceTime());
        }
        if (intervalCounts.getFirstOccurenceTime() != null
            && (shiftCount.getFirstOccurenceTime() == null
                || intervalCounts.getFirstOccurenceTime().isBefore(shiftCount.getFirstOccurenceTime()))) {
          shiftCount.setFirstOccurenceTime(intervalCounts.getFirstOccurenceTime());
        }
      }
    });
  }


  /*
   * (non-Javadoc)
   * 
   * @see org.springframework.context.ApplicationContextAware#setApplicationContext(org.
   * springframework. context.ApplicationContext)
   */
  @Override
  public void setApplicationContext(ApplicationContext applicationContext) {
    // The context is kept to fetch builder beans for each call.
    this.context = applicationContext;
  }
}
