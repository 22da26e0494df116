package com.galrivio.il.analytics.service;

import com.galrivio.il.analytics.dao.entity.IDeviceReadRate;
import com.galrivio.il.analytics.dao.entity.IRealtimeDeviceReadRate;
import com.galrivio.il.analytics.service.aggregation.AggregatedData;

import java.util.Set;

import org.springframework.stereotype.Component;

/**
 * Provides methods to perform operations on device read rate information
 */
@Component
public interface IDeviceReadRateService {

    /**
     * Saves a set of real-time device read rate entities.
     *
     * @param deviceReadRates A set of {@link IRealtimeDeviceReadRate} entities to be stored
     */
    void storeRealtimeData(Set<IRealtimeDeviceReadRate> deviceReadRates);

    /**
     * Saves aggregated device read rate entities.
     *
     * @param deviceReadRates aggregated {@link IDeviceReadRate} entities to be stored
     */
    void saveAggregatedData(AggregatedData<IDeviceReadRate> deviceReadRates);

}
