/*
 * Declares reading every device-group configuration mapping and saving one mapping.
 */
package com.galrivio.il.analytics.dao;

import com.galrivio.il.analytics.dao.entity.hibernate.DeviceGroupConfigurationMapper;

import java.util.List;

public interface IDeviceGroupConfigurationMappingDao {

	public List<DeviceGroupConfigurationMapper> getAll();

	public void save(DeviceGroupConfigurationMapper configurationMapper);
}
