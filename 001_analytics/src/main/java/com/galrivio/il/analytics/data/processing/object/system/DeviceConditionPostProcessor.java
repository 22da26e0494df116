/*
 * Turns a device's realtime shift condition counts into system performance events.
 * processCondition fetches the device's count for one condition from the device counter, resolves
 * the device id through the cache service, and passes both to the base class's
 * processConditionAndGenerateEvents with the device number as the type value. The overridden hooks
 * supply the device-specific parts. Each event hook takes the builder prepared by the base class,
 * sets a device-level event id, the DEVICE level and the type id, then builds the event and adds
 * device and system names from cached configuration. The moving average read rate is delegated to
 * the device counter.
 */
package com.galrivio.il.analytics.data.processing.object.system;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.il.analytics.cache.ICacheService;
import com.galrivio.il.analytics.dao.entity.IRealtimeSystemPerformanceEvent;
import com.galrivio.il.analytics.dao.entity.builders.ISystemPerformanceEventBuilder;
import com.galrivio.il.analytics.data.processing.counters.IDeviceCounter;
import com.galrivio.il.analytics.data.processing.object.BaseConditionPostProcessor;
import com.galrivio.il.analytics.data.system.IDeviceConditionCountData;
import com.galrivio.il.analytics.model.AAPDeviceDTO;
import com.galrivio.il.analytics.model.AAPSystemConfigDTO;
import com.galrivio.il.commons.cache.CacheKeyUtil;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.model.global.enums.EventLevelEnum;
import com.galrivio.il.commons.model.global.enums.SystemEventEnum;

