package com.galrivio.il.commons.model.global.config;

import com.galrivio.il.commons.model.global.BaseDeviceGroupDTO;

/**
 * A device group of a system as the configuration pages show it.
 */
public class DeviceGroupUIDTO extends BaseDeviceGroupDTO {
}
