package com.galrivio.il.commons.dao.entity;

/**
 * A record that belongs to one facility.
 */
public interface IFacility {

	String getFacilityId();
}
