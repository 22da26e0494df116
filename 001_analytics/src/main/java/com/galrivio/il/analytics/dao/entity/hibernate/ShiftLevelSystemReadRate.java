/*
 * JPA entity for one system's read rate over a shift, also registered as a prototype Spring bean
 * so each lookup yields a fresh instance. Identity lives in an embedded composite key covering
 * facility, system, condition id, name and level, statistic id and shift start time, and every
 * identity getter reads through that key. An instance is filled either by the argument constructor
 * or by build() from a shift-level system builder. Both paths go through init(), which replaces
 * the key, so the shift start time must be set on the key after init().
 */
package com.galrivio.il.analytics.dao.entity.hibernate;

import com.galrivio.ap.global.hibernate.attributeconverters.InstantToEpochMilliConvertor;
import com.galrivio.il.analytics.dao.entity.IBaseReadRate;
import com.galrivio.il.analytics.dao.entity.ISystemReadRate;
import com.galrivio.il.analytics.dao.entity.builders.IBaseReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IShiftLevelSystemReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.hibernate.key.ShiftLevelSystemReadRateKey;
import com.galrivio.il.commons.dao.entity.IShiftLevel;

import java.time.Instant;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.annotations.DynamicUpdate;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;
import org.springframework.util.ObjectUtils;

@Entity
@Table(name = "shift_level_system_read_rate")
@Component("ShiftLevelSystemReadRate")
@Scope("prototype")
@DynamicUpdate
public class ShiftLevelSystemReadRate extends BaseReadRate implements IShiftLevel, ISystemReadRate{
		
	/**
	 * Holds all identity fields; while it is null every identity getter returns null.
	 */
	@EmbeddedId
	private ShiftLevelSystemReadRateKey primaryKey;
	
	@Column(name = "moving_average_read_rate")
	private Float movingAverageReadRate;
	
	/**
	 * Persisted as epoch milliseconds through the converter rather than as a native timestamp.
	 */
	@Column (name = "shift_end_time")
	@Convert(converter = InstantToEpochMilliConvertor.class)
	private Instant shiftEndTime;

	/**
	 * No-argument constructor required by JPA to instantiate rows loaded from the table.
	 */
	public ShiftLevelSystemReadRate() {
	}
	
	public ShiftLevelSystemReadRate(String facilityId, String systemId,
			Short conditionId, String conditionName, String conditionLevel, Short statisticId, Long readCount,
			Long validObjectCount) {
		super();
		// The key built here has no shift start time; callers must set it through getPrimaryKey()
		// before persisting.
		init(facilityId, systemId, conditionId, conditionName, conditionLevel, statisticId, readCount, validObjectCount);
		
	}

	/**
	 * @return the primaryKey
	 */
	public ShiftLevelSystemReadRateKey getPrimaryKey() {
		return primaryKey;
	}

	/**
	 * @param primaryKey the primaryKey to set
	 */
	public void setPrimaryKey(ShiftLevelSystemReadRateKey primaryKey) {
		this.primaryKey = primaryKey;
	}

	@Override
	public String getFacilityId() {
		// An empty facility id is reported as null, so callers never see "" from this getter; the
		// same rule applies to the other string fields of the key.
		if(primaryKey != null && !StringUtils.isEmpty(primaryKey.getFacilityId())) {
			return primaryKey.getFacilityId();
		}
		return null;
	}

	@Override
	public String getSystemId() {
		if(primaryKey != null && !StringUtils.isEmpty(primaryKey.getSystemId())) {
			return primaryKey.getSystemId();
		}
		return null;
	}

	@Override
	public String getConditionId() {
		// A Short is only "empty" to ObjectUtils when it is null, and a present value comes back
		// as its decimal text, e.g. 7 becomes "7".
		if(primaryKey != null && !ObjectUtils.isEmpty(primaryKey.getConditionId())) {
			return primaryKey.getConditionId().toString();
		}
		return null;
	}

	@Override
	public String getConditionName() {
		if(primaryKey != null && !StringUtils.isEmpty(primaryKey.getConditionName())) {
			return String.valueOf(primaryKey.getConditionName());
		}
		return null;	}

	@Override
	public String getConditionLevel() {
		if(primaryKey != null && !StringUtils.isEmpty(primaryKey.getConditionLevel())) {
			return String.valueOf(primaryKey.getConditionLevel());
		}
		return null;
	}

