/*
 * Entity for current_day_shifts that stores, per facility, config id and config type, one set of
 * shift DTOs as JSON text in a longtext column through the json type defined here. The unique
 * constraint allows one row per facility, config id and config type. The set is wrapped in
 * CurrentDayShiftsSet so the column holds a single JSON object; the interface accessors unwrap it
 * and create the wrapper on first write.
 */
package com.galrivio.il.analytics.dao.entity.hibernate;

import com.galrivio.il.analytics.dao.entity.config.ICurrentDayShift;
import com.galrivio.il.analytics.model.AAPShiftDTO;
import com.galrivio.il.commons.cache.KeyType;
import com.galrivio.il.commons.dao.entity.config.IShiftConfig;
import com.vladmihalcea.hibernate.type.json.JsonStringType;

import java.util.Collections;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.hibernate.annotations.Type;
import org.hibernate.annotations.TypeDef;

@Entity
@TypeDef(name = "json", typeClass = JsonStringType.class)
@Table(name = "current_day_shifts", uniqueConstraints = @UniqueConstraint(columnNames = { "facility_id", "config_id",
		"config_type" }))
public class CurrentDayShift extends BaseFacilityEntity implements ICurrentDayShift {

	@Column(name = "config_id", length = 60)
	private String configId;
	@Column(name = "config_type", length = 6)
	private String configType;

	@Type(type = "json")
	@Column(name = "current_day_shifts", columnDefinition = "longtext")
	private CurrentDayShiftsSet currentDayShiftsSet;

	@Override
	public String getConfigId() {
		return configId;
	}

	public void setConfigId(String configId) {
		this.configId = configId;
	}

	@Override
	public KeyType getConfigType() {
		// The type is stored as plain text. KeyType.valueOf throws IllegalArgumentException for an
		// unknown name and NullPointerException when the column is null.
		return KeyType.valueOf(configType);
	}

	public void setConfigType(String keyType) {
		this.configType = keyType;
	}
	

	public CurrentDayShiftsSet getCurrentDayShiftsSet() {
		return currentDayShiftsSet;
	}

	public void setCurrentDayShiftsSet(CurrentDayShiftsSet currentDayShiftsSet) {
		this.currentDayShiftsSet = currentDayShiftsSet;
	}


	@Override
	public Set<AAPShiftDTO> getCurrentDayShifts() {
		if (currentDayShiftsSet != null) {
			return currentDayShiftsSet.getCurrentDayShifts();
		}
		// Returns an immutable empty set, never null, when nothing has been stored yet.
		return Collections.emptySet();
	}

	@SuppressWarnings("unchecked")
	@Override
	public <E extends IShiftConfig> void setCurrentDayShifts(Set<E> currentDayShifts) {
		if (currentDayShiftsSet == null) {
			currentDayShiftsSet = new CurrentDayShiftsSet();
		}
		// Unchecked cast: the elements must really be AAPShiftDTO, or reading them later as such
		// fails. The caller's set is kept as is, not copied.
		currentDayShiftsSet.setCurrentDayShifts((Set<AAPShiftDTO>) currentDayShifts);
	}

	@Override
	public String toString() {
		return "CurrentDayShift [currentDayShiftsSet=" + currentDayShiftsSet + ", getFacilityId()=" + getFacilityId()
				+ ", getSystemId()=" + getId() + "]";
	}
}
