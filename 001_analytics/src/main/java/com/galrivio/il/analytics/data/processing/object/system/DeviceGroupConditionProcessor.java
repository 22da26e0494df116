/*
 * Maps the devices in one barcode condition record to their device groups and records the
 * condition once for each distinct group. It first merges every device's group-to-configuration
 * map from the cache into a single map. Then, for each group, it increments the group counter,
 * adds a BLC-level group read-rate row to the caller's set and runs every group post-processor,
 * which may add events. Exclusivity depends on the number of distinct groups, not devices.
 */
package com.galrivio.il.analytics.data.processing.object.system;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.as.models.common.v1.enums.EvaluationConditionLevel;
import com.galrivio.il.analytics.cache.ICacheService;
import com.galrivio.il.analytics.cache.IDeviceGroupConfigurationMappingService;
import com.galrivio.il.analytics.dao.entity.IRealtimeDeviceGroupReadRate;
import com.galrivio.il.analytics.dao.entity.IRealtimeSystemPerformanceEvent;
import com.galrivio.il.analytics.dao.entity.builders.IRealtimeDeviceGroupReadRateBuilder;
import com.galrivio.il.analytics.data.processing.counters.IDeviceGroupCounter;
import com.galrivio.il.commons.cache.ICacheKey;

import java.time.Instant;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Default Device Group Condition Processor
 */
@Component
public class DeviceGroupConditionProcessor implements IDeviceGroupBarcodeConditionProcessor,
    ApplicationContextAware {

    @Autowired
    private IDeviceGroupCounter counter;

    @Autowired
    private ICacheService cache;

    @Autowired
    private IDeviceGroupConfigurationMappingService deviceGroupConfigurationMappingService;

    private ApplicationContext applicationContext;

    /**
     * Package-private and set through setPostProcessors; iterated once per distinct group.
     */
    List<IDeviceGroupConditionPostProcessor> postProcessors;

    @Autowired
    public void setPostProcessors(List<IDeviceGroupConditionPostProcessor> postProcessors) {
        this.postProcessors = postProcessors;
    }

    @Override
    public void processCondition(ICacheKey cacheKey, String conditionName, Set<String> devices,
                                 Instant now, Set<IRealtimeDeviceGroupReadRate> deviceGroupReadRates, Set<IRealtimeSystemPerformanceEvent> events, Integer seqNb) throws ResourceNotFoundException {
        // Keyed by group id, so a group reached through several devices is processed once, and a
        // later device's configuration overwrites an earlier one for the same id.
        Map<String, String> deviceGroups = new HashMap<>();

        for (String device : devices) {
            // Integer.valueOf throws NumberFormatException on a non-numeric device and aborts the
            // whole record.
            Integer deviceNumber = Integer.valueOf(device);
            Map<String, String> deviceGroupConfig = cache.getDeviceGroups(cacheKey, deviceNumber);
            if (deviceGroupConfig != null && !deviceGroupConfig.isEmpty()) {
                deviceGroups.putAll(deviceGroupConfig);
            }
        }

        // Example: devices 3 and 7 both belonging only to group G give a map of size 1, so G is
        // exclusive; if 7 also belongs to H, neither group is.
        boolean isExclusive = deviceGroups.size() == 1;

        for (Map.Entry<String, String> deviceGroupConfig : deviceGroups.entrySet()) {
            final String deviceGroupId = deviceGroupConfig.getKey();
            final String groupConfiguration = deviceGroupConfig.getValue();

            // The counter and the post-processors receive the raw configuration string, while the
            // read-rate row stores the mapped configuration id.
            this.counter.incrementConditionCount(cacheKey, deviceGroupId, groupConfiguration, conditionName, now, isExclusive);

            this.generateReadRate(cacheKey, deviceGroupReadRates, deviceGroupId, groupConfiguration, conditionName,
                EvaluationConditionLevel.BLC.name(), isExclusive, now, seqNb);

            for (IDeviceGroupConditionPostProcessor postProcessor : postProcessors) {
                postProcessor.processCondition(cacheKey, deviceGroupId, groupConfiguration, conditionName, now, events);
            }
        }
    }

    /**
     * Mirrors the device read-rate builder, adding the group id and the mapped configuration. A
     * null set, context, builder or build result means no row is added.
     */
    private void generateReadRate(final ICacheKey cacheKey, final Set<IRealtimeDeviceGroupReadRate> deviceGroupReadRates,
        final String deviceGroupId, final String deviceGroupConfiguration, final String conditionName, final String conditionlevel,
        final boolean isExclusive, final Instant now, Integer seqNb) {
        if (deviceGroupReadRates == null || this.applicationContext == null) {
            return;
        }

        IRealtimeDeviceGroupReadRateBuilder builder = this.applicationContext.getBean(IRealtimeDeviceGroupReadRateBuilder.class);

        if (builder == null) {
            return;
        }

        builder = builder.facilityId(cacheKey.getFacilityId()).systemId(cacheKey.getId()).conditionName(conditionName)
            .captureTime(now).deviceGroupId(deviceGroupId).conditionLevel(conditionlevel)
            .deviceGroupConfiguration(deviceGroupConfigurationMappingService.getDeviceGroupConfigurationId(deviceGroupConfiguration))
            .seqnb(seqNb);

        if (isExclusive) {
            builder.exclusiveReadCount(1);
        }

        final IRealtimeDeviceGroupReadRate readRate = builder.build();

        if (readRate != null) {
            deviceGroupReadRates.add(readRate);
        }
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }


}