	@Override
	public String getStatisticId() {
		if(primaryKey != null && !ObjectUtils.isEmpty(primaryKey.getStatisticId())) {
			return primaryKey.getStatisticId().toString();
		}
		return null;	}

	@Override
	public Instant getCaptureTime() {
		if(primaryKey != null && primaryKey.getShiftStartTime() != null) {
			return primaryKey.getShiftStartTime();
		}
		return null;
	}
	
	@Override
	public Instant getShiftStartTime() {
		if(primaryKey != null && primaryKey.getShiftStartTime() != null) {
			return primaryKey.getShiftStartTime();
		}
		return null;
	}

	@Override
	public Instant getShiftEndTime() {
		return shiftEndTime;
	}

	@Override
	public Float getMovingAverageReadRate() {
		return movingAverageReadRate;
	}
	
	/**
	 * @param movingAverageReadRate the movingAverageReadRate to set
	 */
	public void setMovingAverageReadRate(Float movingAverageReadRate) {
		this.movingAverageReadRate = movingAverageReadRate;
	}

	/**
	 * @param shiftEndTime the shiftEndTime to set
	 */
	public void setShiftEndTime(Instant shiftEndTime) {
		this.shiftEndTime = shiftEndTime;
	}
	
	private void init(String facilityId, String systemId, 
			Short conditionId, String conditionName, String conditionLevel, Short statisticId, Long readCount,
			Long validObjectCount) {
		
		// Replaces the whole key, discarding any shift start time set on the previous one.
		primaryKey = new ShiftLevelSystemReadRateKey(facilityId, 
				systemId, 
				conditionId, 
				conditionName, 
				conditionLevel, 
				statisticId);
		
		this.setReadCount(readCount);
		this.setValidObjectCount(validObjectCount);
		
	}
	
	@Override
	public <B extends IBaseReadRateBuilder<B>> IBaseReadRate build(IBaseReadRateBuilder<B> baseBuilder) {
		
		// A builder of any other type yields null and leaves this instance untouched, since
		// super.build() is not reached.
		if (baseBuilder instanceof  IShiftLevelSystemReadRateBuilder) {
		
			super.build(baseBuilder);
			
			IShiftLevelSystemReadRateBuilder shiftBuilder = (IShiftLevelSystemReadRateBuilder) baseBuilder;
			
			// The builder's getId() supplies the system id.
			init(shiftBuilder.getFacilityId(), 
					shiftBuilder.getId(), 
					Short.valueOf(shiftBuilder.getConditionId()),
					shiftBuilder.getConditionName(), 
					shiftBuilder.getConditionLevel(), 
					Short.valueOf(shiftBuilder.getStatisticId()), 
					shiftBuilder.getReadCount(),
					shiftBuilder.getValidObjectCount());
			
			// Must follow init(), because init() creates a fresh key without a shift start time.
			this.primaryKey.setShiftStartTime(shiftBuilder.getShiftStartTime());
			// Falls back to the builder's capture time when it has no last update time.
			this.setLastUpdateTime((shiftBuilder.getLastUpdateTime() != null) 
					? shiftBuilder.getLastUpdateTime() : shiftBuilder.getCaptureTime());
			// The fallback reads the builder's last update time, not the value just stored. So
			// when the builder has neither shift end nor last update time, shiftEndTime is null
			// even though lastUpdateTime was taken from the capture time.
			this.setShiftEndTime((shiftBuilder.getShiftEndTime() != null) 
					? shiftBuilder.getShiftEndTime() : shiftBuilder.getLastUpdateTime());
			this.setMovingAverageReadRate(shiftBuilder.getMovingAverageReadRate());
		} else {
			return null;
		}
		
		return this;
	}

	@Override
	public String toString() {
		// The identity part of this text comes from the key's own toString().
		return "ShiftLevelSystemReadRate [primaryKey=" + primaryKey + ", shiftEndTime=" + shiftEndTime
				+ ", getReadCount()=" + getReadCount() + ", getMovingAverageReadRate()=" + getMovingAverageReadRate()
				+ ", getValidObjectCount()=" + getValidObjectCount() + ", getProperties()=" + getProperties()
				+ ", getLastUpdateTime()=" + getLastUpdateTime() + "]";
	}

	
}
