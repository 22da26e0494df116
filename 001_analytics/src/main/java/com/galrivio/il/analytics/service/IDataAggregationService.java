package com.galrivio.il.analytics.service;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.il.analytics.batch.IInterval;
import com.galrivio.il.analytics.data.ICountData;
import com.galrivio.il.commons.cache.ICacheKey;

/**
 * Aggregates counts per interval and stores runtime metrics. store takes the system, group,
 * facility and read-rate data together. Only processIntervalAggregation declares
 * ResourceNotFoundException for a missing system or facility.
 */
public interface IDataAggregationService {

    /***
     * Process the Aggregation on the interval time interval.
     * @param cacheKey with which the aggregation needs to be done.
     * @param interval the interval on which the aggregation needs to be done.
     * @throws ResourceNotFoundException if the system or facility is not found.
     */
    void processIntervalAggregation(ICacheKey cacheKey, IInterval interval) throws ResourceNotFoundException;

    /**
     * Stores the Runtime performance metrics of the system, group or facility.
     *
     * @param systemCountData         the current object statistics of the system
     * @param systemGroupCountData    the current object statistics of the system group
     * @param facilityCountData       the current object statistics of the facility
     * @param readRateStatisticsData  the current readRate statistics of the System, SystemGroup, Facility
     */
    void store(ICountData systemCountData,
               ICountData systemGroupCountData,
               ICountData facilityCountData,
               ICountData readRateStatisticsData);
}
