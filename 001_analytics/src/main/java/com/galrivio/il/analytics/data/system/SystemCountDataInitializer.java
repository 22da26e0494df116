/*
 * Builds the count record a system starts a new interval with, from the system's cached
 * configuration and, when given, the previous interval's record. initializeCountData looks up the
 * configuration and returns null when it is not a system configuration or cannot be found.
 * Otherwise a SystemCountData is created, with the OPH interval when requested, and its object
 * counts are set to zero. Condition data is added for object-level statistics, then for
 * barcode-level statistics; barcode statistics also get per-device and per-device-group entries.
 * Performance events are seeded in the WARNING state from the previous interval, health events are
 * copied for every state, and histograms, statistics and the record itself are marked as new.
 */
package com.galrivio.il.analytics.data.system;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.as.models.common.v1.enums.EvaluationConditionLevel;
import com.galrivio.il.analytics.cache.ICacheService;
import com.galrivio.il.analytics.cache.IDeviceGroupConfigurationMappingService;
import com.galrivio.il.analytics.configuration.IAapProperties;
import com.galrivio.il.analytics.data.ConditionCountData;
import com.galrivio.il.analytics.data.IConditionCountData;
import com.galrivio.il.analytics.data.ICountData;
import com.galrivio.il.analytics.data.SeverityData;
import com.galrivio.il.analytics.model.AAPBaseConfigurationDTO;
import com.galrivio.il.analytics.model.AAPDeviceDTO;
import com.galrivio.il.analytics.model.AAPDeviceGroupDTO;
import com.galrivio.il.analytics.model.AAPStatisticsDTO;
import com.galrivio.il.analytics.model.AAPSystemConfigDTO;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.dao.entity.EventDataKey;
import com.galrivio.il.commons.dao.entity.EventDataModel;
import com.galrivio.il.commons.dao.entity.PerformanceEventDataKey;
import com.galrivio.il.commons.model.global.config.DeviceTypeDTO;
import com.galrivio.il.commons.model.global.config.FacilityConfigDTO;
import com.galrivio.il.commons.model.global.enums.EventLevelEnum;
import com.galrivio.il.commons.model.global.enums.SystemEventEnum;
import com.galrivio.il.commons.type.HistogramType;
import com.galrivio.il.commons.type.SystemStateType;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * Class to initialize system count data for a new interval from the system configuration -
 * conditions and statistics.
 *
 */
@Component
public class SystemCountDataInitializer implements ISystemCountDataInitializer {

  private static final Logger LOGGER = LoggerFactory.getLogger(SystemCountDataInitializer.class);

  @Lazy
  @Autowired
  private ICacheService cacheService;

  /**
   * Used only to turn a device group configuration into the typeValue of device-group performance
   * event keys.
   */
  @Autowired
  private IDeviceGroupConfigurationMappingService deviceGroupConfigurationMappingService;

  /**
   * Supplies the OPH calculation interval when withOph is set.
   */
  @Autowired
  IAapProperties aapProperties;

  /**
   * Returns null in two cases, so callers must handle it: the cached configuration is not an
   * AAPSystemConfigDTO, or the lookup throws ResourceNotFoundException.
   */
  @Override
  public ICountData initializeCountData(ICacheKey key, ICountData previousIntervalData,
                                        boolean withOph) {
    try {
      AAPBaseConfigurationDTO configuration = cacheService.getAAPConfiguration(key);
      // instanceof is also false for a null configuration, so a null lookup result returns null
      // here too.
      if (!(configuration instanceof AAPSystemConfigDTO)) {
        return null;
      }

      return initializeSystemCountData(key, (AAPSystemConfigDTO) configuration, previousIntervalData,
        withOph);
    } catch (ResourceNotFoundException e) {
      LOGGER.warn("System {} in facility {} does not exist. Could not initialize system count data",
        key.getId(), key.getFacilityId());
      // The stack trace is logged only at debug level, so the warning stays one line.
      LOGGER.debug(e.getMessage(), e);
      return null;
    }
  }

