/*
 * Gathers, under one condition name, the devices and barcode positions that relate to that
 * condition. Devices go into a HashSet, so repeats collapse, while positions go into an ArrayList
 * that keeps insertion order and duplicates. The add methods skip null arguments.
 */
package com.galrivio.il.analytics.model;

import com.galrivio.as.models.common.v1.BarcodePosition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BarcodeConditionData {
	private String		    conditionName;
	private Set<String>	    devices;
	private List<BarcodePosition> positions;

	public BarcodeConditionData(String conditionName) {
		this.conditionName = conditionName;
		devices = new HashSet<>();
		positions = new ArrayList<>();
	}

	public String getConditionName() {
		return conditionName;
	}

	/**
	 * Returns the live set, so changes a caller makes to it show up in this object.
	 */
	public Set<String> getDevices() {
		return devices;
	}

	public List<BarcodePosition> getPositions() {
		return positions;
	}

	public void addDevice(String device) {
		if (device != null)
			devices.add(device);

	}

	/**
	 * A null collection is ignored; a non-null one is merged in, so adding [a, b] to {a} leaves
	 * {a, b}.
	 */
	public void addDevices(Collection<String> devices) {
		if (devices != null)
			this.devices.addAll(devices);
	}

	public void addBarcodePosition(BarcodePosition position) {
		if (position != null)
			positions.add(position);

	}

	@Override
	public String toString() {
		return "BarcodeConditionData [conditionName=" + conditionName + ", devices=" + devices + ", positions="
				+ positions + "]";
	}

}
