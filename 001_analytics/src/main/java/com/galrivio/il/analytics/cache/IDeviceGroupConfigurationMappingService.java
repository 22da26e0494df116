/*
 * Maps device group configuration strings to short ids and back, and reloads the mappings on
 * refresh.
 */
package com.galrivio.il.analytics.cache;

public interface IDeviceGroupConfigurationMappingService {
    public void refresh();
    String getDeviceGroupConfigurationId(String value);
    String getDeviceGroupConfigurationById(short configurationId);
}
