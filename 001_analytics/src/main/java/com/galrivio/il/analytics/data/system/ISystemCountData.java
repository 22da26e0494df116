package com.galrivio.il.analytics.data.system;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.galrivio.as.models.common.v1.SpeedDTO;
import com.galrivio.as.models.common.v1.enums.HealthState;
import com.galrivio.il.analytics.data.ICountData;
import com.galrivio.il.analytics.data.ISeverityData;
import com.galrivio.il.commons.dao.entity.EventDataModel;
import com.galrivio.il.commons.dao.entity.PerformanceEventDataKey;
import com.galrivio.il.commons.type.HistogramType;
import com.galrivio.il.commons.type.SystemStateType;

import java.util.Map;

/**
 *
 * Interface for the hold system data as the system perspective.
 *
 */
public interface ISystemCountData extends ICountData {

	/**
	 * @return current speed for belt
	 */
	@Override
	SpeedDTO getBeltSpeed();

	/**
	 * Update the speed for belt on the corresponding DTO.
	 *
	 * @param belt speed value
	 * @param unit the unit of the speed value
	 */
	@Override
	void updateBeltSpeed(Float belt, String unit);

	/**
	 * @return Map of device condition count elements
	 */
	@Override
	@JsonIgnore
	Map<Integer, Map<String, IDeviceConditionCountData>> getDeviceConditionData();

	/**
	 * @param deviceId
	 *            the unique identification of the device element
	 * @return Map of device condition count elements
	 */
	@Override
	Map<String, IDeviceConditionCountData> getDeviceConditionData(Integer deviceId);

	/**
	 * @return Map of device condition count elements
	 */
	@Override
	@JsonIgnore
	Map<String, Map<String, IDeviceGroupConditionCountData>> getDeviceGroupConditionData();

	/**
	 * @param groupId
	 *            the unique identification of the device group element
	 * @return Map of device condition count elements
	 */
	@Override
	Map<String, IDeviceGroupConditionCountData> getDeviceGroupConditionData(
			String groupId, String groupType);

	/**
	 * @param deviceId
	 *            the unique identification of the device element
	 * @param conditionName
	 *            the unique identification of the condition element
	 * @return the device condition count elements,null if none exist
	 */
	@Override
	IDeviceConditionCountData getConditionData(Integer deviceId,
			String conditionName);

	/**
	 * @param groupId
	 *            the unique identification of the device group element
	 * @param conditionName
	 *            the unique identification of the condition element
	 * @return the device condition count elements,null if none exist
	 */
	@Override
	IDeviceGroupConditionCountData getConditionData(String groupId,
			String groupType, String conditionName);

	/**
	 * Device condition Data
	 *
	 * @param deviceId
	 * @param conditionName
	 */
	@Override
	void addConditionData(Integer deviceId, String conditionName,
			IDeviceConditionCountData data);

	/**
	 * Device group condition Data
	 *
	 * @param groupId
	 * @param pairingId
	 * @param conditionName
	 */
	@Override
	void addConditionData(String groupId, String pairingId,
			String conditionName, IDeviceGroupConditionCountData data);

	/**
	 * @param type
	 * @return tracking timeline data related to specific state type
	 */
	@Override
	EventDataModel getPerformanceEvents(SystemStateType type,
			PerformanceEventDataKey key);

	/**
	 * @param type
	 * @return server status related to specific state type
	 */
	@Override
	ISeverityData getStatus(SystemStateType type);

	/**
	 * @return all server status for this device
	 */
	@Override
	Map<SystemStateType, ISeverityData> getSystemStatus();

	/**
	 * @param type
	 * @return The value of this system state's histogram
	 */
	@Override
	IHistogramCountData getHistogramData(HistogramType type);

	/**
	 * @return The value of this system states histograms
	 */
	@Override
	Map<HistogramType, IHistogramCountData> getHistogramData();

	/**
	 * Set the status of the image's server
	 *
	 * @param status of the image server
	 */
	@Override
	void setImageServerStatus(HealthState status);

	/**
	 * @return status of the image's server
	 */
	@Override
	HealthState getImageServerStatus();

	/**
	 * @return image server name
	 */
	@Override
	String getImageServerName();

	/**
	 * Set the name of the image server
	 *
	 * @param name
	 *            of the image server
	 */
	@Override
	void setImageServerName(String name);

	/**
	 * The methods below are declared again from ICountData without adding behavior;
	 * implementations give their meaning.
	 */
	@Override
	int getObjectPerHour() ;

	/**
	 * Both per-hour values return primitive int, so an implementation cannot use null to report
	 * that no value exists yet.
	 */
	@Override
	int getOphInterval() ;

	/**
	 * When a group object arrives, the group processor calls this setter with OK if the current
	 * status is UNKNOWNNOTCONNECTED or DISCONNECTED.
	 */
	@Override
	void setSystemCurrentStatus(HealthState systemCurrentStatus);

	/**
	 * The group processor compares this value through the HealthState constants' equals, so a null
	 * status is tolerated and left unchanged there.
	 */
	@Override
	HealthState getSystemCurrentStatus();

	/**
	 * Health status is kept apart from current status; the group processor resets only current and
	 * performance status and never changes this one.
	 */
	@Override
	void setSystemHealthStatus(HealthState systemHealthStatus);

	@Override
	HealthState getSystemHealthStatus();

}
