package com.galrivio.il.commons.model.global.config;

/**
 * A device of a system as the configuration pages show it.
 */
public class DeviceUIDTO extends DeviceBaseDTO {
}
