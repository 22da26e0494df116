/*
 * Holds one system's id and name, its valid object count, the day count as text and its daily read
 * counts; SystemGroupReadCountDTO keeps a list of these, one per system of the group. The
 * constructor sets only the id and name, and addReadCount builds the read count list on first use.
 */
package com.galrivio.il.commons.model.global;

import com.galrivio.as.models.enterprise.v1.ReadCountDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * The valid objects of one system, day by day, with their total and the number of days.
 */
public class SystemReadRateCountDTO {

	private String systemId;
	private String systemName;
	private Long validObjectCount;
	/**
	 * Kept as a String, not a number, so arithmetic on it needs parsing first.
	 */
	private String noOfDays;
	private List<ReadCountDTO> readCounts;

	public SystemReadRateCountDTO(String systemId, String systemName) {
		this.systemId = systemId;
		this.systemName = systemName;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public Long getValidObjectCount() {
		return validObjectCount;
	}

	public void setValidObjectCount(Long validObjectCount) {
		this.validObjectCount = validObjectCount;
	}

	public String getNoOfDays() {
		return noOfDays;
	}

	public void setNoOfDays(String noOfDays) {
		this.noOfDays = noOfDays;
	}

	public List<ReadCountDTO> getReadCounts() {
		return readCounts;
	}

	public void setReadCounts(List<ReadCountDTO> readCounts) {
		this.readCounts = readCounts;
	}

	/**
	 * Keeps call order. getReadCounts returns null until this or setReadCounts runs.
	 */
	public void addReadCount(ReadCountDTO item) {
		if (readCounts == null) {
			readCounts = new ArrayList<>();
		}
		readCounts.add(item);
	}
}