  private ICountData initializeSystemCountData(ICacheKey key, AAPSystemConfigDTO system,
                                               ICountData previousIntervalData, boolean withOph) {
    // intValue() narrows the configured OPH interval to an int for the constructor.
    ICountData systemCountData = withOph
      ? new SystemCountData(key, aapProperties.getOphCalculationInterval().intValue())
      : new SystemCountData(key);
    // initialize valid and invalid object counts with zero
    systemCountData.setValidObjectCount(0L);
    systemCountData.setInValidObjectCount(0L);
    // A null or empty map of object-level statistics skips this step.
    if (system.getObjectLevelStatistics() != null && !system.getObjectLevelStatistics().isEmpty()) {
      initializeObjectLevelStatistics(systemCountData, system, system.getObjectLevelStatistics(),
        previousIntervalData);
    }

    // Barcode-level statistics are handled after object-level ones; both register condition data
    // by condition name on the same record.
    if (system.getBarcodeLevelStatistics() != null
      && !system.getBarcodeLevelStatistics().isEmpty()) {
      initializeBarcodeLevelStatistics(systemCountData, system, system.getBarcodeLevelStatistics(),
        previousIntervalData);
    }
    // Health events are carried over whether or not any statistics were configured.
    initializeHealthEvents(systemCountData, previousIntervalData);
    // Histograms are marked after all condition data is built, just before the record itself is
    // marked new.
    initializeObjectHistogram(systemCountData);
    systemCountData.setAsNewRecord();
    return systemCountData;
  }

  /**
   * Initialize system count data for statistics defined on objects.
   *
   * @param systemCountData {@link ICountData}
   * @param system          {@link AAPSystemConfigDTO}
   * @param statistics      {@link Map}
   */
  private static void initializeObjectLevelStatistics(ICountData systemCountData, AAPSystemConfigDTO system,
                                                      Map<String, Map<String, AAPStatisticsDTO>> statistics, ICountData previousIntervalData) {
    // The outer map is keyed by condition id; only the values of each inner map are used, so the
    // inner keys play no part here.
    Iterator<Entry<String, Map<String, AAPStatisticsDTO>>> objectLevelIter = statistics.entrySet().iterator();
    while (objectLevelIter.hasNext()) {
      Entry<String, Map<String, AAPStatisticsDTO>> conditionEntry = objectLevelIter.next();
      String conditionId = conditionEntry.getKey();
      // Name and level come from the system configuration by condition id, not from the statistic.
      String conditionName = system.getConditionName(conditionId);
      EvaluationConditionLevel conditionLevel = system.getConditionLevel(conditionId);
      // Each condition gets a fresh ConditionCountData carrying the system-wide no-read threshold.
      IConditionCountData conditionData = new ConditionCountData(conditionId, conditionName, conditionLevel);
      // set noread threshold in the condition data
      conditionData.setNoReadThreshold(system.getNoreadThreshold());
      Map<String, AAPStatisticsDTO> statisticsMap = conditionEntry.getValue();
      Iterator<AAPStatisticsDTO> statisticsIter = statisticsMap.values().iterator();
      while (statisticsIter.hasNext()) {
        AAPStatisticsDTO statistic = statisticsIter.next();
        conditionData.addStatistic(statistic.getStatisticId(), statistic.getName(),
          statistic.getThreshold());
        // getStatisticData is called right after addStatistic with the same id, so it relies on
        // addStatistic having registered that statistic.
        conditionData.getStatisticData(statistic.getStatisticId()).setAsNewRecord();
        // System-level performance events are seeded once per statistic.
        initializeSystemPerformanceEvents(systemCountData, system, statistic, previousIntervalData);
      }
      // Condition data is registered under the condition name, not the id, once all its statistics
      // are added.
      systemCountData.addConditionData(conditionName, conditionData);
    }
  }

  /**
   * Initialize system count data for statistics defined on barcodes.
   *
   * @param systemCountData {@link ICountData}
   * @param system          {@link AAPSystemConfigDTO}
   * @param statistics      {@link Map}
   */

  private void initializeBarcodeLevelStatistics(ICountData systemCountData, AAPSystemConfigDTO system,
                                                Map<String, Map<String, AAPStatisticsDTO>> statistics,
                                                ICountData previousIntervalData) {
    // Follows the same steps as the object-level loop, plus per-device and per-device-group data
    // for each statistic.
    Iterator<Entry<String, Map<String, AAPStatisticsDTO>>> barcodeLevelIter = statistics.entrySet().iterator();
    while (barcodeLevelIter.hasNext()) {
      Entry<String, Map<String, AAPStatisticsDTO>> conditionEntry = barcodeLevelIter.next();
      String conditionId = conditionEntry.getKey();
      String conditionName = system.getConditionName(conditionId);
      EvaluationConditionLevel conditionLevel = system.getConditionLevel(conditionId);
      IConditionCountData conditionData = new ConditionCountData(conditionId, conditionName, conditionLevel);
      // set noread threshold in the condition data
      conditionData.setNoReadThreshold(system.getNoreadThreshold());
      Map<String, AAPStatisticsDTO> statisticsMap = conditionEntry.getValue();
      Iterator<AAPStatisticsDTO> statisticsIter = statisticsMap.values().iterator();
      while (statisticsIter.hasNext()) {
        AAPStatisticsDTO statistic = statisticsIter.next();
        conditionData.addStatistic(statistic.getStatisticId(), statistic.getName(),
          statistic.getThreshold());
        conditionData.getStatisticData(statistic.getStatisticId()).setAsNewRecord();
        initializeSystemPerformanceEvents(systemCountData, system, statistic, previousIntervalData);
        // Device entries are created once per device and condition name, then each statistic is
        // added; a condition with 2 statistics and 3 barcode-reading devices gives 3 device
        // entries with 2 statistics each.
        initializeDeviceStatisticData(systemCountData, system, conditionId, conditionName,
          statistic, previousIntervalData);
        // Device-group entries follow the same once-per-group-and-condition pattern.
        initializeDeviceGroupStatisticData(systemCountData, system, conditionId, conditionName,
          statistic, previousIntervalData);
      }
      systemCountData.addConditionData(conditionName, conditionData);
    }
  }

