/*
 * Extends a component status with the controller's list of connections.
 */
package com.galrivio.il.commons.model.global.panda;

import java.util.List;

public class PandaControllerDTO extends ComponentStatusDTO {

	private List<PandaConnectionDTO> connections;

	public PandaControllerDTO() {
		super();
	}

	/**
	 * Copies only message and state from the given status; with null input both stay unset, and
	 * connections stays null either way.
	 */
	public PandaControllerDTO(ComponentStatusDTO status) {
		if (status != null) {
			this.setMessage(status.getMessage());
			this.setState(status.getState());
		}
	}

	/**
	 * @return the connections
	 */
	public List<PandaConnectionDTO> getConnections() {
		return connections;
	}

	/**
	 * @param connections
	 *            the connections to set
	 */
	public void setConnections(List<PandaConnectionDTO> connections) {
		this.connections = connections;
	}
}
