package com.galrivio.il.commons.model.global.config;

/**
 * An error translation of a device type, imported with it. Nothing reads its content here.
 */
public class DeviceTypeErrorTranslationDTO {
}
