/*
 * Shared helper that picks a read count, exclusive or total, from a read-rate row.
 */
package com.galrivio.il.analytics.service;

import com.galrivio.il.analytics.dao.entity.IExclusiveReadRate;
import com.galrivio.il.analytics.service.statistics.BaseReadRateService;

public abstract class BaseDeviceReadRateService extends BaseReadRateService {

	/**
	 * Returns null for a null row or a null exclusive count. A null isExclusive throws on
	 * unboxing.
	 */
	Long getCount(IExclusiveReadRate readRate, Boolean isExclusive) {
		Long result = null;
		if (readRate != null) {
			if (isExclusive) {
				if (readRate.getExclusiveReadCount() != null) {
					result = readRate.getExclusiveReadCount().longValue();
				}
			} else {
				result = readRate.getReadCount(); 
			}
		}
		return result;
	}
}
