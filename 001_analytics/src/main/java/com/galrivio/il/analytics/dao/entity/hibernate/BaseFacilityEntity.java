/*
 * A mapped superclass that gives entities with a Long id from BaseEntity a facility_id column of
 * at most 60 characters, exposed through IFacility.
 */
package com.galrivio.il.analytics.dao.entity.hibernate;

import com.galrivio.il.commons.dao.entity.IFacility;
import com.galrivio.il.commons.dao.entity.hibernate.BaseEntity;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

@MappedSuperclass
public abstract class BaseFacilityEntity extends BaseEntity<Long> implements IFacility {

	@Column(name = "facility_id", length = 60)
	private String facilityId;

	@Override
	public String getFacilityId() {
		return facilityId;
	}

	public void setFacilityId(String facilityId) {
		this.facilityId = facilityId;
	}
	
}
