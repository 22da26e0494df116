/*
 * Abstract mapped superclass for per-system read-rate rows whose identity is an embedded
 * SystemReadRateKey built from facility, system, condition and statistic ids, condition name and
 * level, and a capture time. A row is filled in one of two ways. The constructor or init replaces
 * the key and sets the two counts. Alternatively, build first lets the parent consume the builder,
 * then re-runs init with builder values and copies the capture time and moving average. The
 * identity getters read through the key and return null when the key is absent or that part is
 * null or empty, so callers never get an empty string back.
 */
package com.galrivio.il.analytics.dao.entity.hibernate;

import com.galrivio.il.analytics.dao.entity.IBaseReadRate;
import com.galrivio.il.analytics.dao.entity.ISystemReadRate;
import com.galrivio.il.analytics.dao.entity.builders.IBaseReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IStatisticReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.hibernate.key.SystemReadRateKey;
import com.vladmihalcea.hibernate.type.json.JsonStringType;

import java.time.Instant;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.MappedSuperclass;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.annotations.TypeDef;
import org.springframework.util.ObjectUtils;

@TypeDef(name = "json", typeClass = JsonStringType.class)
@MappedSuperclass
public abstract class BaseSystemReadRate extends BaseReadRate implements ISystemReadRate {

	@Column(name = "moving_average_read_rate")
	private Float movingAverageReadRate;

	/**
	 * Composite id. It stays null after the no-arg constructor until init, build or setPrimaryKey
	 * assigns it, which is why every getter below guards against a null key.
	 */
	@EmbeddedId
	private SystemReadRateKey primaryKey;

	public BaseSystemReadRate() {
	}

	public BaseSystemReadRate(String facilityId, String systemId, Short conditionId, String conditionName,
			String conditionLevel, Short statisticId, Long readCount, Long validObjectCount) {
		init(facilityId, systemId, conditionId, conditionName, conditionLevel, statisticId, readCount, validObjectCount);
	}

	/**
	 * Builds a new key object on each call, so a capture time held by an earlier key is dropped.
	 * build restores it from the builder straight afterwards.
	 */
	public void init(String facilityId, String systemId, Short conditionId, String conditionName,
			String conditionLevel, Short statisticId, Long readCount, Long validObjectCount) {
		primaryKey = new SystemReadRateKey(facilityId, systemId, conditionId, conditionName, conditionLevel,
				statisticId);
		setReadCount(readCount);
		setValidObjectCount(validObjectCount);
	}

	@Override
	public <B extends IBaseReadRateBuilder<B>> IBaseReadRate build(IBaseReadRateBuilder<B> baseBuilder) {
		super.build(baseBuilder);
		// Assumes the builder is also an IStatisticReadRateBuilder; any other builder fails here
		// with ClassCastException before any field is touched by this class.
		IStatisticReadRateBuilder<B> builder = (IStatisticReadRateBuilder<B>) baseBuilder;
		// Condition and statistic ids are converted to Short to fit the key's column types.
		init(builder.getFacilityId(), builder.getId(), Short.valueOf(builder.getConditionId()),
				builder.getConditionName(), builder.getConditionLevel(), Short.valueOf(builder.getStatisticId()),
				builder.getReadCount(), builder.getValidObjectCount());
		// Must come after init, because init has just replaced the key and would discard an
		// earlier capture time.
		primaryKey.setCaptureTime(builder.getCaptureTime());
		setMovingAverageReadRate(builder.getMovingAverageReadRate());
		return this;
	}

	public SystemReadRateKey getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(SystemReadRateKey primaryKey) {
		this.primaryKey = primaryKey;
	}

	public void setMovingAverageReadRate(Float movingAverageReadRate) {
		this.movingAverageReadRate = movingAverageReadRate;
	}

	@Override
	public String getFacilityId() {
		if (primaryKey != null && !StringUtils.isEmpty(primaryKey.getFacilityId())) {
			return primaryKey.getFacilityId();
		}
		return null;
	}

	@Override
	public String getSystemId() {
		if (primaryKey != null && !StringUtils.isEmpty(primaryKey.getSystemId())) {
			return primaryKey.getSystemId();
		}
		return null;
	}

	@Override
	public String getConditionId() {
		// Spring's ObjectUtils.isEmpty tests a Short only for null, so a zero id is returned as
		// "0", not null.
		if (primaryKey != null && !ObjectUtils.isEmpty(primaryKey.getConditionId())) {
			return primaryKey.getConditionId().toString();
		}
		return null;
	}

	@Override
	public String getConditionName() {
		if (primaryKey != null && !StringUtils.isEmpty(primaryKey.getConditionName())) {
			return String.valueOf(primaryKey.getConditionName());
		}
		return null;
	}

	@Override
	public String getConditionLevel() {
		if (primaryKey != null && !StringUtils.isEmpty(primaryKey.getConditionLevel())) {
			return primaryKey.getConditionLevel();
		}
		return null;
	}

	@Override
	public String getStatisticId() {
		if (primaryKey != null && !ObjectUtils.isEmpty(primaryKey.getStatisticId())) {
			return primaryKey.getStatisticId().toString();
		}
		return null;
	}

	@Override
	public Instant getCaptureTime() {
		if (primaryKey != null && primaryKey.getCaptureTime() != null) {
			return primaryKey.getCaptureTime();
		}
		return null;
	}

	@Override
	public Float getMovingAverageReadRate() {
		return movingAverageReadRate;
	}
}
