/*
 * Persists exclusive-read and moving-average read-rate figures for one device group over one shift
 * as a JPA entity, building on the counters kept by BaseExclusiveReadRate. Identity lives in an
 * embedded key that combines facility, system, condition, statistic, device group and its
 * configuration; the shift start time is set on that key separately. An entity is filled either
 * through the constructors or through build, which lets the superclass fill the shared fields and
 * then sets the key and the shift-specific fields. Key-backed getters return null when the key or
 * the value is absent or empty, and @DynamicUpdate makes Hibernate update only the columns that
 * changed.
 */
package com.galrivio.il.analytics.dao.entity.hibernate;

import com.galrivio.ap.global.hibernate.attributeconverters.InstantToEpochMilliConvertor;
import com.galrivio.il.analytics.dao.entity.IBaseReadRate;
import com.galrivio.il.analytics.dao.entity.IDeviceGroupReadRate;
import com.galrivio.il.analytics.dao.entity.builders.IBaseReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IShiftLevelDeviceGroupReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.hibernate.key.ShiftLevelDeviceGroupReadRateKey;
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

/**
 * Contains the number of Exclusive Reads and Moving Average Read Rate for each Device Group
 */
@Entity
@Table(name = "shift_level_device_group_read_rate")
@Component("ShiftLevelDeviceGroupReadRate")
@Scope("prototype")
@DynamicUpdate
public class ShiftLevelDeviceGroupReadRate extends BaseExclusiveReadRate implements IDeviceGroupReadRate, IShiftLevel{

  /**
   * Holds every identifying value; getShiftStartTime and getCaptureTime both read the shift start
   * from it.
   */
  @EmbeddedId
  private ShiftLevelDeviceGroupReadRateKey primaryKey;
  @Column(name = "moving_average_read_rate")
  private Float movingAverageReadRate;
  /**
   * In build this is filled from the builder's capture time.
   */
  @Column(name = "shift_end_time")
  @Convert(converter = InstantToEpochMilliConvertor.class)
  private Instant shiftEndTime;


  public ShiftLevelDeviceGroupReadRate() {
    super();
  }

  /**
   * Builds the key from all identifying values but leaves its shift start time unset, so a caller
   * that needs the shift start must set it on the key afterwards.
   */
  public ShiftLevelDeviceGroupReadRate(final String facilityId, final String systemId, final Short conditionId,
                                       final String conditionName, final String conditionLevel, final Short statId,
                                       final String deviceGroupId, final Short deviceGroupConfigId, final Long readCount,
                                       final Long validObjectCount, final Long exclusiveReadCount) {
    this.primaryKey = new ShiftLevelDeviceGroupReadRateKey(facilityId, systemId, conditionId, conditionName,
                                                           conditionLevel, statId, deviceGroupId, deviceGroupConfigId);
    this.setReadCount(readCount);
    // A null exclusive count leaves the inherited value untouched. intValue keeps only the low 32
    // bits, so a count above 2147483647 wraps to a different, possibly negative, number.
    if (exclusiveReadCount != null) {
      this.setExclusiveReadCount(exclusiveReadCount.intValue());
    }
    this.setValidObjectCount(validObjectCount);
  }

  /**
   * Counts-only constructor: primaryKey stays null, so every key-backed getter returns null for
   * such an instance.
   */
  public ShiftLevelDeviceGroupReadRate(final Long readCount, final Long exclusiveReadCount,
                                       final Long validObjectCount) {
    this.setReadCount(readCount);
    if (exclusiveReadCount != null) {
      this.setExclusiveReadCount(exclusiveReadCount.intValue());
    }
    this.setValidObjectCount(validObjectCount);
  }

  public ShiftLevelDeviceGroupReadRateKey getPrimaryKey() {
    return primaryKey;
  }

  public void setPrimaryKey(final ShiftLevelDeviceGroupReadRateKey primaryKey) {
    this.primaryKey = primaryKey;
  }

  @Override
  public Float getMovingAverageReadRate() {
    return movingAverageReadRate;
  }

  public void setMovingAverageReadRate(final Float movingAverageReadRate) {
    this.movingAverageReadRate = movingAverageReadRate;
  }

  @Override
  public String getFacilityId() {
    // StringUtils.isEmpty treats both null and "" as empty, so a blank facility id is reported as
    // null rather than "".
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
    // For a Short, ObjectUtils.isEmpty is true only for null, so this acts as a null check. The id
    // is returned as decimal text, so 5 gives "5".
    if (primaryKey != null && !ObjectUtils.isEmpty(primaryKey.getConditionId())) {
      return primaryKey.getConditionId().toString();
    }
    return null;
  }

