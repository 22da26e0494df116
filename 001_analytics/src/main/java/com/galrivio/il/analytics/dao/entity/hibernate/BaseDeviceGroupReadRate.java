/*
 * A JPA mapped superclass for device-group read-rate rows whose composite key combines facility,
 * system, condition, statistic, device group, group configuration and capture time. The counts,
 * properties and last update time come from BaseExclusiveReadRate and BaseReadRate. The getters
 * read the key back out, returning null when the key or the field is absent and turning Short ids
 * into strings. build() first runs the parent chain, then rebuilds the key from the builder and
 * copies the remaining values.
 */
package com.galrivio.il.analytics.dao.entity.hibernate;

import com.galrivio.il.analytics.dao.entity.IBaseReadRate;
import com.galrivio.il.analytics.dao.entity.IDeviceGroupReadRate;
import com.galrivio.il.analytics.dao.entity.builders.IBaseReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IDeviceGroupReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.hibernate.key.DeviceGroupReadRateKey;

import java.time.Instant;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.MappedSuperclass;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.ObjectUtils;

@MappedSuperclass
public abstract class BaseDeviceGroupReadRate extends BaseExclusiveReadRate implements IDeviceGroupReadRate {
	
	/**
	 * The no-argument constructor leaves the key null, so every key getter returns null until the
	 * other constructor, init or setPrimaryKey supplies a key.
	 */
	@EmbeddedId
	private DeviceGroupReadRateKey primaryKey;

	@Column(name = "moving_average_read_rate")
	private Float movingAverageReadRate;
	
	public BaseDeviceGroupReadRate() {
		
	}
	
	public BaseDeviceGroupReadRate(String facilityId, String systemId, Short conditionId, String conditionName, String conditionLevel, Short statisticId, Instant captureTime,
			String deviceGroupId, String deviceGroupConfiguration, Long readCount, Long validObjectCount) {
		// deviceGroupConfiguration is parsed as a Short, so "12" becomes 12, while null or
		// non-numeric text throws NumberFormatException. Unlike init, this constructor does not
		// set lastUpdateTime.
		this.primaryKey = new DeviceGroupReadRateKey(facilityId, systemId, conditionId, conditionName, conditionLevel, statisticId, deviceGroupId, Short.valueOf(deviceGroupConfiguration), captureTime);
		this.setReadCount(readCount);
		this.setValidObjectCount(validObjectCount);
	}
	
	@Override
	public Float getMovingAverageReadRate() {
		return movingAverageReadRate;
	}

	public void setMovingAverageReadRate(Float movingAverageReadRate) {
		this.movingAverageReadRate = movingAverageReadRate;
	}
	
	public DeviceGroupReadRateKey getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(DeviceGroupReadRateKey primaryKey) {
		this.primaryKey = primaryKey;
	}
	
	public String getFacilityId() {
		// StringUtils.isEmpty treats "" the same as null, so a key whose facilityId is "" makes
		// this return null.
		if (primaryKey != null && !StringUtils.isEmpty(primaryKey.getFacilityId())) {
			return primaryKey.getFacilityId();
		}
		return null;
	}

	public String getSystemId() {
		if (primaryKey != null && !StringUtils.isEmpty(primaryKey.getSystemId())) {
			return primaryKey.getSystemId();
		}
		return null;
	}

	public String getConditionId() {
		// Spring's ObjectUtils.isEmpty counts a Short as empty only when it is null, so a stored 0
		// is still returned as "0".
		if (primaryKey != null && !ObjectUtils.isEmpty(primaryKey.getConditionId())) {
			return primaryKey.getConditionId().toString();
		}
		return null;
	}

	public String getConditionName() {
		if (primaryKey != null && !StringUtils.isEmpty(primaryKey.getConditionName())) {
			return primaryKey.getConditionName();
		}
		return null;
	}

	public String getConditionLevel() {
		if (primaryKey != null && !StringUtils.isEmpty(primaryKey.getConditionLevel())) {
			return primaryKey.getConditionLevel();
		}
		return null;
	}

	public String getStatisticId() {
		if (primaryKey != null && !ObjectUtils.isEmpty(primaryKey.getStatisticId())) {
			return primaryKey.getStatisticId().toString();
		}
		return null;
	}

	public Instant getCaptureTime() {
		if (primaryKey != null && !ObjectUtils.isEmpty(primaryKey.getCaptureTime())) {
			return primaryKey.getCaptureTime();
		}
		return null;
	}
	
	public String getDeviceGroupId() {
		if (primaryKey != null && !StringUtils.isEmpty(primaryKey.getDeviceGroupId())) {
			return primaryKey.getDeviceGroupId();
		}
		return null;
	}
	
	public String getDeviceGroupConfiguration() {
		// The Short configuration id comes back as text, so a stored 3 returns "3".
		if (primaryKey != null && !StringUtils.isEmpty(primaryKey.getDeviceGroupConfigurationId().toString())) {
			return primaryKey.getDeviceGroupConfigurationId().toString();
		}
		return null;
	}
	
	/**
	 * This replaces the whole key object instead of updating it, and it also sets lastUpdateTime,
	 * which the constructor leaves alone.
	 */
	public void init(String facilityId, String systemId, Short conditionId, String conditionName, String conditionLevel,
			Short statisticId, Instant captureTime, String deviceGroupId, String deviceGroupConfiguration, Long readCount, Long validObjectCount, Instant lastUpdateTime) {
		this.primaryKey = new DeviceGroupReadRateKey(facilityId, systemId, conditionId, conditionName, conditionLevel, statisticId, deviceGroupId, Short.valueOf(deviceGroupConfiguration), captureTime);
		this.setReadCount(readCount);
		this.setLastUpdateTime(lastUpdateTime);
		this.setValidObjectCount(validObjectCount);
	}
	
	@Override
	public <B extends IBaseReadRateBuilder<B>> IBaseReadRate build(IBaseReadRateBuilder<B> baseBuilder) {
		// The parent chain sets properties, last update time, both counts and the exclusive count.
		// The lines below write the same builder values again, so this order does not change the
		// result.
		super.build(baseBuilder);
		@SuppressWarnings("unchecked")
		IDeviceGroupReadRateBuilder<B> builder = (IDeviceGroupReadRateBuilder<B>) baseBuilder;
		
		// builder.getId() provides the system id. The condition and statistic id strings are
		// parsed with Short.valueOf, so "7" becomes 7, and null, non-numeric text or values
		// outside -32768..32767 throw NumberFormatException.
		this.init(builder.getFacilityId(), builder.getId(), Short.valueOf(builder.getConditionId()), builder.getConditionName(), builder.getConditionLevel(),
					Short.valueOf(builder.getStatisticId()), builder.getCaptureTime(), builder.getDeviceGroupId(), builder.getDeviceGroupConfiguration(),
						builder.getReadCount(), builder.getValidObjectCount(), builder.getLastUpdateTime());
		this.setExclusiveReadCount(builder.getExclusiveReadCount());
		this.setProperties(builder.getProperties());
		this.setMovingAverageReadRate(builder.getMovingAverageReadRate());
		return this;
	}
}
