package com.galrivio.il.analytics.service;

import com.galrivio.il.analytics.dao.entity.IDeviceGroupReadRate;
import com.galrivio.il.analytics.dao.entity.IRealtimeDeviceGroupReadRate;
import com.galrivio.il.analytics.service.aggregation.AggregatedData;

import java.util.Set;

/**
 * Persists device group read rates at two levels: the realtime set and the aggregated data.
 */
public interface IDeviceGroupReadRateService {

    /**
     * Saves realtime device group read rates
     */
    void storeRealtimeData(Set<IRealtimeDeviceGroupReadRate> deviceGroupReadRates);

    /**
     * Saves aggregated device group read rates
     */
    void saveAggregatedData(AggregatedData<IDeviceGroupReadRate> deviceGroupReadRates);
}
