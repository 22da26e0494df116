/*
 * Composite key for barcode histogram rows, embedded into an owning entity. On top of what
 * BaseSystemKey holds, it adds condition name, id and level, statistic id, distance unit, barcode
 * position type and shift start time. equals and hashCode start from the superclass result and
 * then cover every field declared here, so all of them take part in row identity.
 */
package com.galrivio.il.analytics.dao.entity.hibernate.key;

import com.galrivio.ap.global.hibernate.attributeconverters.InstantToEpochMilliConvertor;
import com.galrivio.ap.globalformat.model.DistanceUnit;
import com.galrivio.il.commons.dao.entity.hibernate.key.BaseSystemKey;
import com.galrivio.il.commons.type.BarcodePositionType;

import java.time.Instant;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

@Embeddable
public class BarcodeHistogramKey extends BaseSystemKey {
	private static final long serialVersionUID = 8367044307774380995L;
	
	@Column(name = "condition_name", length = 64)
	private String conditionName;
	
	@Column(name = "condition_id", length = 60)
	private Short conditionId;
	
	@Column(name = "condition_level", length = 3)
	private String conditionLevel;
	
	@Column(name = "statistic_id", length = 60)
	private Short statisticId;
	
	/**
	 * Stored as the enum constant name, so renaming a DistanceUnit constant stops existing rows
	 * from mapping back, and names must fit the 25-character column.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "unit", length = 25)
	private DistanceUnit unit;
	
	/**
	 * Also stored by name, so the declared length of 8 limits which BarcodePositionType constant
	 * names fit the column.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "positionType", length = 8)
	private BarcodePositionType positionType;
	
	/**
	 * Converted by InstantToEpochMilliConvertor for the column. Because it takes part in equality,
	 * two keys that differ only in shift start denote different rows.
	 */
	@Column(name = "shift_start_time")
	@Convert(converter = InstantToEpochMilliConvertor.class)
	private Instant shiftStartTime;
	
	/**
	 * No-argument constructor needed by JPA to instantiate the key when loading; the fields
	 * declared here start null.
	 */
	public BarcodeHistogramKey() {
		super();
	}
	/**
	 * Fills facility and system through the superclass constructor, then the partition key and
	 * each field through its setter. The caller supplies partitionKey; nothing here computes it
	 * from shiftStartTime.
	 */
	public BarcodeHistogramKey(int partitionKey, String facilityId, String systemId, String conditionName, Short conditionId, String conditionLevel,
			Short statisticId, DistanceUnit unit, BarcodePositionType positionType, Instant shiftStartTime) {
		super(facilityId, systemId);
		setPartitionKey(partitionKey);
		setConditionName(conditionName);
		setConditionId(conditionId);
		setConditionLevel(conditionLevel);
		setStatisticId(statisticId);
		setUnit(unit);
		setPositionType(positionType);
		setShiftStartTime(shiftStartTime);
	}
	public String getConditionName() {
		return conditionName;
	}
	public void setConditionName(String conditionName) {
		this.conditionName = conditionName;
	}
	public Short getConditionId() {
		return conditionId;
	}
	public void setConditionId(Short conditionId) {
		this.conditionId = conditionId;
	}
	public String getConditionLevel() {
		return conditionLevel;
	}
	public void setConditionLevel(String conditionLevel) {
		this.conditionLevel = conditionLevel;
	}
	public Short getStatisticId() {
		return statisticId;
	}
	public void setStatisticId(Short statisticId) {
		this.statisticId = statisticId;
	}
	

    public DistanceUnit getUnit() {
		return unit;
	}
	public void setUnit(DistanceUnit unit) {
		this.unit = unit;
	}
	
	public Instant getShiftStartTime() {
		return shiftStartTime;
	}
	public void setShiftStartTime(Instant shiftStartTime) {
		this.shiftStartTime = shiftStartTime;
	}
	
	
	public BarcodePositionType getPositionType() {
		return positionType;
	}
	public void setPositionType(BarcodePositionType positionType) {
		this.positionType = positionType;
	}
	/**
	 * Multiplies the running value by 31 before adding each field's hash, with null counting as 0.
	 * Example: superclass hash 0, conditionId 5 (a Short hashes to its value) and all else null
	 * gives 5 × 31^6 = 4437518405, which wraps in int arithmetic; the wrap changes only the value,
	 * not agreement with equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((conditionId == null) ? 0 : conditionId.hashCode());
		result = prime * result + ((conditionName == null) ? 0 : conditionName.hashCode());
		result = prime * result + ((conditionLevel == null) ? 0 : conditionLevel.hashCode());
		result = prime * result + ((positionType == null) ? 0 : positionType.hashCode());
		result = prime * result + ((shiftStartTime == null) ? 0 : shiftStartTime.hashCode());
		result = prime * result + ((statisticId == null) ? 0 : statisticId.hashCode());
		result = prime * result + ((unit == null) ? 0 : unit.hashCode());
		return result;
	}
	/**
	 * Delegates to BaseSystemKey.equals first, then requires the identical runtime class, so a
	 * subclass instance never equals a plain BarcodeHistogramKey. The remaining fields compare
	 * null-safely, with null matching only null.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (obj == null || getClass() != obj.getClass())
			return false;
		BarcodeHistogramKey other = (BarcodeHistogramKey) obj;
		if (conditionId == null) {
			if (other.conditionId != null)
				return false;
		} else if (!conditionId.equals(other.conditionId))
			return false;
		if (conditionName == null) {
			if (other.conditionName != null)
				return false;
		} else if (!conditionName.equals(other.conditionName))
			return false;
		if (conditionLevel == null) {
			if (other.conditionLevel != null)
				return false;
		} else if (!conditionLevel.equals(other.conditionLevel))
			return false;
		// Enum constants are singletons, so reference comparison is enough and also covers null on
		// either side.
		if (positionType != other.positionType)
			return false;
		if (shiftStartTime == null) {
			if (other.shiftStartTime != null)
				return false;
		} else if (!shiftStartTime.equals(other.shiftStartTime))
			return false;
		if (statisticId == null) {
			if (other.statisticId != null)
				return false;
		} else if (!statisticId.equals(other.statisticId))
			return false;
		if (unit == null) {
			if (other.unit != null)
				return false;
		} else if (!unit.equals(other.unit))
			return false;
		return true;
	}
	/**
	 * Appends the superclass toString so the inherited key parts appear alongside these fields in
	 * logs.
	 */
	@Override
	public String toString() {
		return "BarcodeHistogramKey [conditionName=" + conditionName + ", conditionId=" + conditionId + ", statisticId=" + statisticId + ", unit=" + unit
				+ ", positionType=" + positionType + ", shiftStartTime=" + shiftStartTime + ", toString()=" + super.toString() + "]";
	}
	
	
	
}
