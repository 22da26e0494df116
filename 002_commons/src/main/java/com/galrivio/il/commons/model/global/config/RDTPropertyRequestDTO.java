/*
 * Carries one flag as text, checked by bean validation rather than parsed as a boolean.
 */
package com.galrivio.il.commons.model.global.config;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.Pattern;

public class RDTPropertyRequestDTO {

	@NotEmpty
	@Pattern(regexp = "(?i)true|false")
	private String useRdtHealthStatus;

	/**
	 * @return the useRdtHealthStatus
	 */
	public String getUseRdtHealthStatus() {
		return useRdtHealthStatus;
	}

	/**
	 * @param useRdtHealthStatus the useRdtHealthStatus to set
	 */
	public void setUseRdtHealthStatus(String useRdtHealthStatus) {
		this.useRdtHealthStatus = useRdtHealthStatus;
	}

}
