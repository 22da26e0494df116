package com.galrivio.il.analytics.data.processing.system;

/**
 * Poll for system activity and processes those systems that are not writing activities into memory for a specific time.
 */
@FunctionalInterface
public interface ISystemPoller {

	/**
	 * Poll for system activity and processes those systems that are not writing activities into memory for a specific time.
	 */
	void startPollingSystemActivity();

}
