/*
 * Mapped superclass key for system-group read rates that extends no base key and holds its own
 * facility id, partition key and group fields. It implements Serializable itself, as JPA requires
 * of composite key classes. equals and hashCode cover all five fields and the exact runtime class.
 * The constructor never fills the partition key, so callers set it separately through
 * setPartitionKey.
 */
package com.galrivio.il.analytics.dao.entity.hibernate.key;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

@MappedSuperclass
public class BaseSystemGroupReadRateKey implements Serializable {
	private static final long serialVersionUID = -4145269289872830768L;
	/**
	 * facilityId is a Short here, while the keys built on BaseFacilityKey and BaseSystemKey take
	 * it as a String.
	 */
	@Column(name = "facility_id", length = 6)
    private Short facilityId;
    @Column(name = "condition_name", length = 64)
    private String conditionName;
    @Column(name = "condition_level", length = 3)
    private String conditionLevel;
    @Column(name = "system_group_id", length = 60)
	private Short systemGroupId;
	/**
	 * Declared non-null in the mapping, yet it starts null after either constructor, so it has to
	 * be set before the entity is persisted.
	 */
	@Column(name = "partition_key", nullable = false)
	private Integer partitionKey;
	
	
	public BaseSystemGroupReadRateKey() {
		super();
	}
	
	public BaseSystemGroupReadRateKey(Short facilityId, Short systemGroupId, String conditionName, String conditionLevel) {
		super();
		setConditionName(conditionName);
		setConditionLevel(conditionLevel);
		setFacilityId(facilityId);
		setSystemGroupId(systemGroupId);
	}
	
	public Short getFacilityId() {
		return facilityId;
	}

	public void setFacilityId(Short facilityId) {
		this.facilityId = facilityId;
	}

	public String getConditionName() {
		return conditionName;
	}
	public void setConditionName(String conditionName) {
		this.conditionName = conditionName;
	}
	public String getConditionLevel() {
		return conditionLevel;
	}
	public void setConditionLevel(String conditionLevel) {
		this.conditionLevel = conditionLevel;
	}
	public Integer getPartitionKey() {
		return partitionKey;
	}
	public void setPartitionKey(Integer partitionKey) {
		this.partitionKey = partitionKey;
	}
	public Short getSystemGroupId() {
		return systemGroupId;
	}
	public void setSystemGroupId(Short systemGroupId) {
		this.systemGroupId = systemGroupId;
	}
	
	
	/**
	 * Objects.hashCode yields 0 for null just as the explicit ternaries do, so all five fields
	 * hash the same way. With every field null, the result is 31^5 = 28629151.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Objects.hashCode(facilityId);
		result = prime * result + Objects.hashCode(conditionName);
		result = prime * result + Objects.hashCode(conditionLevel);
		result = prime * result + ((systemGroupId == null) ? 0 : systemGroupId.hashCode());
		result = prime * result + ((partitionKey == null) ? 0 : partitionKey.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		if (getClass() != obj.getClass())
			return false;
		BaseSystemGroupReadRateKey other = (BaseSystemGroupReadRateKey) obj;
		if (!Objects.equals(facilityId, other.facilityId)
				|| !Objects.equals(conditionName, other.conditionName)
				|| !Objects.equals(conditionLevel, other.conditionLevel))
			return false;
		if (systemGroupId == null) {
			if (other.systemGroupId != null)
				return false;
		} else if (!systemGroupId.equals(other.systemGroupId))
			return false;
		if (partitionKey == null) {
			if (other.partitionKey != null)
				return false;
		} else if (!partitionKey.equals(other.partitionKey))
			return false;
		return true;
	}
	
	
}
