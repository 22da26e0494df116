/*
 * Fills interval, shift and real-time-shift count data for a system from stored event records.
 * Performance events for a system, device or device group first reuse the WARNING entries already
 * held in the original count data, moving them into the new data. If any entry is missing, that
 * whole level is rebuilt from the last recorded shift-level events plus the real-time events since
 * then, and each configured event ID gets at least a zero entry. Health status follows the same
 * two stages. Counts only go to a bucket when an event's last occurrence falls inside that
 * bucket's window.
 */
package com.galrivio.il.analytics.data.system;

import com.galrivio.il.analytics.batch.IInterval;
import com.galrivio.il.analytics.cache.IDeviceGroupConfigurationMappingService;
import com.galrivio.il.analytics.data.ICountData;
import com.galrivio.il.analytics.data.ISeverityData;
import com.galrivio.il.analytics.model.AAPBaseConfigurationDTO;
import com.galrivio.il.analytics.model.AAPDeviceDTO;
import com.galrivio.il.analytics.model.AAPDeviceGroupDTO;
import com.galrivio.il.analytics.model.AAPStatisticsDTO;
import com.galrivio.il.analytics.model.AAPSystemConfigDTO;
import com.galrivio.il.analytics.service.ISystemHealthEventsService;
import com.galrivio.il.analytics.service.ISystemPerformanceEventsService;
import com.galrivio.il.commons.cache.CacheKeyUtil;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.dao.entity.EventDataKey;
import com.galrivio.il.commons.dao.entity.EventDataModel;
import com.galrivio.il.commons.dao.entity.IRealtimeSystemHealthEvents;
import com.galrivio.il.commons.dao.entity.IShiftLevelHealthEvents;
import com.galrivio.il.commons.dao.entity.IShiftLevelPerformanceEvents;
import com.galrivio.il.commons.dao.entity.PerformanceEventDataKey;
import com.galrivio.il.commons.model.global.enums.EventLevelEnum;
import com.galrivio.il.commons.model.global.enums.SystemEventEnum;
import com.galrivio.il.commons.type.SystemStateType;

import java.time.Instant;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * The Class system status data loader which loads the data from the DB records and maintains the structure of the
 * System or Facility Status Data.
 *
 */
@Component
public class SystemStatusDataLoader implements ISystemStatusDataLoader {

  /** The Constant LOGGER. */
  private static final Logger LOGGER = LoggerFactory.getLogger(SystemStatusDataLoader.class);

  /** The performance event service. */
  @Autowired
  private ISystemPerformanceEventsService performanceEventService;

  /** The health events service. */
  @Autowired
  private ISystemHealthEventsService healthEventsService;

  /** gets DeviceGroup Configuration */
  @Autowired
  private IDeviceGroupConfigurationMappingService deviceGroupConfigurationMappingService;

