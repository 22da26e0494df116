package com.galrivio.il.commons.model.global.config;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.galrivio.il.commons.model.global.BooleanDeserializer;

import java.util.List;

import javax.validation.constraints.NotNull;

public class InputExportDTO {

	@NotNull
	private List<String> systemsSelected;

	@NotNull
	private List<String> imageServersSelected;

	/**
	 * Each Boolean flag is read through BooleanDeserializer. The list fields use default
	 * deserialization.
	 */
	@NotNull
	@JsonDeserialize(using = BooleanDeserializer.class)
	private Boolean softwareSettingsSelected;

	@NotNull
	@JsonDeserialize(using = BooleanDeserializer.class)
	private Boolean userpreferencesSelected;

	@NotNull
	@JsonDeserialize(using = BooleanDeserializer.class)
	private Boolean externalDashboardsSelected;

	@NotNull
	@JsonDeserialize(using = BooleanDeserializer.class)
	private Boolean ldapSettingsSelected;

	@NotNull
	@JsonDeserialize(using = BooleanDeserializer.class)
	private Boolean allocatedShiftsSelected;

	@NotNull
	@JsonDeserialize(using = BooleanDeserializer.class)
	private Boolean notificationSettingsSelected;

	/**
	 * A list of strings rather than a flag, which is why it has no BooleanDeserializer.
	 */
	@NotNull
	private List<String> mscParametersSelected;

	@NotNull
	@JsonDeserialize(using = BooleanDeserializer.class)
	private Boolean controlBoxConfigSelected;

	/**
	 * mqttConfig and nodeRedConfig lack the Selected suffix, but they are validated and
	 * deserialized the same way as the other flags.
	 */
	@NotNull
	@JsonDeserialize(using = BooleanDeserializer.class)
	private Boolean mqttConfig;

	@NotNull
	@JsonDeserialize(using = BooleanDeserializer.class)
	private Boolean nodeRedConfig;

	@NotNull
	private List<Integer> deviceTypesSelected;
	
	/**
	 * Validated like the other flags, so a request that omits it fails even when no device types
	 * are selected.
	 */
	@NotNull
	@JsonDeserialize(using = BooleanDeserializer.class)
	private Boolean errorTranslationSelected;

	/**
	 * @return the imageServersSelected
	 */
	public List<String> isImageServersSelected() {
		return imageServersSelected;
	}

	/**
	 * @param imageServersSelected the imageServersSelected to set
	 */
	public void setImageServersSelected(List<String> imageServersSelected) {
		this.imageServersSelected = imageServersSelected;
	}

	/**
	 * @return the nodeRedConfig
	 */
	public Boolean isNodeRedConfig() {
		return nodeRedConfig;
	}

	/**
	 * @param nodeRedConfig the nodeRedConfig to set
	 */
	public void setNodeRedConfig(Boolean nodeRedConfig) {
		this.nodeRedConfig = nodeRedConfig;
	}

	/**
	 * @return the mqttConfig
	 */
	public Boolean isMqttConfig() {
		return mqttConfig;
	}

	/**
	 * @param mqttConfig the mqttConfig to set
	 */
	public void setMqttConfig(Boolean mqttConfig) {
		this.mqttConfig = mqttConfig;
	}

	/**
	 * @return the mscParametersSelected
	 */
	public List<String> isMscParametersSelected() {
		return mscParametersSelected;
	}

	/**
	 * @param mscParametersSelected the mscParametersSelected to set
	 */
	public void setMscParametersSelected(List<String> mscParametersSelected) {
		this.mscParametersSelected = mscParametersSelected;
	}

	/**
	 * @return the controlBoxConfigSelected
	 */
	public Boolean isControlBoxConfigSelected() {
		return controlBoxConfigSelected;
	}

	/**
	 * @param controlBoxConfigSelected the controlBoxConfigSelected to set
	 */
	public void setControlBoxConfigSelected(Boolean controlBoxConfigSelected) {
		this.controlBoxConfigSelected = controlBoxConfigSelected;
	}

	/**
	 * @return the notificationSettingsSelected
	 */
	public Boolean isNotificationSettingsSelected() {
		return notificationSettingsSelected;
	}

	/**
	 * @param notificationSettingsSelected the notificationSettingsSelected to set
	 */
	public void setNotificationSettingsSelected(Boolean notificationSettingsSelected) {
		this.notificationSettingsSelected = notificationSettingsSelected;
	}

	/**
	 * @return the systemsSelected
	 */
	public List<String> isSystemsSelected() {
		return systemsSelected;
	}

	/**
	 * @param systemsSelected the systemsSelected to set
	 */
	public void setSystemsSelected(List<String> systemsSelected) {
		this.systemsSelected = systemsSelected;
	}

	/**
	 * @return the softwareSettingsSelected
	 */
	public Boolean isSoftwareSettingsSelected() {
		return softwareSettingsSelected;
	}

	/**
	 * @param softwareSettingsSelected the softwareSettingsSelected to set
	 */
	public void setSoftwareSettingsSelected(Boolean softwareSettingsSelected) {
		this.softwareSettingsSelected = softwareSettingsSelected;
	}

	/**
	 * @return the userpreferencesSelected
	 */
	public Boolean isUserpreferencesSelected() {
		return userpreferencesSelected;
	}

	/**
	 * @param userpreferencesSelected the userpreferencesSelected to set
	 */
	public void setUserpreferencesSelected(Boolean userpreferencesSelected) {
		this.userpreferencesSelected = userpreferencesSelected;
	}

	/**
	 * @return the externalDashboardsSelected
	 */
	public Boolean isExternalDashboardsSelected() {
		return externalDashboardsSelected;
	}

	/**
	 * @param externalDashboardsSelected the externalDashboardsSelected to set
	 */
	public void setExternalDashboardsSelected(Boolean externalDashboardsSelected) {
		this.externalDashboardsSelected = externalDashboardsSelected;
	}

	/**
	 * @return the ldapSettingsSelected
	 */
	public Boolean isLdapSettingsSelected() {
		return ldapSettingsSelected;
	}

	/**
	 * @param ldapSettingsSelected the ldapSettingsSelected to set
	 */
	public void setLdapSettingsSelected(Boolean ldapSettingsSelected) {
		this.ldapSettingsSelected = ldapSettingsSelected;
	}

	/**
	 * @return the allocatedShiftsSelected
	 */
	public Boolean isAllocatedShiftsSelected() {
		return allocatedShiftsSelected;
	}

	/**
	 * @param allocatedShiftsSelected the allocatedShiftsSelected to set
	 */
	public void setAllocatedShiftsSelected(Boolean allocatedShiftsSelected) {
		this.allocatedShiftsSelected = allocatedShiftsSelected;
	}

	/**
	 * @return the deviceTypesSelected
	 */
	public List<Integer> isDeviceTypesSelected() {
		return deviceTypesSelected;
	}

	/**
	 * @param deviceTypesSelected the deviceTypesSelected to set
	 */
	public void setDeviceTypesSelected(List<Integer> deviceTypesSelected) {
		this.deviceTypesSelected = deviceTypesSelected;
	}

	/**
	 * @return the errorTranslationSelected
	 */
	public Boolean isErrorTranslationSelected() {
		return errorTranslationSelected;
	}

	/**
	 * @param errorTranslationSelected the errorTranslationSelected to set
	 */
	public void setErrorTranslationSelected(Boolean errorTranslationSelected) {
		this.errorTranslationSelected = errorTranslationSelected;
	}

}
