/*
 * Persists exclusive-read and moving-average read-rate figures for one device over one shift as a
 * JPA entity, reusing the counters kept by BaseExclusiveReadRate. Identity sits in an embedded key
 * of facility, system, device id and number, condition and statistic; the shift start time is set
 * on that key separately. An entity is filled through the constructors, through init, or through
 * build. Build runs the superclass build, then init to replace the key and counts, then sets the
 * shift start, the end time and the moving average. Key-backed getters return null when the key or
 * the value is absent or empty, and @DynamicUpdate limits updates to changed columns.
 */
package com.galrivio.il.analytics.dao.entity.hibernate;

import com.galrivio.ap.global.hibernate.attributeconverters.InstantToEpochMilliConvertor;
import com.galrivio.il.analytics.dao.entity.IBaseReadRate;
import com.galrivio.il.analytics.dao.entity.IDeviceReadRate;
import com.galrivio.il.analytics.dao.entity.builders.IBaseReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IShiftLevelDeviceReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.hibernate.key.ShiftLevelDeviceReadRateKey;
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
 * Contains the number of Exclusive Reads and Moving Average Read Rate for each Device
 */
@Entity
@Table(name = "shift_level_device_read_rate")
@Component("ShiftLevelDeviceReadRate")
@Scope("prototype")
@DynamicUpdate
public class ShiftLevelDeviceReadRate extends BaseExclusiveReadRate implements IDeviceReadRate, IShiftLevel{

  /**
   * Replaced wholesale by the constructors and by init; getCaptureTime and getShiftStartTime both
   * read its shift start.
   */
  @EmbeddedId
  private ShiftLevelDeviceReadRateKey primaryKey;
  @Column(name = "moving_average_read_rate")
  private Float movingAverageReadRate;
  @Column(name = "shift_end_time")
  @Convert(converter = InstantToEpochMilliConvertor.class)
  private Instant shiftEndTime;

  public ShiftLevelDeviceReadRate() {
    super();
  }

  /**
   * Key-only constructor: the counts, the end time and the moving average stay unset, and the key
   * has no shift start time.
   */
  public ShiftLevelDeviceReadRate(final String facilityId, final String systemId, final String deviceId, final Byte deviceNumber,
                                  final Short conditionId, final String conditionName, final String conditionLevel, final Short statId) {
    this.primaryKey = new ShiftLevelDeviceReadRateKey(facilityId, systemId, deviceId, deviceNumber, conditionId, conditionName,
                                                      conditionLevel, statId);
  }

  public ShiftLevelDeviceReadRate(final String facilityId, final String systemId, final String deviceId, final Byte deviceNumber,
                                  final Short conditionId, final String conditionName, final String conditionLevel, final Short statId,
                                  final Long readCount, final Long exclusiveReadCount, final Long validObjectCount) {
    this.primaryKey = new ShiftLevelDeviceReadRateKey(facilityId, systemId, deviceId, deviceNumber, conditionId, conditionName,
                                                      conditionLevel, statId);
    // A null exclusive count becomes 0 here. intValue keeps the low 32 bits, so a count above
    // 2147483647 wraps.
    setExclusiveReadCount(exclusiveReadCount != null ? exclusiveReadCount.intValue() : 0);
    this.setReadCount(readCount);
    this.setValidObjectCount(validObjectCount);
  }

  public ShiftLevelDeviceReadRateKey getPrimaryKey() {
    return primaryKey;
  }

  public void setPrimaryKey(final ShiftLevelDeviceReadRateKey primaryKey) {
    this.primaryKey = primaryKey;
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
    if (primaryKey != null && !ObjectUtils.isEmpty(primaryKey.getConditionId())) {
      return primaryKey.getConditionId().toString();
    }
    return null;
  }

