package com.galrivio.il.commons.dao.entity.config;

/**
 * A configured group of devices of a system.
 */
public interface IDeviceGroupConfig {

	/**
	 * @return the threshold expected for the statistic of the condition, or null when the
	 *         statistic is not assigned to the group
	 */
	Float getExpectedReadRate(String conditionId, String statisticId);
}
