/*
 * Describes a facility-scoped configuration, identified by a config id and a KeyType, that holds
 * the current day's shift configurations through generic accessors typed to a caller-chosen
 * IShiftConfig subtype.
 */
package com.galrivio.il.analytics.dao.entity.config;

import com.galrivio.il.commons.cache.KeyType;
import com.galrivio.il.commons.dao.entity.IFacility;
import com.galrivio.il.commons.dao.entity.config.IShiftConfig;

import java.util.Set;

public interface ICurrentDayShift extends IFacility {
	String getConfigId();
	KeyType getConfigType();
	<E extends IShiftConfig> Set<E> getCurrentDayShifts();
	<E extends IShiftConfig> void setCurrentDayShifts(Set<E> deviceCurrentDayShifts);
}
