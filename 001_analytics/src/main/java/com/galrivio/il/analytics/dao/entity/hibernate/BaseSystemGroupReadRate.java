/*
 * A mapped superclass for system-group read-rate rows keyed by Short facility and system group
 * ids, condition name, condition level and capture time. build() parses the builder's string ids
 * into the key, then copies the counts, properties, last update time and moving average. Getters
 * give the ids back as strings and return null when the key or the field is missing. Equality and
 * hashing depend only on the key and the exact runtime class.
 */
package com.galrivio.il.analytics.dao.entity.hibernate;

import com.galrivio.il.analytics.dao.entity.IBaseReadRate;
import com.galrivio.il.analytics.dao.entity.ISystemGroupReadRate;
import com.galrivio.il.analytics.dao.entity.builders.IBaseReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.hibernate.key.SystemGroupReadRateKey;

import java.time.Instant;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.MappedSuperclass;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.ObjectUtils;

@MappedSuperclass
public abstract class BaseSystemGroupReadRate extends BaseSystemGroupReadRateEntity implements ISystemGroupReadRate {

	@EmbeddedId
	private SystemGroupReadRateKey primaryKey;
	
	@Column(name = "moving_average_read_rate")
	private Float movingAverageReadRate;
	
	public SystemGroupReadRateKey getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(SystemGroupReadRateKey primaryKey) {
		this.primaryKey = primaryKey;
	}
	
	/**
	 * Only the key and the two counts are set here; properties, last update time and moving
	 * average are filled in by build().
	 */
	public void init(Short facilityId, Short systemGroupId, String conditionName, String conditionLevel,
						Instant captureTime, Long readCount, Long validObjectCount) {
		this.primaryKey = new SystemGroupReadRateKey(facilityId, systemGroupId, conditionName, conditionLevel, captureTime);
		this.setReadCount(readCount);
		this.setValidObjectCount(validObjectCount);
	}
	
	@Override
	public <B extends IBaseReadRateBuilder<B>> IBaseReadRate build(IBaseReadRateBuilder<B> builder) {
		// The facility id and builder.getId(), used as the system group id, are parsed with
		// Short.valueOf, so "12" becomes 12, and null or non-numeric text throws
		// NumberFormatException.
		this.init(Short.valueOf(builder.getFacilityId()), Short.valueOf(builder.getId()), builder.getConditionName(), builder.getConditionLevel(),
					builder.getCaptureTime(), builder.getReadCount(), builder.getValidObjectCount());
		this.setProperties(builder.getProperties());
		this.setLastUpdateTime(builder.getLastUpdateTime());
		this.setMovingAverageReadRate(builder.getMovingAverageReadRate());
		return this;
	}
	
	public String getConditionName() {
		if(this.primaryKey != null && !StringUtils.isEmpty(this.primaryKey.getConditionName())) {
			return this.primaryKey.getConditionName();
		}
		return null;
	}
	
	public String getConditionLevel() {
		if(this.primaryKey != null && !StringUtils.isEmpty(this.primaryKey.getConditionLevel())) {
			return this.primaryKey.getConditionLevel();
		}
		return null;
	}
	
	public Instant getCaptureTime() {
		if(this.primaryKey != null && !ObjectUtils.isEmpty(this.primaryKey.getCaptureTime())) {
			return this.primaryKey.getCaptureTime();
		}
		return null;
	}
	
	@Override
	public String getFacilityId() {
		if(this.primaryKey != null && this.primaryKey.getFacilityId() != null) {
			// The Short goes back to text, so a facility id given as "012" is returned as "12".
			return this.primaryKey.getFacilityId().toString();
		}
		return null;
	}
	
	@Override
	public String getSystemGroupId() {
		if(this.primaryKey != null && this.primaryKey.getSystemGroupId() != null) {
			return this.primaryKey.getSystemGroupId().toString();
		}
		return null;
	}
	
	public Float getMovingAverageReadRate() {
		return movingAverageReadRate;
	}

	public void setMovingAverageReadRate(Float movingAverageReadRate) {
		this.movingAverageReadRate = movingAverageReadRate;
	}

	@Override
	public int hashCode() {
		// With a null key the hash is 31 * 1 + 0 = 31, so entities without keys all hash alike.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((primaryKey == null) ? 0 : primaryKey.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing getClass() means two different subclasses with equal keys are never equal.
		if (getClass() != obj.getClass())
			return false;
		BaseSystemGroupReadRate other = (BaseSystemGroupReadRate) obj;
		// Two entities whose keys are both null count as equal.
		if (primaryKey == null) {
			if (other.primaryKey != null)
				return false;
		} else if (!primaryKey.equals(other.primaryKey))
			return false;
		return true;
	}
}