  /**
   * Initialize system level performance events.
   *
   * @param systemCountData   {@link ICountData}
   * @param system            {@link AAPSystemConfigDTO}
   * @param statistic         {@link AAPStatisticsDTO}
   * @param previousInterval  {@link ICountData}
   */
  private static void initializeSystemPerformanceEvents(ICountData systemCountData,
                                                        AAPSystemConfigDTO system, AAPStatisticsDTO statistic, ICountData previousInterval) {
    // Build PerformanceEventDataKey
    PerformanceEventDataKey.Builder eventBuilder =
      new PerformanceEventDataKey.Builder()
        .type(EventLevelEnum.SYSTEM)
        .typeId(system.getSystemId()).typeValue(system.getSystemName())
        .conditionId(statistic.getConditionId())
        .conditionName(statistic.getConditionName())
        .statisticId(statistic.getStatisticId())
        .conditionLevel(statistic.getConditionLevel().toString());
    // The builder holds every key field except eventId, which initializePerformanceEvents fills in
    // per event; the system level takes the statistic's own condition level, while device and
    // group levels use BLC.
    initializePerformanceEvents(systemCountData, previousInterval, eventBuilder);
  }

  /**
   * Initialize device counts for barcode statistics. Statistics are added for each device which
   * reads barcodes, with condition level BLC.
   *
   * @param systemCountData {@link ICountData}
   * @param system          {@link AAPSystemConfigDTO}
   * @param conditionId     {@link String}
   * @param conditionName   {@link String}
   * @param statistic       {@link AAPStatisticsDTO}
   */
  private void initializeDeviceStatisticData(ICountData systemCountData, AAPSystemConfigDTO system,
                                             String conditionId, String conditionName, AAPStatisticsDTO statistic,
                                             ICountData previousIntervalData) {
    // With no devices configured, no device-level data is created.
    if (system.getDevices() != null && !system.getDevices().isEmpty()) {
      Iterator<AAPDeviceDTO> devicesIter = system.getDevices().values().iterator();
      while (devicesIter.hasNext()) {
        AAPDeviceDTO device = devicesIter.next();
        initializeDeviceStatisticData(systemCountData, device, conditionId, conditionName, statistic,
          previousIntervalData);
      }
    }
  }

