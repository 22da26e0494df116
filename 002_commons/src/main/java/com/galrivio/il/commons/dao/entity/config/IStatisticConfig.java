/*
 * Gives the id and display name of one configured statistic.
 */
package com.galrivio.il.commons.dao.entity.config;

/**
 * A configured statistic.
 */
public interface IStatisticConfig {

	String getStatisticId();

	String getName();
}
