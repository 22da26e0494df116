/*
 * Declares the facility id getter and the chaining setter that facility-level builders share.
 */
package com.galrivio.il.commons.dao.entity.builders;

/**
 * Builder part for records that belong to a facility.
 *
 * @param <T>
 *          The actual builder, returned by the setter for chaining.
 */
public interface IFacilityBuilder<T> {

	String getFacilityId();

	T facilityId(String facilityId);
}
