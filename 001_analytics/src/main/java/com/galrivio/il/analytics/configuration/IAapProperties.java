package com.galrivio.il.analytics.configuration;

import java.util.Set;

/**
 * Properties pertaining to system
 *
 */
public interface IAapProperties {
	
	/**
	* 	get Services URL
	* 	@return services Url
	*/
	public String getServicesUrl();
	
	/**
	 * 
	 * @return interval Frequency
	 */
	public Integer getIntervalFrequency();

	/**
	 * 
	 * @return interval Schedule Creation minutes
	 */
	public Integer getIntervalScheduleCreate();
	
    /**
     * 
     * @return aggregation delay
     */
	public Integer getAggregationDelay();
	
	/**
	 * 
	 * @return dacqUrl
	 */
	public String getDacqUrl();
	
	/**
	 * 
	 * @return dacqSocketEndPoint
	 */
	public String getDacqSocketEndPoint();
	
/**
 * 
 * @return Interval for OPH Calculations
 */
	public Integer getOphCalculationInterval();
	
	public boolean isPersistRealtimeDataEnabled();

	public int getWsTextBufferSize();
	
	public boolean isUseRDTHealthStatus();
	
	/**
	 * This is the only setter here, so the RDT health-status flag can change after startup.
	 */
	void setUseRDTHealthStatus(boolean useRDTHealthStatus);
	
	public Set<String> getRdtErrorSet();

}
