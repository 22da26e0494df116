/*
 * Maps one row of the shift_level_object_histogram table, holding per-shift histogram figures for
 * one key: shift end and last update instants stored as epoch milliseconds through a converter,
 * counts, min and max, a total, and a bucket list kept as JSON. An instance is either created
 * empty for Hibernate or filled from a builder, which copies the key parts and figures and copies
 * each builder bucket into a new HistogramBucket. Getters for key parts read through the embedded
 * key and return null when no key is set. The bucket accessors delegate to the HistogramBuckets
 * wrapper, which both constructors create.
 */
package com.galrivio.il.analytics.dao.entity.hibernate;

import com.galrivio.ap.global.hibernate.attributeconverters.InstantToEpochMilliConvertor;
import com.galrivio.ap.globalformat.model.DistanceUnit;
import com.galrivio.il.analytics.dao.entity.IShiftLevelObjectHistogram;
import com.galrivio.il.analytics.dao.entity.builders.IShiftLevelObjectHistogramBuilder;
import com.galrivio.il.analytics.dao.entity.hibernate.key.ObjectHistogramKey;
import com.galrivio.il.commons.type.HistogramType;
import com.galrivio.il.commons.util.CommonUtils;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.Type;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Hibernate entity class for shift level object histogram
 */

@Entity
@Table(name = "shift_level_object_histogram")
@Component(value = "ShiftLevelObjectHistogram")
@Scope("prototype")
public class ShiftLevelObjectHistogram implements IShiftLevelObjectHistogram {

  /**
   * Composite key. The builder constructor fills it with facility, histogram type, daily partition
   * key, shift start, system id and unit, and the key-part getters below read these values back
   * from it.
   */
  @EmbeddedId
  private ObjectHistogramKey primaryKey;

  @Column(name = "shift_end_time")
  @Convert(converter = InstantToEpochMilliConvertor.class)
  private Instant shiftEndTime;

  @Column(name = "last_update_time")
  @Convert(converter = InstantToEpochMilliConvertor.class)
  private Instant lastUpdateTime;

  @Column(name = "total_object_count")
  private Integer totalObjectCount;

  @Column(name = "total_positive_object_count")
  private Integer totalPositiveObjectCount;
  @Column(name = "min_value")
  private Float minValue;

  @Column(name = "max_value")
  private Float maxValue;

  @Column(name = "total_code_count")
  private Float totalCodeCount;

  /**
   * The custom Hibernate type named json stores the whole bucket list in this single longtext
   * column of the row, not in a separate table.
   */
  @Type(type = "json")
  @Column(name = "buckets", columnDefinition = "longtext")
  private HistogramBuckets buckets;


  /**
   * Hibernate needs this no-arg constructor. It creates an empty wrapper and key so that
   * getBuckets, setBuckets and the key getters work before any columns are loaded.
   */
  public ShiftLevelObjectHistogram() {
    super();
    this.buckets = new HistogramBuckets();
    this.primaryKey = new ObjectHistogramKey();
  }

  public ShiftLevelObjectHistogram(IShiftLevelObjectHistogramBuilder shiftLevelObjectHistogramBuilder) {
    this.buckets = new HistogramBuckets();
    this.primaryKey = new ObjectHistogramKey();
    this.primaryKey.setFacilityId(shiftLevelObjectHistogramBuilder.getFacilityId());
    this.primaryKey.setHistogramType(shiftLevelObjectHistogramBuilder.getHistogramType());
    // The partition key is computed from the same shift start that is stored in the key on the
    // next line, so a newly built entity cannot hold two different shift starts.
    this.primaryKey.setPartitionKey(CommonUtils.generateDailyPartitionKey(shiftLevelObjectHistogramBuilder.getShiftStartTime()));
    this.primaryKey.setShiftStartTime(shiftLevelObjectHistogramBuilder.getShiftStartTime());
    // The builder's config id is stored as the key's system id.
    this.primaryKey.setSystemId(shiftLevelObjectHistogramBuilder.getConfigId());
    this.primaryKey.setUnit(shiftLevelObjectHistogramBuilder.getUnit());
    this.setLastUpdateTime(shiftLevelObjectHistogramBuilder.getLastUpdateTime());
    this.setMaxValue(shiftLevelObjectHistogramBuilder.getMaxValue());
    this.setMinValue(shiftLevelObjectHistogramBuilder.getMinValue());
    // The builder's sum-up value is what becomes totalCodeCount.
    this.setTotalCodeCount(shiftLevelObjectHistogramBuilder.getSumUpValue());
    this.setTotalPositiveObjectCount(shiftLevelObjectHistogramBuilder.getTotalPositiveObjectCount());
    this.setShiftEndTime(shiftLevelObjectHistogramBuilder.getShiftEndTime());
    this.setTotalObjectCount(shiftLevelObjectHistogramBuilder.getTotalObjectCount());
    // Installs a fresh ArrayList, so the entity never shares the builder's list; the builder's
    // buckets are then appended to it as copies.
    this.setBuckets(new ArrayList<HistogramBucket>());
    // When the builder's bucket list is null or empty, the entity keeps the empty list from the
    // line above, not null.
    if (shiftLevelObjectHistogramBuilder.getBuckets() != null && !shiftLevelObjectHistogramBuilder.getBuckets().isEmpty()) {
      shiftLevelObjectHistogramBuilder.getBuckets()
          .forEach(b -> this.buckets.getBucketList().add(new HistogramBucket(b.getBucketStart(), b.getBucketEnd(), b.getBucketCount())));
    }
  }