  /**
   * {@inheritDoc}
   */
  @Override
  public void loadSystemEvents(final ICountData origIntervalData, final ICountData origShiftData,
      final ICountData origRealTimeShiftData, final ICountData newIntervalData, final ICountData newShiftData,
      final ICountData newRealTimeShiftData, final AAPBaseConfigurationDTO configuration,
      final AAPStatisticsDTO statistic) {

    // Only system configurations are handled; any other configuration type, or null, leaves the
    // new data untouched.
    if (!(configuration instanceof AAPSystemConfigDTO)) {
      return;
    }

    final AAPSystemConfigDTO system = (AAPSystemConfigDTO) configuration;
    // The builder fixes every key field except the event ID, which loadPerformanceEvents sets per
    // event; the condition level is stored in its string form, so a null condition level throws
    // here.
    final PerformanceEventDataKey.Builder eventBuilder =
        new PerformanceEventDataKey.Builder().conditionId(statistic.getConditionId())
            .conditionName(statistic.getConditionName()).statisticId(statistic.getStatisticId())
            .type(EventLevelEnum.SYSTEM).typeId(system.getSystemId()).typeValue(system.getSystemName())
            .conditionLevel(statistic.getConditionLevel().toString());

    loadPerformanceEvents(origIntervalData, origShiftData, origRealTimeShiftData, newIntervalData, newShiftData,
        newRealTimeShiftData, eventBuilder);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void loadDeviceEvents(final ICountData origIntervalData, final ICountData origShiftData,
      final ICountData origRealTimeShiftData, final ICountData newIntervalData, final ICountData newShiftData,
      final ICountData newRealTimeShiftData, final AAPBaseConfigurationDTO configuration, final AAPDeviceDTO device,
      final AAPStatisticsDTO statistic) {

    // The configuration is only type-checked; the key is built from the device's ID and number,
    // not from the system.
    if (!(configuration instanceof AAPSystemConfigDTO)) {
      return;
    }

    final PerformanceEventDataKey.Builder eventBuilder = new PerformanceEventDataKey.Builder()
        .conditionId(statistic.getConditionId()).conditionName(statistic.getConditionName())
        .statisticId(statistic.getStatisticId()).type(EventLevelEnum.DEVICE).typeId(device.getDeviceId())
        .typeValue(device.getDeviceNumber()).conditionLevel(statistic.getConditionLevel().toString());

    loadPerformanceEvents(origIntervalData, origShiftData, origRealTimeShiftData, newIntervalData, newShiftData,
        newRealTimeShiftData, eventBuilder);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void loadDeviceGroupEvents(final ICountData origIntervalData, final ICountData origShiftData,
      final ICountData origRealTimeShiftData, final ICountData newIntervalData, final ICountData newShiftData,
      final ICountData newRealTimeShiftData, final AAPBaseConfigurationDTO configuration,
      final AAPDeviceGroupDTO deviceGroup, final AAPStatisticsDTO statistic) {

    if (!(configuration instanceof AAPSystemConfigDTO)) {
      return;
    }

    // The device group's key value is the configuration ID that the mapping service returns for
    // the group's configuration, not a name.
    final PerformanceEventDataKey.Builder eventBuilder = new PerformanceEventDataKey.Builder()
        .conditionId(statistic.getConditionId()).conditionName(statistic.getConditionName())
        .statisticId(statistic.getStatisticId()).type(EventLevelEnum.DEVICEGROUP)
        .typeId(deviceGroup.getDeviceGroupId())
        .typeValue(deviceGroupConfigurationMappingService
            .getDeviceGroupConfigurationId(deviceGroup.getDeviceGroupConfiguration()))
        .conditionLevel(statistic.getConditionLevel().toString());

    loadPerformanceEvents(origIntervalData, origShiftData, origRealTimeShiftData, newIntervalData, newShiftData,
        newRealTimeShiftData, eventBuilder);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void loadHealthStatus(final AAPBaseConfigurationDTO configuration, final ICountData intervalData,
      final ICountData shiftData, final ICountData realTimeShiftData, final boolean isStartUp) {

    if (!(configuration instanceof AAPSystemConfigDTO)) {
      return;
    }

    final AAPSystemConfigDTO system = (AAPSystemConfigDTO) configuration;
    // intervalData is required because its interval bounds the real-time query; without it nothing
    // is loaded.
    if ((system == null) || (intervalData == null)) {
      return;
    }

    // The cache key identifies the system within its facility and scopes every health event query
    // below.
    final ICacheKey cacheKey = CacheKeyUtil.createSystemCacheKey(system.getFacilityId(), system.getSystemId());

    final IInterval currentInterval = intervalData.getInterval();
    // Without real-time shift data there is no shift window, so the aggregated stage is skipped
    // and the real-time query starts at the interval start.
    final IInterval realtimeShift = realTimeShiftData != null ? realTimeShiftData.getInterval() : null;

    // Shift-level events are only fetched when some shift has been aggregated; isStartUp is passed
    // through to the service.
    final Instant lastAggregatedShift = healthEventsService.getLastAggregatedShift(cacheKey);
    final List<IShiftLevelHealthEvents> shiftEvents =
        lastAggregatedShift != null ? healthEventsService.getHealthEventsForShift(cacheKey, lastAggregatedShift,
            isStartUp) : null;

    Instant lastUpdatedTime = null;
    if ((shiftEvents != null) && (realtimeShift != null)) {
      // The aggregated shift counts as current when its time is at or after the real-time shift
      // start; only then are its shift-level counts added to the two shift buckets.
      final boolean isCurrentShift = lastAggregatedShift.compareTo(realtimeShift.getStart()) >= 0;

      for (IShiftLevelHealthEvents event : shiftEvents) {

        // Each event's severity name selects the SystemStateType bucket; valueOf throws if the
        // name matches no constant.
        updateHealthEventCounts(event, realTimeShiftData.getStatus(SystemStateType.valueOf(event.getSeverity())),
            isCurrentShift);
        updateHealthEventCounts(event, shiftData.getStatus(SystemStateType.valueOf(event.getSeverity())),
            isCurrentShift);

        // Aggregated shift data belongs to earlier intervals, so no current counts go to this interval.
        updateHealthEventCounts(event, intervalData.getStatus(SystemStateType.valueOf(event.getSeverity())), false);

        // After the loop this holds the last update time of the final event in list order, which
        // is not necessarily the latest one.
        lastUpdatedTime = event.getLastUpdatedTime();
      }
    }

    Instant startTime = currentInterval.getStart();
    if (realtimeShift != null) {
      // The real-time query resumes where aggregation stopped but never before the shift start.
      // Example: a shift starting 06:00 with a last update of 09:40 gives 09:40; a last update of
      // 05:30, or none, gives 06:00.
      startTime =
          lastUpdatedTime == null || lastUpdatedTime.isBefore(realtimeShift.getStart()) ? realtimeShift.getStart()
              : lastUpdatedTime;
    }

    // Records are read from that start up to the current interval end.
    final List<IRealtimeSystemHealthEvents> nonAggregatedEvents =
        healthEventsService.getHealthEventsInRange(cacheKey, startTime, currentInterval.getEnd());

    for (IRealtimeSystemHealthEvents event : nonAggregatedEvents) {

      // An event with no last occurrence time adds no counts anywhere, though its entry and
      // descriptive fields are still written.
      final boolean includeIntervalCounts = (event.getLastOccurrenceTime() == null) ? false : !event
          .getLastOccurrenceTime().isBefore(currentInterval.getStart());

      if ((realTimeShiftData != null) && (realtimeShift != null)) {
        final boolean includeShiftCounts =
            (event.getLastOccurrenceTime() == null) ? false : !event.getLastOccurrenceTime().isBefore(
                realtimeShift.getStart());
        updateHealthEventCounts(event, realTimeShiftData.getStatus(SystemStateType.valueOf(event.getSeverity())),
            includeShiftCounts);
        // shiftData skips counts that already go to the interval. Example: shift 06:00, interval
        // 10:00 to 10:15; a last occurrence at 10:05 counts in the interval and the real-time
        // shift, while one at 09:30 counts in shiftData and the real-time shift.
        updateHealthEventCounts(event, shiftData.getStatus(SystemStateType.valueOf(event.getSeverity())),
            includeShiftCounts && !includeIntervalCounts);
      }

      updateHealthEventCounts(event, intervalData.getStatus(SystemStateType.valueOf(event.getSeverity())),
          includeIntervalCounts);
    }

  }

  /**
   * Method which updates the counts from the realtime event record to System or Facility Count Data
   * 
   * @param event
   *          the event
   * @param data
   *          the data
   * @param includeCurrentCounts
   *          the include current counts
   */
  private void updateHealthEventCounts(final IRealtimeSystemHealthEvents event, final ISeverityData data,
      final boolean includeCurrentCounts) {

    // Entries are grouped by severity, device number and error ID, so repeated records of one
    // error on one device share a model.
    final EventDataKey key =
        new EventDataKey(event.getSeverity(), event.getDeviceNumber(), event.getErrorId());
    final Map<EventDataKey, EventDataModel> healthStatus = data.getHealthEventDataMap();

    // A missing key gets a zero-count model so the updates below always find one.
    if (!healthStatus.containsKey(key)) {
      healthStatus.put(key, new EventDataModel(0L, null));
    }

    final EventDataModel model = healthStatus.get(key);
    // The description and first occurrence time are overwritten by each record, so the last record
    // applied sets them.
    model.setErrorDesc(event.getErrorDescription());
    model.setFirstOccurenceTime(event.getFirstOccurrenceTime());

    // Keeps the earliest acquired time seen: it is set when none is stored or when this record's
    // acquired time is earlier; a record without an acquired time falls back to its first
    // occurrence time, but only when nothing is stored yet.
    if (model.getFirstOccurenceAcquiredTime() == null
        || (event.getAcquiredTime() != null && model.getFirstOccurenceAcquiredTime().isAfter(event.getAcquiredTime()))) {

      model.setFirstOccurenceAcquiredTime(event.getAcquiredTime() == null ? event.getFirstOccurrenceTime() : event
          .getAcquiredTime());
    }

    if (includeCurrentCounts) {
      // incrementCount takes the last occurrence time and returns a flag; the last occurrence
      // acquired time only moves when it is true, while the data's severity count below is raised
      // either way.
      if (model.incrementCount(event.getLastOccurrenceTime())) {
        model.setLastOccurrenceAcquiredTime(event.getAcquiredTime() == null ? event.getLastOccurrenceTime() : event
            .getAcquiredTime());
      }
      data.incrementSeverityCount();
    }

    // Total Occurrence can be sum of all previous occurrences
    model.setTotalCountMscRead(event.getTotalOccurrenceMscRead());
    // The model was changed in place; this put stores the same instance again.
    healthStatus.put(key, model);
  }

  /**
   * Method which updates the counts from the shift event record to System or Facility Count Data
   * 
   * @param event
   *          the event
   * @param data
   *          the data
   * @param includeCurrentCounts
   *          the include current counts
   */
  private void updateHealthEventCounts(final IShiftLevelHealthEvents event, final ISeverityData data,
      final boolean includeCurrentCounts) {

    final EventDataKey key =
        new EventDataKey(event.getSeverity(), event.getDeviceNumber(), event.getErrorId());

    final Map<EventDataKey, EventDataModel> healthStatus = data.getHealthEventDataMap();
    if (!healthStatus.containsKey(key)) {
      healthStatus.put(key, new EventDataModel(0L, null));
    }

    final EventDataModel model = healthStatus.get(key);

    // Current Count can be sum of all previous occurrences
    if (includeCurrentCounts) {
      // Shift-level counts are added to the model and to the data's severity total, so applying
      // several shift records accumulates.
      model.setCurrentCount(model.getCurrentCount() + event.getShiftLevelCount());
      data.setSeverityCount(data.getSeverityCount() + event.getShiftLevelCount());
    }

    model.setErrorDesc(event.getErrorDescription());

    // First Occurrence time should be first event time
    model.setFirstOccurenceTime(event.getFirstOccurrenceTime());
    // Acquired times fall back to the matching occurrence times when the record has none.
    model.setFirstOccurenceAcquiredTime((event.getFirstOccurrenceAcquiredTime() != null) ? event
        .getFirstOccurrenceAcquiredTime() : event.getFirstOccurrenceTime());

    // Last Occurrence should be the last event
    model.setLastOccurrenceTime(event.getLastOccurrenceTime());
    model.setLastOccurrenceAcquiredTime((event.getLastOccurrenceAcquiredTime() != null) ? event
        .getLastOccurrenceAcquiredTime() : event.getLastOccurrenceTime());

    // Total Occurrence can be sum of all previous occurrences
    if (event.getTotalCount() != null) {
      model.setTotalCount(event.getTotalCount());
    } else {
      // Null totals reset the model to zero instead of keeping an earlier value; the MSC total
      // below follows the same rule.
      model.setTotalCount(0L);
    }

    if (event.getTotalCountMsc() != null) {
      model.setTotalCountMscRead(event.getTotalCountMsc());
    } else {
      model.setTotalCountMscRead(0L);
    }

    healthStatus.put(key, model);
  }

  /**
   * Load performance events.
   *
   * @param origIntervalData
   *          the orig interval data
   * @param origShiftData
   *          the orig shift data
   * @param origRealTimeShiftData
   *          the orig real time shift data
   * @param newIntervalData
   *          the new interval data
   * @param newShiftData
   *          the new shift data
   * @param newRealTimeShiftData
   *          the new real time shift data
   * @param eventBuilder
   *          the event builder
   */
  private void loadPerformanceEvents(final ICountData origIntervalData, final ICountData origShiftData,
      final ICountData origRealTimeShiftData, final ICountData newIntervalData, final ICountData newShiftData,
      final ICountData newRealTimeShiftData, final PerformanceEventDataKey.Builder eventBuilder) {

    // Event IDs come from the level set on the builder; the builder is reused, so each iteration
    // overwrites its event ID before building the key.
    for (Integer eventId : SystemEventEnum.getEventByLevel(eventBuilder.getType())) {

      final PerformanceEventDataKey eventKey = eventBuilder.eventId(Integer.toString(eventId)).build();
      // Performance events are only kept in the WARNING bucket throughout this class.
      EventDataModel origIntervalEvents = origIntervalData.getPerformanceEvents(SystemStateType.WARNING, eventKey);
      EventDataModel origShiftEvents = origShiftData.getPerformanceEvents(SystemStateType.WARNING, eventKey);
      EventDataModel origRealTimeShiftEvents =
          origRealTimeShiftData.getPerformanceEvents(SystemStateType.WARNING, eventKey);

      // When all three original buckets hold the key, the models move to the new data and are
      // removed from the original, so a later call will not find them there.
      if ((origIntervalEvents != null) && (origShiftEvents != null) && (origRealTimeShiftEvents != null)) {

        newIntervalData.getStatus(SystemStateType.WARNING).getPerformanceEventDataMap()
            .put(eventKey, origIntervalEvents);
        newShiftData.getStatus(SystemStateType.WARNING).getPerformanceEventDataMap().put(eventKey, origShiftEvents);
        newRealTimeShiftData.getStatus(SystemStateType.WARNING).getPerformanceEventDataMap()
            .put(eventKey, origRealTimeShiftEvents);

        origIntervalData.getStatus(SystemStateType.WARNING).getPerformanceEventDataMap().remove(eventKey);
        origShiftData.getStatus(SystemStateType.WARNING).getPerformanceEventDataMap().remove(eventKey);
        origRealTimeShiftData.getStatus(SystemStateType.WARNING).getPerformanceEventDataMap().remove(eventKey);

      } else {
        // A miss in any bucket rebuilds every event ID of this level from the data store and ends
        // the loop; the original shift data is not consulted there. Entries moved for earlier IDs
        // stay in the new maps, and the store path updates or keeps them instead of replacing
        // them.
        loadEventsFromDataStore(origIntervalData, origRealTimeShiftData, newIntervalData, newShiftData,
            newRealTimeShiftData, eventBuilder);
        break;
      }
    }
  }

  /**
   * Load events from data store.
   *
   * @param origIntervalData
   *          the orig interval data
   * @param origRealTimeShiftData
   *          the orig real time shift data
   * @param newIntervalData
   *          the new interval data
   * @param newShiftData
   *          the new shift data
   * @param newRealTimeShiftData
   *          the new real time shift data
   * @param eventBuilder
   *          the event builder
   */
  private void loadEventsFromDataStore(final ICountData origIntervalData, final ICountData origRealTimeShiftData,
      final ICountData newIntervalData, final ICountData newShiftData, final ICountData newRealTimeShiftData,
      final PerformanceEventDataKey.Builder eventBuilder) {

    // The interval end bounds the real-time query, and its start separates interval counts from
    // shift counts.
    final IInterval currentInterval = origIntervalData.getInterval();
    // The shift window comes from the original real-time shift data; without it no window exists
    // and nothing is loaded.
    final IInterval currentShift = origRealTimeShiftData != null ? origRealTimeShiftData.getInterval() : null;

    if (currentShift == null) {
      LOGGER.warn("Current shift is null, can not load events from the data store");
      return;
    }

    // Records are looked up by the original interval data's cache key and the builder's level and
    // condition fields.
    final List<IShiftLevelPerformanceEvents> lastRecordedEvents =
        performanceEventService.getLastRecordedSystemPerformanceEvents(origIntervalData.getCacheKey(), eventBuilder);

    Instant lastUpdatedTime = null;
    if (!CollectionUtils.isEmpty(lastRecordedEvents)) {
      for (IShiftLevelPerformanceEvents event : lastRecordedEvents) {

        // A record is current when its shift starts at or after the current shift start; a missing
        // shift start counts as not current.
        boolean isCurrentShift =
            event.getShiftStartTime() != null && !event.getShiftStartTime().isBefore(currentShift.getStart());

        // Shift-level counts reach both shift buckets only for the current shift; the interval
        // below receives times and totals only.
        updateCounts(eventBuilder, event, newShiftData.getStatus(SystemStateType.WARNING), isCurrentShift);
        updateCounts(eventBuilder, event, newRealTimeShiftData.getStatus(SystemStateType.WARNING), isCurrentShift);

        // Recorded shift data belongs to earlier intervals, so no current counts go to this interval.
        updateCounts(eventBuilder, event, newIntervalData.getStatus(SystemStateType.WARNING), false);

        // Ends as the last update time of the final record in list order.
        lastUpdatedTime = event.getLastUpdatedTime();
      }
    }

    // Real-time events are read from the later of that time and the shift start. Example: shift
    // 06:00 with a last update of 08:20 gives 08:20; 05:00, or none, gives 06:00.
    final Instant startTime =
        lastUpdatedTime != null && lastUpdatedTime.isAfter(currentShift.getStart()) ? lastUpdatedTime : currentShift
            .getStart();

    // The service returns real-time events already grouped per key, each model carrying the
    // current count that updateCounts adds.
    final Map<PerformanceEventDataKey, EventDataModel> nonAggregatedEvents =
        performanceEventService.getAggregatedRealTimeEvents(origIntervalData.getCacheKey(), eventBuilder, startTime,
            currentInterval.getEnd());

    if (!CollectionUtils.isEmpty(nonAggregatedEvents)) {
      nonAggregatedEvents
          .forEach((key, counts) -> {

            // Counts are added for both SHIFT and INTERVAL from the real time data.
            // But only current counts are added for INTERVAL
            final boolean includeCountsToInterval =
                (counts.getLastOccurrenceTime() == null) ? false : !counts.getLastOccurrenceTime().isBefore(
                    currentInterval.getStart());

            // The interval takes counts from its own window, the real-time shift takes every count
            // since the shift start, and the shift bucket only those outside the interval; a null
            // last occurrence adds no counts.
            final boolean includeCountsToShift =
                (counts.getLastOccurrenceTime() == null) ? false : !counts.getLastOccurrenceTime().isBefore(
                    currentShift.getStart());

            updateCounts(key, counts, newIntervalData.getStatus(SystemStateType.WARNING), includeCountsToInterval);
            updateCounts(key, counts, newShiftData.getStatus(SystemStateType.WARNING), !includeCountsToInterval
                && includeCountsToShift);
            updateCounts(key, counts, newRealTimeShiftData.getStatus(SystemStateType.WARNING), includeCountsToShift);
          });
    }

    // Add all the events to model from configuration which has zero occurrence as per the database as well
    for (Integer eventId : SystemEventEnum.getEventByLevel(eventBuilder.getType())) {

      // The builder's event ID is overwritten again here, and only keys absent from a bucket get a
      // zero-count model.
      final PerformanceEventDataKey key = eventBuilder.eventId(Integer.toString(eventId)).build();

      if (!newIntervalData.getStatus(SystemStateType.WARNING).getPerformanceEventDataMap().containsKey(key)) {
        newIntervalData.getStatus(SystemStateType.WARNING).getPerformanceEventDataMap()
            .put(key, new EventDataModel(0L, null));
      }

      if (!newShiftData.getStatus(SystemStateType.WARNING).getPerformanceEventDataMap().containsKey(key)) {
        newShiftData.getStatus(SystemStateType.WARNING).getPerformanceEventDataMap()
            .put(key, new EventDataModel(0L, null));
      }

      if (!newRealTimeShiftData.getStatus(SystemStateType.WARNING).getPerformanceEventDataMap().containsKey(key)) {
        newRealTimeShiftData.getStatus(SystemStateType.WARNING).getPerformanceEventDataMap()
            .put(key, new EventDataModel(0L, null));
      }
    }
  }

  /**
   * Update counts from the shift events record to the System or Facility Count Data.
   * 
   * @param builder
   *          the builder
   * @param event
   *          the event
   * @param data
   *          the data
   * @param includeCurrentCounts
   *          the include current counts
   */
  private void updateCounts(final PerformanceEventDataKey.Builder builder, final IShiftLevelPerformanceEvents event,
      final ISeverityData data, final boolean includeCurrentCounts) {

    // The key takes the level and condition fields from the builder but the event ID from the
    // record, so records for different event IDs land in separate entries.
    final PerformanceEventDataKey key =
        new PerformanceEventDataKey(builder.getType().name(), builder.getTypeId(), builder.getTypeValue(),
            event.getEventId(), builder.getConditionId(), builder.getConditionName(), builder.getConditionLevel(),
            builder.getStatisticId());

    final Map<PerformanceEventDataKey, EventDataModel> perfStatus = data.getPerformanceEventDataMap();
    if (!data.getPerformanceEventDataMap().containsKey(key)) {
      perfStatus.put(key, new EventDataModel(0L, null));
    }

    final EventDataModel model = perfStatus.get(key);

    // Null times in the record keep whatever the model already holds.
    if (event.getFirstOccurrenceTime() != null) {
      model.setFirstOccurenceTime(event.getFirstOccurrenceTime());
    }

    // Last occurrence should be last event time
    if (event.getLastOccurrenceTime() != null) {
      model.setLastOccurrenceTime(event.getLastOccurrenceTime());
    }

    // The total count is copied on every call, overwriting any earlier value.
    model.setTotalCount(event.getTotalCount());

    // Current Count can be sum of all previous occurrences
    if (includeCurrentCounts) {
      // The current count is replaced by the shift-level count, not added to it; the aggregated
      // real-time update later adds on top of this value.
      model.setCurrentCount(event.getShiftLevelCount());
    }
  }

  /**
   * Update counts from the aggregated real time events to the System or Facility Count Data.
   * 
   * @param key
   *          the key
   * @param event
   *          the event
   * @param data
   *          the data
   * @param includeCurrentCounts
   *          the include current counts
   */
  private void updateCounts(final PerformanceEventDataKey key, final EventDataModel event, final ISeverityData data,
      final boolean includeCurrentCounts) {

    // Entries are created the same way as in the shift-level version, but keyed directly by the
    // service's key.
    final Map<PerformanceEventDataKey, EventDataModel> perfStatus = data.getPerformanceEventDataMap();
    if (!data.getPerformanceEventDataMap().containsKey(key)) {
      perfStatus.put(key, new EventDataModel(0L, null));
    }

    final EventDataModel model = perfStatus.get(key);

    if (event.getFirstOccurenceTime() != null) {
      model.setFirstOccurenceTime(event.getFirstOccurenceTime());
    }

    // Last occurrence should be last event time
    if (event.getLastOccurrenceTime() != null) {
      model.setLastOccurrenceTime(event.getLastOccurrenceTime());
    }

    // Current Count can be sum of all previous occurrences
    if (includeCurrentCounts) {
      // Both totals grow by the event's current count. Example: a model with total 5 and current 2
      // plus an event with current 3 gives total 8 and current 5. Without the flag only the times
      // change.
      model.setTotalCount(model.getTotalCount() + event.getCurrentCount());
      model.setCurrentCount(model.getCurrentCount() + event.getCurrentCount());
    }
  }

}
