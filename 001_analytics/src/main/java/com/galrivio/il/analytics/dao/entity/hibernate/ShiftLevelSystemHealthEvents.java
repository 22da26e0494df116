/*
 * Maps one row of shift_level_system_health_events: one health event for one shift, identified by
 * a composite key. The key is built from the same builder as the rest of the row and exposes
 * facility, system, shift start, severity, device number and error id. Beside the key, the row
 * holds first and last occurrence times and their acquired times, the shift end, the last update
 * time, an error description and three counts. Every instant is stored as epoch milliseconds
 * through InstantToEpochMilliConvertor. The builder constructor fills every column. A one-argument
 * constructor sets only the last occurrence time and leaves the key null.
 */
package com.galrivio.il.analytics.dao.entity.hibernate;

import com.galrivio.ap.global.hibernate.attributeconverters.InstantToEpochMilliConvertor;
import com.galrivio.il.analytics.dao.entity.builders.IShiftLevelHealthEventsBuilder;
import com.galrivio.il.analytics.dao.entity.hibernate.key.ShiftLevelSystemHealthEventKey;
import com.galrivio.il.commons.dao.entity.IShiftLevelHealthEvents;

import java.time.Instant;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;
import org.springframework.util.ObjectUtils;

/**
 * <p>
 * Shift level health events pojo, Entry in this table is system-wide health events for shift level
 * </p>
 */
@Entity
@Component
@Scope("prototype")
@Table(name = "shift_level_system_health_events")
public class ShiftLevelSystemHealthEvents implements IShiftLevelHealthEvents {

  /**
   * Composite key. The getters for facility, system, shift start, severity, device number and
   * error id read it, and each returns null when the key or that part is absent.
   */
  @EmbeddedId
  private ShiftLevelSystemHealthEventKey primaryKey;

  /* This is last occurrence time of particular event */
  @Column(name = "last_occurrence_time")
  @Convert(converter = InstantToEpochMilliConvertor.class)
  private Instant lastOccurrenceTime;

  @Column(name = "last_occurrence_acquired_time")
  @Convert(converter = InstantToEpochMilliConvertor.class)
  private Instant lastOccurrenceAcquiredTime;

  /* This is end time of shift */
  @Column(name = "shift_end_time")
  @Convert(converter = InstantToEpochMilliConvertor.class)
  private Instant shiftEndTime;

  @Column(name = "first_occurrence_time")
  @Convert(converter = InstantToEpochMilliConvertor.class)
  private Instant firstOccurrenceTime;

  @Column(name = "first_occurrence_acquired_time")
  @Convert(converter = InstantToEpochMilliConvertor.class)
  private Instant firstOccurrenceAcquiredTime;

  @Column(name = "last_updated_time")
  @Convert(converter = InstantToEpochMilliConvertor.class)
  private Instant lastUpdatedTime;

  @Column(name = "error_description")
  private String errorDescription;

  @Column(name = "total_count")
  private Long totalCount;

  /**
   * The field is named totalCountMsc but the column is total_count_msc_read. JPQL queries must use
   * the field name, while native SQL must use the column name.
   */
  @Column(name = "total_count_msc_read")
  private Long totalCountMsc;

  /**
   * Like totalCount and totalCountMsc, this count is copied as-is from the builder; the entity
   * does no arithmetic on any of them.
   */
  @Column(name = "shift_level_count")
  private Long shiftLevelCount;

  /**
   * No-arg constructor for Hibernate and Spring prototype beans; it leaves every field null, the
   * key included.
   */
  public ShiftLevelSystemHealthEvents() {

  }

  // Creates an entry that only carries the last aggregated shift time as its last occurrence time
  public ShiftLevelSystemHealthEvents(final Instant lastAggregatedShiftTime) {
    super();
    // The key stays null here, so every key-part getter returns null for such an entry.
    this.lastOccurrenceTime = lastAggregatedShiftTime;
  }

  public ShiftLevelSystemHealthEvents(final IShiftLevelHealthEventsBuilder shiftLevelHealthEventsBuilder) {
    // The key is built from the builder first, so the builder must carry the key parts as well as
    // the column values copied below.
    this.primaryKey = new ShiftLevelSystemHealthEventKey(shiftLevelHealthEventsBuilder);
    this.firstOccurrenceTime = shiftLevelHealthEventsBuilder.getFirstOccurrenceTime();
    this.errorDescription = shiftLevelHealthEventsBuilder.getErrorDesc();
    this.totalCount = shiftLevelHealthEventsBuilder.getTotalCount();
    this.totalCountMsc = shiftLevelHealthEventsBuilder.getTotalCountMsc();
    this.shiftLevelCount = shiftLevelHealthEventsBuilder.getShiftLevelCount();
    this.lastOccurrenceTime = shiftLevelHealthEventsBuilder.getLastOccurrenceTime();
    this.shiftEndTime = shiftLevelHealthEventsBuilder.getShiftEndTime();
    this.lastUpdatedTime = shiftLevelHealthEventsBuilder.getLastUpdatedTime();
    this.firstOccurrenceAcquiredTime = shiftLevelHealthEventsBuilder.getFirstOccurrenceAcquiredTime();
    this.lastOccurrenceAcquiredTime = shiftLevelHealthEventsBuilder.getLastOccurrenceAcquiredTime();
  }


