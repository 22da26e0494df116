/*
 * Persists realtime system read rates and performance events for system groups. Each method hands
 * its set unchanged to one injected service, read rates to the read-rate service and events to the
 * performance-events service. It holds no state and does no filtering or validation of its own.
 */
package com.galrivio.il.analytics.data.processing.object.group;

import com.galrivio.il.analytics.dao.entity.IRealtimeSystemPerformanceEvent;
import com.galrivio.il.analytics.dao.entity.IRealtimeSystemReadRate;
import com.galrivio.il.analytics.data.processing.object.IDataSaver;
import com.galrivio.il.analytics.service.ISystemPerformanceEventsService;
import com.galrivio.il.analytics.service.ISystemReadRateService;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Object data saver implementation to store system object data for a system group.
 *
 */
@Component
public class SystemGroupObjectDataSaver implements IDataSaver {

    @Autowired
    private ISystemReadRateService systemReadRateService;
    @Autowired
    private ISystemPerformanceEventsService performanceEventsService;

    /* (non-Javadoc)
     * @see com.galrivio.il.analytics.data.processing.object.IDataSaver#storeReadRates(java.util.Set)
     */
    @Override
    public void storeReadRates(Set<IRealtimeSystemReadRate> systemReadRates) {
        // The whole set goes to the service in a single call.
        systemReadRateService.storeRealtimeData(systemReadRates);
    }

    /* (non-Javadoc)
     * @see com.galrivio.il.analytics.data.processing.object.IDataSaver#storeEvents(java.util.Set)
     */
    @Override
    public void storeEvents(Set<IRealtimeSystemPerformanceEvent> events) {
        performanceEventsService.storeRealTimeEvents(events);
    }

}
