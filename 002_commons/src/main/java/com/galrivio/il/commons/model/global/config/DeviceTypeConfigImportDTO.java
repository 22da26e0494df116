/*
 * Extends the version-2 device type DTO with a list of error-translation entries, so one object
 * carries both.
 */
package com.galrivio.il.commons.model.global.config;

import com.galrivio.il.commons.model.global.config.v2.DeviceTypeDTOV2;

import java.util.List;

public class DeviceTypeConfigImportDTO extends DeviceTypeDTOV2 {

	private List<DeviceTypeErrorTranslationDTO> errorTranslations;

	public List<DeviceTypeErrorTranslationDTO> getErrorTranslations() {
		return errorTranslations;
	}

	public void setErrorTranslations(List<DeviceTypeErrorTranslationDTO> errorTranslation) {
		this.errorTranslations = errorTranslation;
	}

}
