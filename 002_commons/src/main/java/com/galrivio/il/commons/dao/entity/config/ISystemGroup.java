/*
 * Gives a system group's id, its display name and the ids of its member systems.
 */
package com.galrivio.il.commons.dao.entity.config;

import java.util.Set;

/**
 * A configured group of systems.
 */
public interface ISystemGroup {

	String getSystemGroupId();

	String getSystemGroupName();

	/**
	 * @return the ids of the member systems
	 */
	Set<String> getSystems();
}
