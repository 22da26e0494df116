/*
 * Turns a device group's realtime shift count for a condition into system performance events, with
 * the shared flow taken from BaseConditionPostProcessor. The class overrides three event factories
 * and the moving-average calculation so that every event carries device-group event ids, the
 * DEVICEGROUP type, the group id as type id, and a configuration id mapped from the raw group
 * configuration. Each built event is then enriched with the group and system names from the cached
 * system configuration.
 */
package com.galrivio.il.analytics.data.processing.object.system;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.il.analytics.cache.ICacheService;
import com.galrivio.il.analytics.cache.IDeviceGroupConfigurationMappingService;
import com.galrivio.il.analytics.dao.entity.IRealtimeSystemPerformanceEvent;
import com.galrivio.il.analytics.dao.entity.builders.ISystemPerformanceEventBuilder;
import com.galrivio.il.analytics.data.processing.counters.IDeviceGroupCounter;
import com.galrivio.il.analytics.data.processing.object.BaseConditionPostProcessor;
import com.galrivio.il.analytics.data.system.IDeviceGroupConditionCountData;
import com.galrivio.il.analytics.model.AAPDeviceGroupDTO;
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
public class DeviceGroupConditionPostProcessor extends BaseConditionPostProcessor implements IDeviceGroupConditionPostProcessor {
    private static final Logger LOG = LoggerFactory.getLogger(DeviceGroupConditionPostProcessor.class);

    @Autowired
    private IDeviceGroupCounter counter;

    @Autowired
    private ICacheService cacheService;

    @Autowired
    private IDeviceGroupConfigurationMappingService deviceGroupConfigurationMappingService;

    /**
     * Returns without adding events when the counter has no count data for this group,
     * configuration and condition. Otherwise it passes the group id and configuration taken from
     * the returned data, not from the arguments.
     */
    @Override
    public void processCondition(ICacheKey cacheKey, final String deviceGroupId, final String deviceGroupConfiguration,
                                 final String conditionId, final Instant now, final Set<IRealtimeSystemPerformanceEvent> events)
            throws ResourceNotFoundException {
        final IDeviceGroupConditionCountData data = this.counter.getRealtimeShiftConditionCount(
                cacheKey, deviceGroupId, deviceGroupConfiguration, conditionId, now);

        if (data == null) {
            return;
        }

        this.processConditionAndGenerateEvents(cacheKey, data, now,
        data.getDeviceGroupId(), data.getDeviceGroupConfiguration(), events);
    }

    @Override
    protected IRealtimeSystemPerformanceEvent createConsecutiveNoReadSystemEvent(final ICacheKey cacheKey, final String conditionId, final String conditionName,
            final String conditionLevel, final String statisticId, final Instant now, final Integer currentNoReadCount,
            final Integer noReadThreshold, final String typeId, final String typeValue) {
        // The base builder receives the mapped configuration id in place of the raw type value;
        // the event id and type it sets are then replaced with the device-group ones.
        ISystemPerformanceEventBuilder builder = super.createNoReadThresholdReachedEvent(cacheKey,
                conditionId, conditionName, conditionLevel, statisticId, now,
                currentNoReadCount, noReadThreshold, typeId, deviceGroupConfigurationMappingService.getDeviceGroupConfigurationId(typeValue));
        builder.eventId(SystemEventEnum.DEVICEGROUP_CONSECUTIVE_NO_READ_LIMIT_EXCEEDED.getEventId().toString())
                .type(EventLevelEnum.DEVICEGROUP.name()).typeId(typeId);
        final IRealtimeSystemPerformanceEvent event = builder.build();
        this.addDeviceGroupProperties(event);
        return event;
    }

