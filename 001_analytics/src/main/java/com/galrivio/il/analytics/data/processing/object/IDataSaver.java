package com.galrivio.il.analytics.data.processing.object;

import com.galrivio.il.analytics.dao.entity.IRealtimeSystemPerformanceEvent;
import com.galrivio.il.analytics.dao.entity.IRealtimeSystemReadRate;

import java.util.Set;

/**
 * Callers gather read rates and events into sets during processing and hand them here for
 * persistence.
 */
public interface IDataSaver {
    /**
     * Stores read rates to the database.
     * @param toBeSaved Read rates to save.
     */
    void storeReadRates(Set<IRealtimeSystemReadRate> toBeSaved);

    /**
     * Stores events to the database.
     * @param callbackEvents Events to store.
     */
    void storeEvents(Set<IRealtimeSystemPerformanceEvent> callbackEvents);

}
