/*
 * Single-method contract for saving aggregated base read-rate data; as a functional interface, a
 * lambda or method reference can implement it.
 */
package com.galrivio.il.analytics.service;

import com.galrivio.il.analytics.dao.entity.IBaseReadRate;
import com.galrivio.il.analytics.service.aggregation.AggregatedData;

@FunctionalInterface
public interface ISystemGroupReadRateService {
    void saveAggregatedData(AggregatedData<IBaseReadRate> deviceGroupReadRates);
}