    @Override
    protected IRealtimeSystemPerformanceEvent createExpectedReadRateEvent(final ICacheKey cacheKey, final String conditionId, final String conditionName,
            final String conditionLevel, final String statisticId, final Float expectedReadRate, final Float actualReadRate,
            final Instant now, final String typeId, final String typeValue) {
        // Works like the consecutive no-read factory, but uses the base below-expected event with
        // the expected and actual read rates and the device-group below-expected event id.
        ISystemPerformanceEventBuilder builder = super.createStatFellBelowExpectedEvent(cacheKey,
                conditionId, conditionName, conditionLevel, statisticId, expectedReadRate, actualReadRate, now, typeId, deviceGroupConfigurationMappingService.getDeviceGroupConfigurationId(typeValue));

        builder.eventId(SystemEventEnum.DEVICEGROUP_STAT_FELL_BELOW_EXPECTED.getEventId().toString())
                .type(EventLevelEnum.DEVICEGROUP.name()).typeId(typeId);
        final IRealtimeSystemPerformanceEvent event = builder.build();
        this.addDeviceGroupProperties(event);
        return event;
    }

    @Override
    protected IRealtimeSystemPerformanceEvent createMovingAvgDeviationEvent(final ICacheKey cacheKey, final String conditionId, final String conditionName,
            final String conditionLevel, final String statisticId, final Instant captureTime, final Map<String, String> properties, final String typeId,
            final String typeValue) {
        // Starts from the generic base event with the given properties, then applies the
        // device-group moving-average deviation id and type.
        ISystemPerformanceEventBuilder builder = createEvent(cacheKey, conditionId,
                        conditionName, conditionLevel, statisticId, captureTime, properties, typeId, deviceGroupConfigurationMappingService.getDeviceGroupConfigurationId(typeValue));
        builder.eventId(SystemEventEnum.DEVICEGROUP_MOVING_AVG_READ_RATE_DEVIATION.getEventId().toString())
                .type(EventLevelEnum.DEVICEGROUP.name()).typeId(typeId);
        final IRealtimeSystemPerformanceEvent event = builder.build();
        this.addDeviceGroupProperties(event);
        return event;
    }

    /**
     * The caller's configuration is not used here. The group is read from the cache by its id, and
     * its stored configuration is mapped before the counter computes the average.
     */
    @Override
    protected Float calculateMovingAverageReadRate(final ICacheKey cacheKey, final String conditionName,
                                                   final String conditionId, final Instant now, final String typeId, final String statisticId)
            throws ResourceNotFoundException {
        final AAPDeviceGroupDTO group = this.cacheService.getDeviceGroup(cacheKey, typeId);
        return this.counter.calculateMovingAverageReadRate(cacheKey, typeId, deviceGroupConfigurationMappingService.getDeviceGroupConfigurationId(group.getDeviceGroupConfiguration()), conditionId, conditionName, statisticId, now);
    }

    /**
     * Adds device_group_name, system_label and system_name to the event's property map, using the
     * facility and system ids on the event to build the system cache key.
     */
    private void addDeviceGroupProperties(final IRealtimeSystemPerformanceEvent event) {
        try {
            final ICacheKey cacheKey = CacheKeyUtil.createSystemCacheKey(event.getFacilityId(), event.getSystemId());
            // The cached configuration is cast to AAPSystemConfigDTO, so a cached value of another
            // type fails with ClassCastException rather than being skipped.
            final AAPSystemConfigDTO system = (AAPSystemConfigDTO) this.getCacheService().getAAPConfiguration(cacheKey);
            if (system != null) {
                final AAPDeviceGroupDTO group = system.getDeviceGroup(event.getTypeId());
                event.getProperties().put("device_group_name", group.getDeviceGroupName());
                event.getProperties().put("system_label", system.getSystemLabel());
                event.getProperties().put("system_name", system.getSystemName());
            }
        } catch (ResourceNotFoundException e) {
            if (LOG.isErrorEnabled()) {
                LOG.error("Cannot locate system{} in cache", event.getSystemId());
            }

            if (LOG.isDebugEnabled()) {
                LOG.debug(e.getMessage(), e);
            }
        }
    }
}
