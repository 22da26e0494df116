package com.galrivio.il.analytics.service.aggregation;

import com.galrivio.il.analytics.data.ICountData;
import com.galrivio.il.analytics.model.AAPBaseConfigurationDTO;

/**
 * Processor for system status aggregation.
 */
@FunctionalInterface
public interface ISystemStatusAggregationProcessor {

	/**
	 * This method processes the Status aggregation for given entity and interval
	 * @param intervalData 
	 * @param shiftData 
	 * @param configuration 
	 * @param resetHealth 
	 * @param resetPerformance 
	 */
	void process(ICountData intervalData, ICountData shiftData, AAPBaseConfigurationDTO configuration, Boolean resetHealth, Boolean resetPerformance);

}
