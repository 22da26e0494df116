/*
 * Maps one row of shift_level_system_group_read_rate, which holds read figures for a system group
 * under one condition name and level during one shift. The row is keyed by facility, system group,
 * condition name, condition level and shift start. Read count, valid object count, properties and
 * last update time are set through inherited setters. This class adds the key, a moving average
 * read rate and the shift end time. It is filled through the full constructor, through init, or
 * through build, which acts only on the shift-level system-group builder. With @DynamicUpdate,
 * Hibernate writes only the changed columns on update.
 */
package com.galrivio.il.analytics.dao.entity.hibernate;

import com.galrivio.ap.global.hibernate.attributeconverters.InstantToEpochMilliConvertor;
import com.galrivio.il.analytics.dao.entity.IBaseReadRate;
import com.galrivio.il.analytics.dao.entity.IShiftLevelSystemGroupReadRate;
import com.galrivio.il.analytics.dao.entity.builders.IBaseReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IShiftLevelSystemGroupReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.hibernate.key.ShiftLevelSystemGroupReadRateKey;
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
 * This is the hibernate class for shift level system group read rate. It extends {@link BaseSystemGroupReadRateEntity} and has some
 * additional fields further to {@link BaseSystemGroupReadRateEntity}
 */
@Entity
@Table(name = "shift_level_system_group_read_rate")
@Component(value = "ShiftLevelSystemGroupReadRate")
@Scope("prototype")
@DynamicUpdate
public class ShiftLevelSystemGroupReadRate extends BaseSystemGroupReadRateEntity implements IShiftLevel, IShiftLevelSystemGroupReadRate {

  @EmbeddedId
  private ShiftLevelSystemGroupReadRateKey primaryKey;

  @Column(name = "moving_average_read_rate")
  private Float movingAverageReadRate;

  @Column(name = "shift_end_time")
  @Convert(converter = InstantToEpochMilliConvertor.class)
  private Instant shiftEndTime;


  /**
   * Constructor for Hibernate and Spring prototype beans. The key stays null until init or
   * setPrimaryKey runs, so until then every key-part getter returns null.
   */
  public ShiftLevelSystemGroupReadRate() {
    super();

  }

  public ShiftLevelSystemGroupReadRate(final Short facilityId, final Short systemGroupId, final String conditionName,
      final String conditionLevel, final Instant shiftStartTime, final Long readCount, final Long validObjectCount) {
    super();
    this.init(facilityId, systemGroupId, conditionName, conditionLevel, shiftStartTime, readCount, validObjectCount);
  }

  /**
   * Sets the primary key and the read and valid object counts.
   */
  public void init(final Short facilityId, final Short systemGroupId, final String conditionName, final String conditionLevel,
      final Instant shiftStartTime, final Long readCount, final Long validObjectCount) {
    // Each call creates a new key, so calling init on an entity that is already persisted changes
    // its identity.
    this.primaryKey = new ShiftLevelSystemGroupReadRateKey(facilityId, systemGroupId, conditionName, conditionLevel, shiftStartTime);
    this.setReadCount(readCount);
    this.setValidObjectCount(validObjectCount);
  }

  @Override
  public <B extends IBaseReadRateBuilder<B>> IBaseReadRate build(final IBaseReadRateBuilder<B> baseBuilder) {
    if (baseBuilder instanceof IShiftLevelSystemGroupReadRateBuilder) {
      final IShiftLevelSystemGroupReadRateBuilder builder = (IShiftLevelSystemGroupReadRateBuilder) baseBuilder;
      // The builder's facility and id strings are parsed with Short.valueOf, so "12" becomes 12. A
      // null value, a non-numeric value or a value above 32767 throws NumberFormatException before
      // any field is set.
      this.init(Short.valueOf(builder.getFacilityId()), Short.valueOf(builder.getId()), builder.getConditionName(),
          builder.getConditionLevel(), builder.getShiftStartTime(), builder.getReadCount(), builder.getValidObjectCount());
      this.setProperties(builder.getProperties());
      this.setLastUpdateTime(builder.getLastUpdateTime());
      // When the builder has no shift end, the last update time is used instead, so the column is
      // filled whenever a last update time exists.
      this.setShiftEndTime(builder.getShiftEndTime() != null ? builder.getShiftEndTime() : builder.getLastUpdateTime());
      this.setMovingAverageReadRate(builder.getMovingAverageReadRate());
      return this;
    }
    // Any other builder type gives null and leaves this entity unchanged.
    return null;
  }

  public ShiftLevelSystemGroupReadRateKey getPrimaryKey() {
    return this.primaryKey;
  }

  public void setPrimaryKey(final ShiftLevelSystemGroupReadRateKey primaryKey) {
    this.primaryKey = primaryKey;
  }

  @Override
  public String getConditionName() {
    // A condition name that is null or empty is returned as null.
    if (this.primaryKey != null && !StringUtils.isEmpty(this.primaryKey.getConditionName())) {
      return this.primaryKey.getConditionName();
    }
    return null;
  }

  @Override
  public String getConditionLevel() {
    if (this.primaryKey != null && !StringUtils.isEmpty(this.primaryKey.getConditionLevel())) {
      return this.primaryKey.getConditionLevel();
    }
    return null;
  }

  @Override
  public Instant getShiftStartTime() {
    // ObjectUtils.isEmpty on an Instant reduces to a null check, because an Instant is not a
    // string, array, collection, map or Optional.
    if (this.primaryKey != null && !ObjectUtils.isEmpty(this.primaryKey.getShiftStartTime())) {
      return this.primaryKey.getShiftStartTime();
    }
    return null;
  }

  public void setShiftEndTime(final Instant shiftEndTime) {
    this.shiftEndTime = shiftEndTime;
  }

  @Override
  public String getFacilityId() {
    // The Short key part is returned as a decimal string, so 7 becomes "7"; the same holds for the
    // system group id below.
    if (this.primaryKey != null && this.primaryKey.getFacilityId() != null) {
      return this.primaryKey.getFacilityId().toString();
    }
    return null;
  }

  @Override
  public Instant getShiftEndTime() {
    return this.shiftEndTime;
  }

  @Override
  public String getSystemGroupId() {
    if (this.primaryKey != null && this.primaryKey.getSystemGroupId() != null) {
      return this.primaryKey.getSystemGroupId().toString();
    }
    return null;
  }

  @Override
  public Float getMovingAverageReadRate() {
    return this.movingAverageReadRate;
  }

  public void setMovingAverageReadRate(final Float movingAverageReadRate) {
    this.movingAverageReadRate = movingAverageReadRate;
  }

  @Override
  public String toString() {
    final StringBuilder builder = new StringBuilder();
    builder.append("ShiftLevelSystemGroupReadRate [primaryKey=").append(this.primaryKey).append(", movingAverageReadRate=")
        .append(this.movingAverageReadRate).append(", shiftEndTime=").append(this.shiftEndTime).append(", getDeviation()=")
        .append(this.getDeviation()).append(", getReadCount()=").append(this.getReadCount()).append(", getValidObjectCount()=")
        .append(this.getValidObjectCount()).append(", getProperties()=").append(this.getProperties()).append(", getLastUpdateTime()=")
        .append(this.getLastUpdateTime()).append(", getClass()=").append(this.getClass()).append(", hashCode()=").append(this.hashCode())
        .append(", toString()=").append(super.toString()).append("]");
    return builder.toString();
  }

  /**
   * The capture time is the shift start from the key, so it is null whenever getShiftStartTime is
   * null.
   */
  @Override
  public Instant getCaptureTime() {
    return this.getShiftStartTime();
  }

}