  /**
   * Initialize stats for given device.
   *
   * @param systemCountData  {@link ICountData}
   * @param device           {@link AAPDeviceDTO}
   * @param conditionId      {@link String}
   * @param conditionName    {@link String}
   * @param statistic        {@link AAPStatisticsDTO}
   * @param previousInterval {@link ICountData}
   */
  private void initializeDeviceStatisticData(ICountData systemCountData, AAPDeviceDTO device,
                                             String conditionId, String conditionName, AAPStatisticsDTO statistic, ICountData previousInterval) {
    // When the device has no resolved type, it is looked up in the facility's device types by the
    // device's type name.
    if (device.getType() == null) {
      // With neither a resolved type nor a type name, the device is logged and skipped.
      if (StringUtils.isEmpty(device.getDeviceType())) {
        LOGGER.warn("Unknown device type for device {}", device);
        return;
      } else {
        FacilityConfigDTO facility = cacheService.getFacility();
        if (facility != null && facility.getDeviceTypes() != null &&
          !facility.getDeviceTypes().isEmpty() &&
          facility.getDeviceTypes().containsKey(device.getDeviceType())) {
          // setType changes the device object passed in, so later calls for the same object skip
          // this lookup; if the facility lacks the name, the type stays null and the next check
          // returns.
          device.setType((DeviceTypeDTO) facility.getDeviceTypes().get(device.getDeviceType()));
        }
      }
    }
    // A null readsBarcode flag counts as not reading barcodes.
    if (device.getType() == null || device.getType().getReadsBarcode() == null || !device.getType().getReadsBarcode()) {
      // system count data stores condition data only for devices which read barcodes.
      return;
    }

    // The device number must be a decimal integer string such as "12"; otherwise parseInt throws
    // NumberFormatException, which this method does not catch.
    Integer deviceNumber = Integer.parseInt(device.getDeviceNumber());
    IDeviceConditionCountData deviceConditionData = null;
    // Only the first statistic for this device and condition creates the entry and seeds its
    // performance events, so events are seeded once per device per condition.
    if (systemCountData.getConditionData(deviceNumber, conditionName) == null) {
      deviceConditionData = new DeviceConditionCountData(conditionId, conditionName,
        EvaluationConditionLevel.BLC, device.getDeviceId(), deviceNumber, device.getDeviceName());
      // set noread threshold in the condition data
      deviceConditionData.setNoReadThreshold(device.getNoReadThreshold());
      systemCountData.addConditionData(deviceNumber, conditionName, deviceConditionData);
      // The device key uses the device id as typeId and the device number string as typeValue.
      PerformanceEventDataKey.Builder eventBuilder = new PerformanceEventDataKey.Builder()
        .type(EventLevelEnum.DEVICE)
        .typeId(device.getDeviceId()).typeValue(device.getDeviceNumber())
        .conditionId(statistic.getConditionId())
        .conditionName(statistic.getConditionName())
        .statisticId(statistic.getStatisticId())
        .conditionLevel(EvaluationConditionLevel.BLC.toString());
      initializePerformanceEvents(systemCountData, previousInterval, eventBuilder);
    }
    // Re-read from the record so both the new and the existing case add the statistic to the
    // stored instance.
    deviceConditionData = systemCountData.getConditionData(deviceNumber, conditionName);
    // The expected read rate comes from the device, per condition and statistic, instead of the
    // statistic threshold used at system level.
    Float expectedReadRate = device.getExpectedReadRate(conditionId, statistic.getStatisticId());
    deviceConditionData.addStatistic(statistic.getStatisticId(), statistic.getName(),
      expectedReadRate);
    deviceConditionData.getStatisticData(statistic.getStatisticId()).setAsNewRecord();
  }

  /**
   * Initialize data at device group level for barcode statistics, with condition level BLC.
   *
   * @param systemCountData {@link ICountData}
   * @param system          {@link AAPSystemConfigDTO}
   * @param conditionId     {@link String}
   * @param statistic       {@link AAPStatisticsDTO}
   */
  private void initializeDeviceGroupStatisticData(ICountData systemCountData,
                                                  AAPSystemConfigDTO system, String conditionId, String conditionName,
                                                  AAPStatisticsDTO statistic, ICountData previousIntervalData) {
    // With no device groups, no group-level data is created.
    if (system.getDeviceGroups() == null || system.getDeviceGroups()
      .isEmpty()) {
      return;
    }
    Iterator<AAPDeviceGroupDTO> deviceGroupIter = system.getDeviceGroups()
      .values().iterator();
    while (deviceGroupIter.hasNext()) {
      AAPDeviceGroupDTO deviceGroup = deviceGroupIter.next();
      IDeviceGroupConditionCountData deviceGroupConditionData = null;
      // Group entries are keyed by group id, group configuration and condition name together.
      if (systemCountData.getConditionData(deviceGroup.getDeviceGroupId(),
        deviceGroup.getDeviceGroupConfiguration(), conditionName) == null) {
        deviceGroupConditionData = new DeviceGroupConditionCountData(conditionId, conditionName,
          EvaluationConditionLevel.BLC, deviceGroup.getDeviceGroupId(),
          deviceGroup.getDeviceGroupName(), deviceGroup.getDeviceGroupConfiguration());
        // The group's own no-read threshold is used rather than the system one.
        deviceGroupConditionData.setNoReadThreshold(deviceGroup.getNoReadThreshold());
        systemCountData.addConditionData(deviceGroup.getDeviceGroupId(),
          deviceGroup.getDeviceGroupConfiguration(), conditionName, deviceGroupConditionData);
        PerformanceEventDataKey.Builder eventBuilder = new PerformanceEventDataKey.Builder()
          .type(EventLevelEnum.DEVICEGROUP)
          .typeId(deviceGroup.getDeviceGroupId())
          .typeValue(deviceGroupConfigurationMappingService
            .getDeviceGroupConfigurationId(deviceGroup.getDeviceGroupConfiguration()))
          .conditionId(statistic.getConditionId())
          .conditionName(statistic.getConditionName())
          .statisticId(statistic.getStatisticId())
          .conditionLevel(EvaluationConditionLevel.BLC.toString());
        initializePerformanceEvents(systemCountData, previousIntervalData, eventBuilder);
      }
      deviceGroupConditionData = systemCountData.getConditionData(deviceGroup.getDeviceGroupId(),
        deviceGroup.getDeviceGroupConfiguration(), conditionName);
      // The expected read rate comes from the group, per condition and statistic.
      Float expectedReadRate = deviceGroup.getExpectedReadRate(conditionId,
        statistic.getStatisticId());
      deviceGroupConditionData.addStatistic(statistic.getStatisticId(), statistic.getName(),
        expectedReadRate);
      deviceGroupConditionData.getStatisticData(statistic.getStatisticId()).setAsNewRecord();
    }
  }

