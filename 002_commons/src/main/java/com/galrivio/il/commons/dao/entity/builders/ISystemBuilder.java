/*
 * Extends the facility builder contract with a system id, so system-level builders carry both ids.
 */
package com.galrivio.il.commons.dao.entity.builders;

/**
 * Builder part for records that belong to a system of a facility.
 *
 * @param <T>
 *          The actual builder, returned by the setters for chaining.
 */
public interface ISystemBuilder<T> extends IFacilityBuilder<T> {

	String getSystemId();

	T systemId(String systemId);
}
