/*
 * A JPA mapped superclass for per-device read-rate rows keyed by facility, system, device id,
 * device number, condition, statistic and capture time. Getters unpack the key and return null for
 * missing or empty parts. The key stores the device number as a Byte, but it is passed in and read
 * back as an Integer. build() copies every value from the builder itself rather than going through
 * the parent classes' build().
 */
package com.galrivio.il.analytics.dao.entity.hibernate;

import com.galrivio.il.analytics.dao.entity.IBaseReadRate;
import com.galrivio.il.analytics.dao.entity.IDeviceReadRate;
import com.galrivio.il.analytics.dao.entity.builders.IBaseReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IDeviceReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.hibernate.key.DeviceReadRateKey;

import java.time.Instant;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.MappedSuperclass;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.ObjectUtils;

@MappedSuperclass
public abstract class BaseDeviceReadRate extends BaseExclusiveReadRate implements IDeviceReadRate {
	@EmbeddedId
	private DeviceReadRateKey primaryKey;

	@Column(name = "moving_average_read_rate")
	private Float movingAverageReadRate;

	public BaseDeviceReadRate() {
		// Unlike the device-group variant, a default-constructed entity always has a key object,
		// so getters can reach its fields without a null key.
		this.primaryKey = new DeviceReadRateKey();
	}

	public BaseDeviceReadRate(String facilityId, String systemId, String deviceId, Byte deviceNumber, Short conditionId,
			String conditionName, String conditionLevel, Short statisticId, Instant captureTime) {
		// The Byte is widened to Integer here and narrowed back to Byte in init, and null passes
		// through both steps unchanged.
		this.init(facilityId, systemId, deviceId, deviceNumber == null ? null : Integer.valueOf(deviceNumber.intValue()), conditionId,
				conditionName, conditionLevel, statisticId, captureTime);
	}

	public DeviceReadRateKey getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(DeviceReadRateKey primaryKey) {
		this.primaryKey = primaryKey;
	}

	public String getFacilityId() {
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
		// Capture time is checked only for null, because an Instant has no empty form.
		if (primaryKey != null && primaryKey.getCaptureTime() != null) {
			return primaryKey.getCaptureTime();
		}
		return null;
	}

	public String getDeviceId() {
		if (primaryKey != null && !StringUtils.isEmpty(primaryKey.getDeviceId())) {
			return primaryKey.getDeviceId();
		}
		return null;
	}

	public Integer getDeviceNumber() {
		if (primaryKey != null && primaryKey.getDeviceNumber() != null) {
			// The stored Byte is widened without sign correction, so a stored -56 comes back as
			// -56.
			return Integer.valueOf(primaryKey.getDeviceNumber().intValue());
		}
		return null;
	}

	public Float getMovingAverageReadRate() {
		return movingAverageReadRate;
	}

	public void setMovingAverageReadRate(Float movingAverageReadRate) {
		this.movingAverageReadRate = movingAverageReadRate;
	}

	public void init(String facilityId, String systemId, String deviceId, Integer deviceNumber, Short conditionId,
			String conditionName, String conditionLevel, Short statisticId, Instant captureTime) {
		// byteValue() keeps only the low 8 bits, so device numbers outside -128..127 wrap: 200
		// becomes -56 and 256 becomes 0, and getDeviceNumber then returns the wrapped value.
		this.primaryKey = new DeviceReadRateKey(facilityId, systemId, deviceId, deviceNumber == null ? null : Byte.valueOf(deviceNumber.byteValue()),
				conditionId, conditionName, conditionLevel, statisticId, captureTime);
	}

	@Override
	public <B extends IBaseReadRateBuilder<B>> IBaseReadRate build(IBaseReadRateBuilder<B> baseBuilder) {
		// This does not call super.build, so each inherited value is copied by hand below; a field
		// added to BaseReadRate or BaseExclusiveReadRate must also be copied here.
		@SuppressWarnings("unchecked")
		IDeviceReadRateBuilder<B> builder = (IDeviceReadRateBuilder<B>) baseBuilder;

		// builder.getId() provides the system id. Device number, condition id and statistic id are
		// parsed from strings, so "3" becomes 3, and null or non-numeric text throws
		// NumberFormatException.
		this.init(builder.getFacilityId(), builder.getId(), builder.getDeviceId(), Integer.parseInt(builder.getDeviceNumber()),
				Short.valueOf(builder.getConditionId()), builder.getConditionName(), builder.getConditionLevel(),
				Short.valueOf(builder.getStatisticId()), builder.getCaptureTime());
		this.primaryKey.setCaptureTime(builder.getCaptureTime());
		this.setReadCount(builder.getReadCount());
		this.setLastUpdateTime(builder.getLastUpdateTime());
		this.setValidObjectCount(builder.getValidObjectCount());
		this.setExclusiveReadCount(builder.getExclusiveReadCount());
		this.setProperties(builder.getProperties());
		this.setMovingAverageReadRate(builder.getMovingAverageReadRate());
		return this;
	}
}