  /**
   * Returns null only when the key has been replaced with null through setPrimaryKey, because both
   * constructors create one.
   */
  public String getFacilityId() {
    if (this.primaryKey != null) {
      return this.primaryKey.getFacilityId();
    }
    return null;
  }

  @Override
  public String getSystemId() {
    if (this.primaryKey != null) {
      return this.primaryKey.getSystemId();
    }
    return null;
  }

  @Override
  public DistanceUnit getUnit() {
    if (this.primaryKey != null) {
      return this.primaryKey.getUnit();
    }
    return null;
  }

  @Override
  public Instant getShiftStartTime() {
    if (this.primaryKey != null) {
      return this.primaryKey.getShiftStartTime();
    }
    return null;
  }


  @Override
  public HistogramType getHistogramType() {
    if (this.primaryKey != null) {
      return this.primaryKey.getHistogramType();
    }

    return null;
  }

  @Override
  public Instant getShiftEndTime() {
    return shiftEndTime;
  }

  public void setShiftEndTime(Instant shiftEndTime) {
    this.shiftEndTime = shiftEndTime;
  }

  @Override
  public Instant getLastUpdateTime() {
    return lastUpdateTime;
  }

  public void setLastUpdateTime(Instant lastUpdateTime) {
    this.lastUpdateTime = lastUpdateTime;
  }

  /**
   * Returns the live key object, so changing its fields changes this entity's identity.
   */
  public ObjectHistogramKey getPrimaryKey() {
    return primaryKey;
  }

  public void setPrimaryKey(ObjectHistogramKey primaryKey) {
    this.primaryKey = primaryKey;
  }

  @Override
  public Integer getTotalObjectCount() {
    return totalObjectCount;
  }

  public void setTotalObjectCount(Integer totalObjectCount) {
    this.totalObjectCount = totalObjectCount;
  }

  @Override
  public Float getMinValue() {
    return minValue;
  }

  public void setMinValue(Float minValue) {
    this.minValue = minValue;
  }

  @Override
  public Float getMaxValue() {
    return maxValue;
  }

  public void setMaxValue(Float maxValue) {
    this.maxValue = maxValue;
  }

  @Override
  public Float getTotalCodeCount() {
    return totalCodeCount;
  }

  public void setTotalCodeCount(Float totalCodeCount) {
    this.totalCodeCount = totalCodeCount;
  }

  @Override
  public Integer getTotalPositiveObjectCount() {
    return totalPositiveObjectCount;
  }

  public void setTotalPositiveObjectCount(Integer totalPositiveObjectCount) {
    this.totalPositiveObjectCount = totalPositiveObjectCount;
  }

  /**
   * Returns the wrapper's live list, so adding to or removing from it changes what gets persisted.
   */
  @Override
  public List<HistogramBucket> getBuckets() {
    return this.buckets.getBucketList();
  }

  /**
   * Swaps only the list inside the wrapper; the wrapper object itself is kept.
   */
  public void setBuckets(List<HistogramBucket> buckets) {
    this.buckets.setBucketList(buckets);
  }


  @Override
  public String toString() {
    return "ShiftLevelObjectHistogram [primaryKey=" + primaryKey + ", shiftEndTime=" + shiftEndTime + ", lastUpdateTime=" + lastUpdateTime
        + ", totalObjectCount=" + totalObjectCount + ", totalPositiveObjectCount=" + totalPositiveObjectCount + ", minValue=" + minValue
        + ", maxValue=" + maxValue + ", totalCodeCount=" + totalCodeCount + ", buckets=" + buckets + "]";
  }

}
