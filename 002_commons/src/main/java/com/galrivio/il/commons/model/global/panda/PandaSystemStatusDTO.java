/*
 * Extends a system status with a date object and a presence flag, and can be built by copying an
 * existing status.
 */
package com.galrivio.il.commons.model.global.panda;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.galrivio.as.models.common.v1.DateDTO;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PandaSystemStatusDTO extends PandaSystemStatus {
	
	private DateDTO timeDTO;
	private Boolean isHBPresentWithPA;
	
	public PandaSystemStatusDTO() {}
	
	/**
	 * Shallow copy: conveyor, controller and the applicators list are shared with the source;
	 * timeDTO and the flag are not copied, and null input keeps the inherited empty applicators
	 * list.
	 */
	public PandaSystemStatusDTO(PandaSystemStatus systemStatus) {
		if (systemStatus != null) {
			this.setSystemName(systemStatus.getSystemName());
			this.setConveyor(systemStatus.getConveyor());
			this.setController(systemStatus.getController());
			this.setApplicators(systemStatus.getApplicators());
			this.setTimestamp(systemStatus.getTimestamp());
		}
	}
	
	/**
	 * @return the timeDTO
	 */
	public DateDTO getTimeDTO() {
		return timeDTO;
	}
	/**
	 * @param timeDTO the timeDTO to set
	 */
	public void setTimeDTO(DateDTO timeDTO) {
		this.timeDTO = timeDTO;
	}
	/**
	 * @return the isHBPresentWithPA, false when not set
	 */
	public boolean getIsHBPresentWithPA() {
		return isHBPresentWithPA != null && isHBPresentWithPA;
	}
	/**
	 * @param isPresentHB the isHBPresentWithPA to set
	 */
	public void setIsHBPresentWithPA(boolean isPresentHB) {
		this.isHBPresentWithPA = isPresentHB;
	}
	
}
