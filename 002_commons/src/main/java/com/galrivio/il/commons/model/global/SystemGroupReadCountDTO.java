/*
 * Holds one system group's identity, its configuration id, valid object count, day count as text,
 * its daily read counts and a list of per-system counts. The constructor sets only the id and
 * name. Daily read counts can be added one at a time through addReadCount, which creates the list
 * on first use. The per-system list has no add method and stays null until
 * setSystemsReadRateCounts runs.
 */
package com.galrivio.il.commons.model.global;

import com.galrivio.as.models.enterprise.v1.ReadCountDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * The valid objects of one system group, day by day, with their total, the number of days and the
 * same counts for each system of the group.
 */
public class SystemGroupReadCountDTO {

	private String systemGroupId;
	private String systemGroupName;
	/**
	 * Not set by the constructor, so it is null until its setter runs.
	 */
	private String systemGroupConfigurationId;
	private Long validObjectCount;
	private String noOfDays;
	private List<ReadCountDTO> readCounts;
	/**
	 * Each entry is a SystemReadRateCountDTO, which carries the same counts for one system.
	 */
	private List<SystemReadRateCountDTO> systemsReadRateCounts;

	public SystemGroupReadCountDTO(String systemGroupId, String systemGroupName) {
		this.systemGroupId = systemGroupId;
		this.systemGroupName = systemGroupName;
	}

	public String getSystemGroupId() {
		return systemGroupId;
	}

	public void setSystemGroupId(String systemGroupId) {
		this.systemGroupId = systemGroupId;
	}

	public String getSystemGroupName() {
		return systemGroupName;
	}

	public void setSystemGroupName(String systemGroupName) {
		this.systemGroupName = systemGroupName;
	}

	public String getSystemGroupConfigurationId() {
		return systemGroupConfigurationId;
	}

	public void setSystemGroupConfigurationId(String systemGroupConfigurationId) {
		this.systemGroupConfigurationId = systemGroupConfigurationId;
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

	public List<SystemReadRateCountDTO> getSystemsReadRateCounts() {
		return systemsReadRateCounts;
	}

	public void setSystemsReadRateCounts(List<SystemReadRateCountDTO> systemsReadRateCounts) {
		this.systemsReadRateCounts = systemsReadRateCounts;
	}

	/**
	 * Appends in call order. A list earlier given to setReadCounts is changed in place and must
	 * accept add.
	 */
	public void addReadCount(ReadCountDTO item) {
		if (readCounts == null) {
			readCounts = new ArrayList<>();
		}
		readCounts.add(item);
	}
}