  public ShiftLevelSystemHealthEventKey getPrimaryKey() {
    return this.primaryKey;
  }

  public void setPrimaryKey(final ShiftLevelSystemHealthEventKey primaryKey) {
    this.primaryKey = primaryKey;
  }

  public String getFacilityId() {
    // A facility id that is null or empty comes back as null; the system id, severity and error id
    // getters apply the same rule.
    if (this.primaryKey != null && !StringUtils.isEmpty(this.primaryKey.getFacilityId())) {
      return this.primaryKey.getFacilityId();
    }
    return null;
  }

  public String getSystemId() {
    if (this.primaryKey != null && !StringUtils.isEmpty(this.primaryKey.getSystemId())) {
      return this.primaryKey.getSystemId();
    }
    return null;
  }

  public Instant getShiftStartTime() {
    // Only a null check is done here, since an Instant has no empty form.
    if (this.primaryKey != null && this.primaryKey.getShiftStartTime() != null) {
      return this.primaryKey.getShiftStartTime();
    }
    return null;
  }

  @Override
  public String getSeverity() {
    if (this.primaryKey != null && !StringUtils.isEmpty(this.primaryKey.getSeverity())) {
      return this.primaryKey.getSeverity();
    }
    return null;
  }

  @Override
  public String getDeviceNumber() {
    // The device number is converted with toString, so callers get a string whatever type the key
    // stores.
    if (this.primaryKey != null && !ObjectUtils.isEmpty(this.primaryKey.getDeviceNumber())) {
      return this.primaryKey.getDeviceNumber().toString();
    }
    return null;
  }

  @Override
  public String getErrorId() {
    if (this.primaryKey != null && !StringUtils.isEmpty(this.primaryKey.getErrorId())) {
      return this.primaryKey.getErrorId();
    }
    return null;
  }

  @Override
  public Instant getLastOccurrenceTime() {
    return this.lastOccurrenceTime;
  }

  /**
   * Setters update only non-key columns; identity changes only through setPrimaryKey.
   */
  public void setLastOccurrenceTime(final Instant lastOccurrenceTime) {
    this.lastOccurrenceTime = lastOccurrenceTime;
  }

  @Override
  public Instant getLastOccurrenceAcquiredTime() {
    return this.lastOccurrenceAcquiredTime;
  }

  public void setLastOccurrenceAcquiredTime(final Instant lastOccurrenceAcquiredTime) {
    this.lastOccurrenceAcquiredTime = lastOccurrenceAcquiredTime;
  }

  public Instant getShiftEndTime() {
    return this.shiftEndTime;
  }

  public void setShiftEndTime(final Instant shiftEndTime) {
    this.shiftEndTime = shiftEndTime;
  }

  @Override
  public Instant getFirstOccurrenceTime() {
    return this.firstOccurrenceTime;
  }

  public void setFirstOccurrenceTime(final Instant firstOccurrenceTime) {
    this.firstOccurrenceTime = firstOccurrenceTime;
  }

  @Override
  public Instant getFirstOccurrenceAcquiredTime() {
    return this.firstOccurrenceAcquiredTime;
  }

  public void setFirstOccurrenceAcquiredTime(final Instant firstOccurrenceAcquiredTime) {
    this.firstOccurrenceAcquiredTime = firstOccurrenceAcquiredTime;
  }

  @Override
  public Instant getLastUpdatedTime() {
    return this.lastUpdatedTime;
  }

  public void setLastUpdatedTime(final Instant lastUpdatedTime) {
    this.lastUpdatedTime = lastUpdatedTime;
  }

  @Override
  public String getErrorDescription() {
    return this.errorDescription;
  }

  public void setErrorDescription(final String errorDescription) {
    this.errorDescription = errorDescription;
  }

  @Override
  public Long getTotalCount() {
    return this.totalCount;
  }

  public void setTotalCount(final Long totalCount) {
    this.totalCount = totalCount;
  }

  @Override
  public Long getTotalCountMsc() {
    return this.totalCountMsc;
  }

  public void setTotalCountMsc(final Long totalCountMsc) {
    this.totalCountMsc = totalCountMsc;
  }

  @Override
  public Long getShiftLevelCount() {
    return this.shiftLevelCount;
  }

  public void setShiftLevelCount(final Long shiftLevelCount) {
    this.shiftLevelCount = shiftLevelCount;
  }

  @Override
  public String toString() {
    // The two acquired-time fields are not part of this text.
    return "ShiftLevelSystemHealthEvents [primaryKey=" + this.primaryKey + ", lastOccurrenceTime=" + this.lastOccurrenceTime
        + ", shiftEndTime=" + this.shiftEndTime + ", firstOccurrenceTime=" + this.firstOccurrenceTime + ", lastUpdatedTime="
        + this.lastUpdatedTime + ", errorDescription=" + this.errorDescription + ", totalCount=" + this.totalCount + ", totalCountMsc="
        + this.totalCountMsc + ", shiftLevelCount=" + this.shiftLevelCount + "]";
  }

}
