package com.galrivio.il.commons.model.global.panda;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.nimbusds.oauth2.sdk.util.OrderedJSONObject;

import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.NotBlank;

/**
 * Null fields, empty strings and empty collections are left out of the JSON, so an applicator list
 * with no entries does not appear.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PandaSystemStatus {

	/**
	 * Checked only when the object goes through bean validation. The setter does not check it.
	 */
	@NotBlank
	private String systemName;

	private PandaConveyorStatusDTO conveyor;

	private PandaControllerDTO controller;
	private List<PandaApplicatorStatusDTO> applicators = new ArrayList<>();
	private String timestamp;

	@Override
	public String toString() {
		return "PandaSystemStatus [systemName=" + systemName + ", conveyor=" + conveyor + ", controller=" + controller
				+ ", applicators=" + applicators + ", timestamp=" + timestamp + "]";
	}

	/**
	 * Builds the JSON by hand in a fixed key order, apart from the JsonInclude setting on the
	 * class. A new field also needs a put here to appear in this output.
	 */
	public String toJSONString() {
		OrderedJSONObject status = new OrderedJSONObject();
		status.put("systemName", this.getSystemName());
		status.put("conveyor", conveyor);
		status.put("controller", controller);
		status.put("applicators", applicators);
		status.put("timestamp", timestamp);
		return status.toString();
	}

	/**
	 * @return the systemName
	 */
	public String getSystemName() {
		return systemName;
	}

	/**
	 * @param systemName
	 *            the systemName to set
	 */
	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	/**
	 * @return the conveyor
	 */
	public PandaConveyorStatusDTO getConveyor() {
		return conveyor;
	}

	/**
	 * @param conveyorStatus
	 *            the conveyor to set
	 */
	public void setConveyor(PandaConveyorStatusDTO conveyorStatus) {
		this.conveyor = conveyorStatus;
	}

	/**
	 * @return the controller
	 */
	public PandaControllerDTO getController() {
		return controller;
	}

	/**
	 * @param controller
	 *            the controller to set
	 */
	public void setController(PandaControllerDTO controller) {
		this.controller = controller;
	}

	/**
	 * @return the applicators
	 */
	public List<PandaApplicatorStatusDTO> getApplicators() {
		return applicators;
	}

	/**
	 * @param applicators
	 *            the applicators to set
	 */
	public void setApplicators(List<PandaApplicatorStatusDTO> applicators) {
		this.applicators = applicators;
	}

	/**
	 * @return the timestamp
	 */
	public String getTimestamp() {
		return timestamp;
	}

	/**
	 * @param timestamp
	 *            the timestamp to set
	 */
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

}
