/*
 * Read view of one device's configuration: identity, type, FTP credentials, address, no-read
 * threshold, timestamps and expected read rates per condition and statistic. The statistic
 * mutators are defaults that throw UnsupportedOperationException, so changing statistics works
 * only on implementations that override them.
 */
package com.galrivio.il.commons.dao.entity.config;

import java.time.Instant;
import java.util.Map;

public interface IDeviceConfig {

	String getDeviceId();

	String getDeviceNumber();

	String getDeviceName();

	String getDeviceType();
	
	String getDeviceTemplateName();

	String getFtpPassword();

	String getFtpUserId();

	String getIpAddress();

	Integer getNoReadThreshold();

	Instant getDateAdded(); 

	Instant getLastModified();

	Map<String, Map<String, Float>> getAssignedStatistics();

	/**
	 * Both ids are needed; a rate belongs to a condition and statistic pair rather than to a
	 * statistic alone.
	 */
	Float getExpectedReadRate(String conditionId, String statisticId);

	default void clearStatistics() {
		throw new UnsupportedOperationException("IDeviceConfig.clearStatistics is not implemented");
	}

	default void add(ISystemStatisticConfig statistic, Float expectThreshold) {
		throw new UnsupportedOperationException("IDeviceConfig.add(IStatisticConfig, Float) is not implemented");
	}

	default void remove(ISystemStatisticConfig statistic) {
		throw new UnsupportedOperationException("IDeviceConfig.remove(IStatisticConfig) is not implemented");
	}
	
	Integer getDeviceTypeId();

}