  /**
   * Initialize the performance events of the builder's level as warnings, carrying over the
   * counts of the previous interval.
   *
   * @param currentIntervalData  {@link ICountData}
   * @param previousIntervalData {@link ICountData}
   * @param builder              {@link PerformanceEventDataKey.Builder}
   */
  private static void initializePerformanceEvents(ICountData currentIntervalData,
                                                  ICountData previousIntervalData, PerformanceEventDataKey.Builder builder) {
    // Without a previous interval no performance events are added at all, not even zero-count
    // ones.
    if (previousIntervalData == null) {
      return;
    }
    // The same builder is reused for each event of the builder's level: only eventId changes and
    // build() is called each time; a level with events 3 and 7 gives keys with eventId "3" and
    // "7".
    SystemEventEnum.getEventByLevel(builder.getType()).forEach(eventId -> {
      PerformanceEventDataKey key = builder.eventId(Integer.toString(eventId.intValue()))
        .build();
      // Only the previous interval's WARNING state is consulted.
      EventDataModel prevIntervalData = previousIntervalData
        .getPerformanceEvents(SystemStateType.WARNING, key);
      EventDataModel model = null;
      if (prevIntervalData != null) {
        // First and last occurrence times and the total count are carried into the new interval.
        model = new EventDataModel(prevIntervalData.getFirstOccurenceTime(),
          prevIntervalData.getLastOccurrenceTime(), prevIntervalData.getTotalCount());
        model.setAsNewRecord();
      } else {
        // Event not present in previous interval, start with zero count
        model = new EventDataModel(null, null, 0L);
        model.setAsNewRecord();
      }
      // Map.put replaces any entry with an equal key already in the current WARNING map.
      currentIntervalData.getStatus(SystemStateType.WARNING)
        .getPerformanceEventDataMap().put(key, model);
    });

  }

  /**
   * Copy the health events of each status type from the previous interval into the current
   * interval.
   *
   * @param currentIntervalData  {@link ICountData}
   * @param previousIntervalData {@link ICountData}
   */
  private static void initializeHealthEvents(ICountData currentIntervalData,
                                             ICountData previousIntervalData) {
    // Without a previous interval, health event maps stay as the new record created them.
    if (previousIntervalData == null) {
      return;
    }
    // Every SystemStateType is visited, so health events of all states are carried over.
    Iterator<SystemStateType> iter = Arrays.asList(SystemStateType.values()).iterator();
    while (iter.hasNext()) {
      SystemStateType severity = iter.next();

      Map<EventDataKey, EventDataModel> prevIntervalHealthStatus = previousIntervalData
        .getStatus(severity).getHealthEventDataMap();
      // The per-entry copy is left to SeverityData.copyCountsForNewInterval; putAll then merges
      // the result into the current map, replacing equal keys.
      Map<EventDataKey, EventDataModel> currentHealthStatus = SeverityData
        .copyCountsForNewInterval(prevIntervalHealthStatus);
      currentIntervalData.getStatus(severity).getHealthEventDataMap().putAll(currentHealthStatus);
    }
  }

  /**
   * Call mark as new for histogram data initialized.
   *
   * @param currentIntervalData {@link ICountData}
   */
  private static void initializeObjectHistogram(ICountData currentIntervalData) {
    // getHistogramData must return a non-null object for every HistogramType, since each one is
    // marked new without a check.
    for (HistogramType type : HistogramType.values()) {
      currentIntervalData.getHistogramData(type).setAsNewRecord();
    }
  }
}
