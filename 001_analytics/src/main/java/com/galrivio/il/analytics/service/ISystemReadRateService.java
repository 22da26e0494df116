package com.galrivio.il.analytics.service;

import com.galrivio.il.analytics.dao.entity.IBaseReadRate;
import com.galrivio.il.analytics.dao.entity.IRealtimeSystemReadRate;
import com.galrivio.il.analytics.service.aggregation.AggregatedData;

import java.util.Set;

/**
 * Service for calculating and managing system read rates based on aggregated
 * data from real time input.
 */
public interface ISystemReadRateService {

	/**
	 * Insert a set of real time system read rates.
	 * 
	 * @param readRateSet
	 *            the set of read rates
	 */
	void storeRealtimeData(Set<IRealtimeSystemReadRate> readRateSet);

	/**
	 * Update aggregated data to repository.
	 * 
	 * @param aggregationData
	 *            object containing aggregated read rate data
	 */
	void saveAggregatedData(AggregatedData<IBaseReadRate> aggregationData);
}
