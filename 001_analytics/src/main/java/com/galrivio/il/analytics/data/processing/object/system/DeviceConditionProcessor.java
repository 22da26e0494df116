/*
 * For one barcode condition record, runs each registered barcode position processor on the record,
 * then goes through every device listed in it. For each device it increments that device's
 * condition count, adds a BLC-level read-rate row to the caller's set and hands the device to each
 * device post-processor, which may add events to the shared set. Every device in the record
 * receives the same exclusivity flag.
 */
package com.galrivio.il.analytics.data.processing.object.system;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.as.models.common.v1.enums.EvaluationConditionLevel;
import com.galrivio.il.analytics.dao.entity.IRealtimeDeviceReadRate;
import com.galrivio.il.analytics.dao.entity.IRealtimeSystemPerformanceEvent;
import com.galrivio.il.analytics.dao.entity.builders.IRealtimeDeviceReadRateBuilder;
import com.galrivio.il.analytics.data.processing.counters.IDeviceCounter;
import com.galrivio.il.analytics.model.BarcodeConditionData;
import com.galrivio.il.commons.cache.ICacheKey;

import java.time.Instant;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Default Device Condition Processor
 */
@Component
public class DeviceConditionProcessor implements IDeviceBarcodeConditionProcessor,
    ApplicationContextAware {
    @Autowired
    private IDeviceCounter counter;

    /**
     * Spring sets this through setApplicationContext; while it is null, generateReadRate adds
     * nothing.
     */
    private ApplicationContext applicationContext;

    /**
     * Injected through the setter below; processCondition iterates it in the order given, once per
     * record.
     */
    private List<IBarcodePositionProcessor> barcodePositionProcessors;

    /**
     * Injected through setPostProcessors; each entry runs once for every device in the record.
     */
    private List<IDeviceConditionPostProcessor> devicePostProcessors;

    @Autowired
    public void setPostProcessors(List<IDeviceConditionPostProcessor> postProcessors) {
        this.devicePostProcessors = postProcessors;
    }

    @Autowired
    public void setBarcodePositionProcessors(List<IBarcodePositionProcessor> barcodePositionProcessors) {
        this.barcodePositionProcessors = barcodePositionProcessors;
    }

    @Override
    public void processCondition(ICacheKey cacheKey, BarcodeConditionData blcData, Instant now,
                                 Set<IRealtimeDeviceReadRate> deviceReadRates, Set<IRealtimeSystemPerformanceEvent> events, Integer seqNb)
            throws ResourceNotFoundException {
        final String conditionName   = blcData.getConditionName();
        final Set<String> devices    = blcData.getDevices();
        // A record counts as exclusive only when it lists exactly one device: {"3"} gives true,
        // while {"3","7"} gives false for both devices.
        final boolean isExclusive = devices.size() == 1;

        // Position processing runs once per record, before any per-device counting.
        for (IBarcodePositionProcessor positionProcessor : barcodePositionProcessors) {
            positionProcessor.processBarcodePosition(cacheKey, now, blcData);
        }

        for (final String deviceNumber : devices) {
            // The device number string is parsed with Integer.valueOf, so a non-numeric entry
            // throws NumberFormatException and stops the remaining devices.
            this.counter.incrementConditionCount(cacheKey, Integer.valueOf(deviceNumber), conditionName, now, isExclusive);

            this.generateReadRate(cacheKey, deviceReadRates, deviceNumber, conditionName, EvaluationConditionLevel.BLC.name(), isExclusive, now, seqNb);

            for (IDeviceConditionPostProcessor postProcessor : devicePostProcessors) {
                postProcessor.processCondition(cacheKey, Integer.valueOf(deviceNumber), conditionName, now, events);
            }
        }
    }

    /**
     * Builds one read-rate row for a device and adds it to the caller's set; a null set, a missing
     * context, a missing builder or a null build result means no row is added.
     */
    private void generateReadRate(final ICacheKey cacheKey, final Set<IRealtimeDeviceReadRate> deviceReadRates,
        final String deviceNumber,
        final String conditionName, final String conditionlevel,
        final boolean isExclusive, final Instant now, Integer seqNb) {
        if (deviceReadRates == null || this.applicationContext == null) {
            return;
        }

        // The builder is looked up from the context on every call rather than kept in a field.
        IRealtimeDeviceReadRateBuilder builder = this.applicationContext.getBean(IRealtimeDeviceReadRateBuilder.class);

        if (builder == null) {
            return;
        }

        builder = builder.facilityId(cacheKey.getFacilityId())
                         .systemId(cacheKey.getId())
                         .conditionName(conditionName)
                         .conditionLevel(conditionlevel)
                         .captureTime(now)
                         .deviceNumber(deviceNumber)
                         .seqnb(seqNb);

        // Only exclusive reads set an exclusive read count of 1; otherwise the builder's own value
        // is left in place.
        if (isExclusive) {
            builder.exclusiveReadCount(1);
        }

        final IRealtimeDeviceReadRate readRate = builder.build();

        if (readRate != null) {
            deviceReadRates.add(readRate);
        }
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

}
