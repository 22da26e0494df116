/*
 * Holds the facility id and partition key that every composite key shares. Equality and the hash
 * run over both fields, which composite ids need to match rows.
 */
package com.galrivio.il.commons.dao.entity.hibernate.key;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

/**
 * Mapped superclass of the composite keys: the facility and the partition key. The tables are
 * list-partitioned on partition_key, so it is part of every primary key.
 */
@MappedSuperclass
public class BaseFacilityKey implements Serializable {
	private static final long serialVersionUID = 1L;

	@Column(name = "facility_id", length = 60)
	private String facilityId;

	/**
	 * Not nullable, so partitionKey must be set before insert. The one-argument constructor leaves
	 * it null.
	 */
	@Column(name = "partition_key", nullable = false)
	private Integer partitionKey;

	public BaseFacilityKey() {
		super();
	}

	public BaseFacilityKey(String facilityId) {
		this.facilityId = facilityId;
	}

	public String getFacilityId() {
		return facilityId;
	}

	public void setFacilityId(String facilityId) {
		this.facilityId = facilityId;
	}

	public Integer getPartitionKey() {
		return partitionKey;
	}

	public void setPartitionKey(Integer partitionKey) {
		this.partitionKey = partitionKey;
	}

	@Override
	public int hashCode() {
		// With both fields null the result is 961, since Objects.hash computes 31 * (31 * 1 + 0) +
		// 0.
		return Objects.hash(facilityId, partitionKey);
	}

	/**
	 * Equal only to a key of the same class with the same facility and partition key.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Uses getClass, not instanceof, so a BaseFacilityKey never equals a BaseSystemKey, even
		// with the same facility and partition.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		BaseFacilityKey other = (BaseFacilityKey) obj;
		return Objects.equals(facilityId, other.facilityId) && Objects.equals(partitionKey, other.partitionKey);
	}

	@Override
	public String toString() {
		return "BaseFacilityKey [facilityId=" + facilityId + ", partitionKey=" + partitionKey + "]";
	}
}