  @Override
  public String getConditionName() {
    // For a String, ObjectUtils.isEmpty also counts "" as empty, which matches the StringUtils
    // checks used in the other getters.
    if (primaryKey != null && !ObjectUtils.isEmpty(primaryKey.getConditionName())) {
      return String.valueOf(primaryKey.getConditionName());
    }
    return null;
  }

  @Override
  public String getConditionLevel() {
    if (primaryKey != null && !StringUtils.isEmpty(primaryKey.getConditionLevel())) {
      return String.valueOf(primaryKey.getConditionLevel());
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

  /**
   * The capture time of this shift-level row is the shift start from the key, the same value
   * getShiftStartTime returns.
   */
  @Override
  public Instant getCaptureTime() {
    if (primaryKey != null && primaryKey.getShiftStartTime() != null) {
      return primaryKey.getShiftStartTime();
    }
    return null;
  }

  @Override
  public Instant getShiftStartTime() {
    if (primaryKey != null && primaryKey.getShiftStartTime() != null) {
      return primaryKey.getShiftStartTime();
    }
    return null;
  }

  @Override
  public Instant getShiftEndTime() {
    return shiftEndTime;
  }

  public void setShiftEndTime(final Instant shiftEndTime) {
    this.shiftEndTime = shiftEndTime;
  }


  @Override
  public String getDeviceGroupId() {
    if (primaryKey != null && !StringUtils.isEmpty(primaryKey.getDeviceGroupId())) {
      return primaryKey.getDeviceGroupId();
    }
    return null;
  }

  @Override
  public String getDeviceGroupConfiguration() {
    if (primaryKey != null && !ObjectUtils.isEmpty(primaryKey.getDeviceGroupConfigurationId())) {
      return primaryKey.getDeviceGroupConfigurationId().toString();
    }
    return null;
  }


  /**
   * Only an IShiftLevelDeviceGroupReadRateBuilder is accepted; any other builder yields null and
   * leaves this object unchanged. super.build runs first for the common fields, then a new key
   * replaces any existing one, with the system id taken from the builder's getId. The condition,
   * statistic and configuration ids are parsed with Short.valueOf, so null or non-numeric text
   * throws NumberFormatException after the common fields are already set.
   */
  @Override
  public <B extends IBaseReadRateBuilder<B>> IBaseReadRate build(final IBaseReadRateBuilder<B> builder) {
    if (builder instanceof IShiftLevelDeviceGroupReadRateBuilder) {
      //all common items will get built here
      super.build(builder);

      //get the device group specific fields here
      IShiftLevelDeviceGroupReadRateBuilder shiftBuilder = (IShiftLevelDeviceGroupReadRateBuilder) builder;

      //set the key for the object
      this.primaryKey = new ShiftLevelDeviceGroupReadRateKey(builder.getFacilityId(), builder.getId(), Short.valueOf(
          builder.getConditionId()),
                                                             builder.getConditionName(), builder.getConditionLevel(), Short.valueOf(
                                                               shiftBuilder.getStatisticId()),
                                                             shiftBuilder.getDeviceGroupId(), Short.valueOf(
                                                               shiftBuilder.getDeviceGroupConfiguration())
      );
      // This must follow the key creation above, because the new key carries no shift start time
      // and a value set before it would be lost.
      primaryKey.setShiftStartTime(shiftBuilder.getShiftStartTime());

      // The builder's capture time becomes the shift end time, while the shift start is read from
      // the builder's getShiftStartTime.
      this.setShiftEndTime(shiftBuilder.getCaptureTime());
      this.setMovingAverageReadRate(builder.getMovingAverageReadRate());

      return this;
    }
    return null;
  }

  /**
   * shiftEndTime is not included in the text.
   */
  @Override
  public String toString() {
    return "ShiftLevelDeviceGroupReadRate [primaryKey=" + primaryKey +
           ", getExclusiveReadCount()=" + getExclusiveReadCount() +
           ", getReadCount()=" + getReadCount() +
           ", getMovingAverageReadRate()=" + getMovingAverageReadRate() +
           ", getValidObjectCount()=" + getValidObjectCount() +
           ", getProperties()=" + getProperties() +
           "]";
  }
}
