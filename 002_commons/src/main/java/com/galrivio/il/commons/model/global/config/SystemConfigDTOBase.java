/*
 * Holds the settings shared by system configurations. The facility, read thresholds, moving
 * average settings, barcode and object level conditions, shifts, statistics, the disabled flag and
 * timestamps sit in protected fields for subclasses. The system id, name and label are private,
 * with public accessors.
 */
package com.galrivio.il.commons.model.global.config;

import com.galrivio.as.models.enterprise.v1.ConditionDTO;
import com.galrivio.as.models.enterprise.v1.StatisticDTO;
import com.galrivio.il.commons.model.global.ShiftDTO;

import java.time.Instant;
import java.util.Set;

/**
 * The configuration of a system that its variants share.
 */
public class SystemConfigDTOBase {

	protected String facilityId;
	protected Integer minReadCycles;
	protected Integer movingAverageLength;
	protected Integer noreadThreshold;
	protected Set<ConditionDTO> barcodeLevelConditions;
	protected Set<ConditionDTO> objectLevelConditions;
	protected Set<ShiftDTO> allocatedShifts;
	protected Set<StatisticDTO> statistics;
	protected Float movingAverageWarningThreshold;
	/**
	 * A boxed Boolean, so it can be null as well as true or false.
	 */
	protected Boolean disabled;
	protected Instant dateAdded;
	protected Instant lastModified;

	private String systemId;
	private String systemName;
	private String systemLabel;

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

	public String getSystemLabel() {
		return systemLabel;
	}

	public void setSystemLabel(String systemLabel) {
		this.systemLabel = systemLabel;
	}
}
