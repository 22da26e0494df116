/*
 * Adds two free-form status strings, one for health and one for performance, to the inherited
 * group status; both stay null until their setters are called.
 */
package com.galrivio.il.commons.model.global.config.v2;

public class SystemGroupStatusDTOV3 extends SystemGroupStatusDTO {	
	private String systemHealthStatus;
	private String systemPerformanceStatus;
		
	public String getSystemHealthStatus() {
		return systemHealthStatus;
	}
	public void setSystemHealthStatus(String systemHealthStatus) {
		this.systemHealthStatus = systemHealthStatus;
	}
	public String getSystemPerformanceStatus() {
		return systemPerformanceStatus;
	}
	public void setSystemPerformanceStatus(String systemPerformanceStatus) {
		this.systemPerformanceStatus = systemPerformanceStatus;
	}	

}
