/*
 * Configuration contract for one system, joining base configuration and system identity with its
 * conditions, devices, device groups, statistics, UDFs, system groups and image server. Getters
 * for devices, device groups, UDFs, system groups and the image server are abstract. Condition
 * lookups and most mutators are defaults that throw UnsupportedOperationException, so they work
 * only on implementations that override them. System-group add, remove and init are abstract, so
 * every implementation provides them.
 */
package com.galrivio.il.commons.dao.entity.config;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.il.commons.dao.entity.ISystem;

import java.time.Instant;
import java.util.Map;
import java.util.Set;

public interface ISystemConfig extends IBaseConfiguration, ISystem {

	String getSystemName();

	String getSystemLabel();

	default void clearConditions() {
		throw new UnsupportedOperationException("ISystemConfig.clearConditions is not implemented");
	}

	default void add(IConditionConfig condition) {
		throw new UnsupportedOperationException("ISystemConfig.add(IConditionConfig) is not implemented");
	}

	/**
	 * The default throws instead of returning null, so absence cannot be detected through this
	 * method unless it is overridden.
	 */
	default IConditionConfig getCondition(String conditionId) {
		throw new UnsupportedOperationException("ISystemConfig.getCondition(String) is not implemented");
	}

	default IConditionConfig getConditionByName(String conditionName) {
		throw new UnsupportedOperationException("ISystemConfig.getConditionByName(String) is not implemented");
	}

	default void remove(IConditionConfig condition) {
		throw new UnsupportedOperationException("ISystemConfig.remove(IConditionConfig) is not implemented");
	}

	<E extends IDeviceConfig> Map<String, E> getDevices();
	
	/**
	 * Unlike getCondition, device and device group lookups are abstract and declare
	 * ResourceNotFoundException.
	 */
	IDeviceConfig getDevice(String deviceId) throws ResourceNotFoundException;

	default void clearDevices() {
		throw new UnsupportedOperationException("ISystemConfig.clearDevices is not implemented");
	}

	/**
	 * The add and remove overloads are chosen by the argument's static type; an object
	 * implementing two of these interfaces needs a cast, or the call is ambiguous.
	 */
	default void add(IDeviceConfig device) {
		throw new UnsupportedOperationException("ISystemConfig.add(IDeviceConfig) is not implemented");
	}

	default void remove(IDeviceConfig device) {
		throw new UnsupportedOperationException("ISystemConfig.remove(IDeviceConfig) is not implemented");
	}

	<E extends IDeviceGroupConfig> Map<String, E> getDeviceGroups();

	IDeviceGroupConfig getDeviceGroup(String deviceGroupId) throws ResourceNotFoundException;

	default void clearDeviceGroups() {
		throw new UnsupportedOperationException("ISystemConfig.clearDeviceGroups is not implemented");
	}

	default void add(IDeviceGroupConfig deviceGroup) {
		throw new UnsupportedOperationException("ISystemConfig.add(IDeviceGroupConfig) is not implemented");
	}

	default void remove(IDeviceGroupConfig deviceGroup) {
		throw new UnsupportedOperationException("ISystemConfig.remove(IDeviceGroupConfig) is not implemented");
	}

	default void clearStatistics() {
		throw new UnsupportedOperationException("ISystemConfig.clearStatistics is not implemented");
	}

	default void add(ISystemStatisticConfig statistic) {
		throw new UnsupportedOperationException("ISystemConfig.add(ISystemStatisticConfig) is not implemented");
	}

	default void remove(ISystemStatisticConfig statistic) {
		throw new UnsupportedOperationException("ISystemConfig.remove(ISystemStatisticConfig) is not implemented");
	}

	<E extends IUdfConfig> Map<String, E> getUdfMap();

	default void clearUdfs() {
		throw new UnsupportedOperationException("ISystemConfig.clearUdfs is not implemented");
	}

	default void add(IUdfConfig udf) {
		throw new UnsupportedOperationException("ISystemConfig.add(IUdfConfig) is not implemented");
	}

	default void remove(IUdfConfig udf) {
		throw new UnsupportedOperationException("ISystemConfig.remove(IUdfConfig) is not implemented");
	}

	/**
	 * Redeclared from a superinterface so the Instant return type is stated on this interface.
	 */
	@Override
	Instant getDateAdded();

	@Override
	Instant getDateModified();
	
	<E extends ISystemGroup> Set<E> getSystemGroups();

	void initSystemGroups();

	/**
	 * Unlike the other mutators, these have no throwing default.
	 */
	void add(ISystemGroup systemGroup);

	void remove(ISystemGroup systemGroup);
	
	<R extends IImageServer> R getImageServer();
	
	/**
	 * getImageServer returns a single server and removal takes no argument, so a system holds at
	 * most one image server.
	 */
	default void add(IImageServer imageServer) {
		throw new UnsupportedOperationException("Set Image Server for System To be Implemented");
	}
	
	default void removeImageServer() {
		throw new UnsupportedOperationException("removeImageServer not implemented");
	}	
	
	<E extends IDeviceConfig> Set<E> getImageServerDevices();
	
	/**
	 * Boxed Boolean, so callers must handle null before unboxing.
	 */
	Boolean getFileNameMilliSecondRequired(); 
	
	/**
	 * Copying throws unless an implementation overrides it.
	 */
	default ISystemConfig copy() {
		throw new UnsupportedOperationException("Copy for System To be Implemented");
	}
	
	String getSystemType();
}
