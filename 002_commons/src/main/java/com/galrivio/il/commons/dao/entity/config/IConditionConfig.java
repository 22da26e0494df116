/*
 * Gives the id and display name of one configured evaluation condition.
 */
package com.galrivio.il.commons.dao.entity.config;

/**
 * A configured evaluation condition.
 */
public interface IConditionConfig {

	String getConditionId();

	String getName();
}
