/*
 * Extends a component status with the conveyor belt speed.
 */
package com.galrivio.il.commons.model.global.panda;

import com.galrivio.as.models.common.v1.SpeedDTO;

public class PandaConveyorStatusDTO extends ComponentStatusDTO {

	private SpeedDTO beltSpeed;

	public PandaConveyorStatusDTO() {
		super();
	}

	/**
	 * Takes only message and state from the given status; a null argument leaves both unset, and
	 * beltSpeed starts null in all cases.
	 */
	public PandaConveyorStatusDTO(ComponentStatusDTO status) {
		if (status != null) {
			this.setMessage(status.getMessage());
			this.setState(status.getState());
		}
	}

	/**
	 * @return the beltSpeed
	 */
	public SpeedDTO getBeltSpeed() {
		return beltSpeed;
	}

	/**
	 * @param beltSpeed
	 *            the beltSpeed to set
	 */
	public void setBeltSpeed(SpeedDTO beltSpeed) {
		this.beltSpeed = beltSpeed;
	}

}