import java.time.Instant;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DeviceConditionPostProcessor extends BaseConditionPostProcessor
    implements IDeviceConditionPostProcessor {

  private static final Logger LOGGER =
      LoggerFactory.getLogger(DeviceConditionPostProcessor.class);

  /**
   * Supplies per-device condition counts and moving average read rates.
   */
  @Autowired private IDeviceCounter counter;

  /**
   * Resolves a device number to its device id for the cache key.
   */
  @Autowired private ICacheService cacheService;

  @Override
  public void processCondition(
      final ICacheKey cacheKey,
      final Integer deviceNumber,
      final String conditionId,
      final Instant now,
      final Set<IRealtimeSystemPerformanceEvent> events)
      throws ResourceNotFoundException {
    final IDeviceConditionCountData data =
        counter.getRealtimeShiftConditionCount(cacheKey, deviceNumber, conditionId, now);
    // A null count means there is nothing to evaluate for this device and condition, so the event
    // set is left untouched.
    if (data == null) {
      return;
    }
    // The device number is used twice: to resolve deviceId and, as a string, as the type value for
    // the events.
    String deviceId = cacheService.getDeviceId(cacheKey, data.getDeviceNumber());
    processConditionAndGenerateEvents(
            cacheKey, data, now, deviceId, String.valueOf(data.getDeviceNumber()), events);
  }

  @Override
  protected IRealtimeSystemPerformanceEvent createConsecutiveNoReadSystemEvent(
      ICacheKey cacheKey,
      String conditionId,
      String conditionName,
      String conditionLevel,
      String statisticId,
      Instant now,
      Integer currentNoReadCount,
      Integer noReadThreshold,
      String typeId,
      String typeValue) {
    ISystemPerformanceEventBuilder builder =
        super.createNoReadThresholdReachedEvent(
            cacheKey,
            conditionId,
            conditionName,
            conditionLevel,
            statisticId,
            now,
            currentNoReadCount,
            noReadThreshold,
            typeId,
            typeValue);
    // Applied to the builder returned by the base class, marking the event as a device-level
    // consecutive no-read event for this type id.
    builder
        .eventId(SystemEventEnum.DEVICE_CONSECUTIVE_NO_READ_LIMIT_EXCEEDED.getEventId().toString())
        .type(EventLevelEnum.DEVICE.name())
        .typeId(typeId);
    IRealtimeSystemPerformanceEvent event = builder.build();
    // Enrichment runs after build, so the names are written into the built event's property map.
    addDeviceProperties(event);
    return event;
  }

  @Override
  protected IRealtimeSystemPerformanceEvent createExpectedReadRateEvent(
      ICacheKey cacheKey,
      String conditionId,
      String conditionName,
      String conditionLevel,
      String statisticId,
      Float expectedReadRate,
      Float actualReadRate,
      Instant now,
      String typeId,
      String typeValue) {
    ISystemPerformanceEventBuilder builder =
        super.createStatFellBelowExpectedEvent(
            cacheKey,
            conditionId,
            conditionName,
            conditionLevel,
            statisticId,
            expectedReadRate,
            actualReadRate,
            now,
            typeId,
            typeValue);

    // Same pattern as the no-read hook, but with the event id for a device statistic falling below
    // the expected read rate.
    builder
        .eventId(SystemEventEnum.DEVICE_STAT_FELL_BELOW_EXPECTED.getEventId().toString())
        .type(EventLevelEnum.DEVICE.name())
        .typeId(typeId);

    IRealtimeSystemPerformanceEvent event = builder.build();
    addDeviceProperties(event);
    return event;
  }

  @Override
  protected IRealtimeSystemPerformanceEvent createMovingAvgDeviationEvent(
          ICacheKey cacheKey,
          String conditionId,
          String conditionName,
          String conditionLevel,
          String statisticId,
          Instant captureTime,
          Map<String, String> properties,
          String typeId,
          String typeValue) {
    ISystemPerformanceEventBuilder builder =
            super.createEvent(
                    cacheKey,
                    conditionId,
                    conditionName,
                    conditionLevel,
                    statisticId,
                    captureTime,
                    properties,
                    typeId,
                    typeValue);

    // The properties map comes in from the caller unchanged; only the event id, level and type id
    // are set here.
    builder
            .eventId(SystemEventEnum.DEVICE_MOVING_AVG_READ_RATE_DEVIATION.getEventId().toString())
            .type(EventLevelEnum.DEVICE.name())
            .typeId(typeId);

    IRealtimeSystemPerformanceEvent event = builder.build();
    addDeviceProperties(event);
    return event;
  }

  @Override
  protected Float calculateMovingAverageReadRate(
          ICacheKey cacheKey, String conditionName, String conditionId, Instant now,
          String typeId, String statisticId)
          throws ResourceNotFoundException {
    // The counter takes typeId before conditionName, unlike this method's parameter order. typeId
    // is the same value that addDeviceProperties later uses as the device key.
    return counter.calculateMovingAverageReadRate(cacheKey, typeId, conditionName, conditionId, statisticId, now);
  }

  /**
   * Looks up the system configuration cached for the event's facility and system ids. It copies
   * the device name found by the event's type id, plus the system label and name, into the event's
   * properties.
   */
  private void addDeviceProperties(final IRealtimeSystemPerformanceEvent event) {
    try {
      ICacheKey cacheKey =
          CacheKeyUtil.createSystemCacheKey(event.getFacilityId(), event.getSystemId());

      AAPSystemConfigDTO system = (AAPSystemConfigDTO) getCacheService().getAAPConfiguration(cacheKey);
      // A null configuration leaves the event without these properties.
      if (system != null) {
        AAPDeviceDTO device = system.getDevice(event.getTypeId());

        event.getProperties().put("device name", device.getDeviceName());
        event.getProperties().put("system_label", system.getSystemLabel());
        event.getProperties().put("system_name", system.getSystemName());
      }
    } catch (ResourceNotFoundException e) {
      // The lookup failure is not rethrown, so the create hooks still return the built event, just
      // without device and system names.
      if (LOGGER.isErrorEnabled()) {
        LOGGER.info("Cannot locate system{} in cache", event.getSystemId());
      }

      if (LOGGER.isDebugEnabled()) {
        LOGGER.debug(e.getMessage(), e);
      }
    }
  }
}
