/*
 * Holds the system id for builders of system-level records, on top of the facility fields from
 * BaseFacilityBuilder. Each setter returns the builder itself, so calls chain.
 */
package com.galrivio.il.commons.dao.entity.builders;

/**
 * Adds the system id to the facility builder.
 *
 * @param <T>
 *          The actual builder; every setter returns this cast to T.
 */
public abstract class BaseSystemBuilder<T> extends BaseFacilityBuilder<T> implements ISystemBuilder<T> {

	private String systemId;

	@Override
	public String getSystemId() {
		return systemId;
	}

	@SuppressWarnings("unchecked")
	@Override
	public T systemId(String systemId) {
		this.systemId = systemId;
		// The unchecked cast holds only when T is the concrete builder subclass.
		return (T) this;
	}
}
