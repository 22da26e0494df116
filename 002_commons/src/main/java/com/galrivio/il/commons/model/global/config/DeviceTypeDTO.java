/*
 * Binds a device type's name, label and barcode flag from JSON, ignoring unknown properties.
 */
package com.galrivio.il.commons.model.global.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A type of device; only devices of a type that reads barcodes get barcode statistics.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceTypeDTO {

	private String name;
	private String label;
	/**
	 * A boxed Boolean that is null when the JSON lacks it, so unboxing it without a check throws.
	 */
	private Boolean readsBarcode;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Boolean getReadsBarcode() {
		return readsBarcode;
	}

	public void setReadsBarcode(Boolean readsBarcode) {
		this.readsBarcode = readsBarcode;
	}
}