  @Override
  public String getConditionName() {
    // StringUtils.isEmpty treats null and "" alike, so an empty condition name is reported as
    // null.
    if (primaryKey != null && !StringUtils.isEmpty(primaryKey.getConditionName())) {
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
   * Same value as getShiftStartTime, because the capture time of this shift-level row is its shift
   * start.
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

  @Override
  public Float getMovingAverageReadRate() {
    return movingAverageReadRate;
  }

  public void setMovingAverageReadRate(final Float movingAverageReadRate) {
    this.movingAverageReadRate = movingAverageReadRate;
  }

  public void setShiftEndTime(final Instant shiftEndTime) {
    this.shiftEndTime = shiftEndTime;
  }

  @Override
  public String getDeviceId() {
    if (primaryKey != null && !StringUtils.isEmpty(primaryKey.getDeviceId())) {
      return String.valueOf(primaryKey.getDeviceId());
    }
    return null;
  }

  /**
   * Widens the stored Byte to an Integer without changing its value, so 3 stays 3 and -1 stays -1.
   */
  @Override
  public Integer getDeviceNumber() {
    if (primaryKey != null && primaryKey.getDeviceNumber() != null) {
      return primaryKey.getDeviceNumber().intValue();
    }
    return null;
  }

  /**
   * Replaces the key, which drops any shift start time set on the old one, and overwrites the
   * read, valid object and exclusive counts. Unlike the Long-based constructor, a null exclusive
   * count is passed on as given instead of being turned into 0.
   */
  public void init(final String facilityId, final String systemId, final String deviceId, final Byte deviceNumber,
                   final Short conditionId, final String conditionName, final String conditionLevel, final Short statId,
                   final Long readCount, final Integer exclusiveReadCount, final Long validObjectCount) {
    this.primaryKey = new ShiftLevelDeviceReadRateKey(facilityId, systemId, deviceId, deviceNumber, conditionId, conditionName,
                                                      conditionLevel, statId);
    this.setReadCount(readCount);
    this.setValidObjectCount(validObjectCount);
    this.setExclusiveReadCount(exclusiveReadCount);
  }

  /**
   * Accepts only an IShiftLevelDeviceReadRateBuilder; for any other builder it returns null and
   * changes nothing. The superclass build runs first. init then overwrites the key and the three
   * counts with this builder's values, whatever the superclass set.
   */
  @Override
  public <B extends IBaseReadRateBuilder<B>> IBaseReadRate build(final IBaseReadRateBuilder<B> iBaseReadRateBuilder) {
    // In the init call below, Byte.valueOf accepts device numbers from -128 to 127 only; "200" or
    // non-numeric text throws NumberFormatException, as do the Short.valueOf parses of the
    // condition and statistic ids.
    if (iBaseReadRateBuilder instanceof IShiftLevelDeviceReadRateBuilder) {
      //all common items will get built here
      super.build(iBaseReadRateBuilder);

      //get the specific fields here
      final IShiftLevelDeviceReadRateBuilder iShiftLevelDeviceReadRateBuilder = (IShiftLevelDeviceReadRateBuilder) iBaseReadRateBuilder;


      //set the key for the object
      this.init(iShiftLevelDeviceReadRateBuilder.getFacilityId(), iShiftLevelDeviceReadRateBuilder.getId(),
                iShiftLevelDeviceReadRateBuilder.getDeviceId(), Byte.valueOf(iShiftLevelDeviceReadRateBuilder.getDeviceNumber()),
                Short.valueOf(iShiftLevelDeviceReadRateBuilder.getConditionId()), iShiftLevelDeviceReadRateBuilder.getConditionName(),
                iBaseReadRateBuilder.getConditionLevel(), Short.valueOf(iShiftLevelDeviceReadRateBuilder.getStatisticId()),
                iShiftLevelDeviceReadRateBuilder.getReadCount(), iShiftLevelDeviceReadRateBuilder.getExclusiveReadCount(),
                iShiftLevelDeviceReadRateBuilder.getValidObjectCount()
      );
      // This has to come after init, because init creates a fresh key without a shift start time.
      this.getPrimaryKey().setShiftStartTime(iShiftLevelDeviceReadRateBuilder.getShiftStartTime());

      // The builder's capture time is stored as the shift end time, while the start comes from
      // getShiftStartTime.
      this.setShiftEndTime(iShiftLevelDeviceReadRateBuilder.getCaptureTime());
      this.setMovingAverageReadRate(iShiftLevelDeviceReadRateBuilder.getMovingAverageReadRate());

      return this;
    }
    return null;
  }

  /**
   * shiftEndTime is not included in the text.
   */
  @Override
  public String toString() {
    return "ShiftLevelDeviceReadRate [primaryKey=" + primaryKey +
           ", getExclusiveReadCount()=" + getExclusiveReadCount() +
           ", getReadCount()=" + getReadCount() +
           ", getMovingAverageReadRate()=" + getMovingAverageReadRate() +
           ", getValidObjectCount()=" + getValidObjectCount() +
           ", getProperties()=" + getProperties() +
           "]";
  }
}
