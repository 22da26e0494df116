/*
 * Extends the facility key with a system id and folds that id into equality, the hash and
 * toString.
 */
package com.galrivio.il.commons.dao.entity.hibernate.key;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

/**
 * Adds the system to the facility key.
 */
@MappedSuperclass
public class BaseSystemKey extends BaseFacilityKey {
	private static final long serialVersionUID = 1L;

	@Column(name = "system_id", length = 60)
	private String systemId;

	public BaseSystemKey() {
		super();
	}

	public BaseSystemKey(String facilityId, String systemId) {
		super(facilityId);
		this.systemId = systemId;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	@Override
	public int hashCode() {
		// Mixes the system id into the parent hash: with all three fields null, 31 * 961 + 0 =
		// 29791.
		return 31 * super.hashCode() + Objects.hashCode(systemId);
	}

	@Override
	public boolean equals(Object obj) {
		// The cast runs only after super.equals has shown obj to be of this exact class, so it
		// cannot fail.
		return super.equals(obj) && Objects.equals(systemId, ((BaseSystemKey) obj).systemId);
	}

	@Override
	public String toString() {
		return "BaseSystemKey [systemId=" + systemId + ", " + super.toString() + "]";
	}
}
