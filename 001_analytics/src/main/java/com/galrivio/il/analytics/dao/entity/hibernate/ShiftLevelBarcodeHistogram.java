/*
 * Persists one shift's barcode histogram totals as a JPA entity. The identifying values (facility,
 * system, condition, statistic, unit, position type, shift start and a partition key) are held in
 * an embedded composite key, and the measures are held as columns. The builder-based constructor
 * copies every value from an IShiftLevelBarcodeHistogramBuilder, parsing the string ids into
 * shorts, deriving the partition key from the shift start and copying each bucket. Getters for key
 * values read through primaryKey and return null when it is absent. Buckets and properties are
 * stored as JSON text through the type the class registers under the name "json".
 */
package com.galrivio.il.analytics.dao.entity.hibernate;

import com.galrivio.ap.global.hibernate.attributeconverters.InstantToEpochMilliConvertor;
import com.galrivio.ap.globalformat.model.DistanceUnit;
import com.galrivio.il.analytics.dao.entity.IShiftLevelBarcodeHistogram;
import com.galrivio.il.analytics.dao.entity.builders.IShiftLevelBarcodeHistogramBuilder;
import com.galrivio.il.analytics.dao.entity.hibernate.key.BarcodeHistogramKey;
import com.galrivio.il.commons.type.BarcodePositionType;
import com.galrivio.il.commons.util.CommonUtils;
import com.vladmihalcea.hibernate.type.json.JsonStringType;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.Type;
import org.hibernate.annotations.TypeDef;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Contains the aggregation total for all the barcode histogram buckets of a shift.
 */
@Entity
@Table(name = "shift_level_barcode_histogram")
@Component("ShiftLevelBarcodeHistogram")
@Scope("prototype")
@TypeDef(name = "json", typeClass = JsonStringType.class)
public class ShiftLevelBarcodeHistogram implements IShiftLevelBarcodeHistogram {
  /**
   * Composite identity; every key-backed getter below reads from it, so assigning a new key
   * changes all of those values at once.
   */
  @EmbeddedId
  private BarcodeHistogramKey primaryKey;

  @Column(name = "stat_barcode_count")
  private Integer statBarcodeCount;
  @Column(name = "total_barcode_count")
  private Integer totalBarcodeCount;
  @Column(name = "min_value")
  private Float minValue;
  @Column(name = "max_value")
  private Float maxValue;
  @Column(name = "total_code_count")
  private Float totalCodeCount;
  @Column(name = "shift_end_time")
  @Convert(converter = InstantToEpochMilliConvertor.class)
  private Instant shiftEndTime;
  @Column(name = "last_update_time")
  @Convert(converter = InstantToEpochMilliConvertor.class)
  private Instant lastUpdateTime;
  /**
   * Serialized as JSON into a longtext column. It starts as an empty wrapper so getBuckets and
   * setBuckets have an object to delegate to, even on a freshly created entity.
   */
  @Type(type = "json")
  @Column(name = "buckets", columnDefinition = "longtext")
  private HistogramBuckets buckets = new HistogramBuckets();
  /**
   * Stored as JSON text; it may be null, since neither constructor supplies a default map and the
   * builder's value is copied as given.
   */
  @Type(type = "json")
  @Column(name = "properties", columnDefinition = "text")
  private Map<String, String> properties;

  /**
   * The no-argument constructor creates an empty key, so callers can fill identity values through
   * getPrimaryKey() straight after instantiation without a null check.
   */
  public ShiftLevelBarcodeHistogram() {
    primaryKey = new BarcodeHistogramKey();
  }

  public ShiftLevelBarcodeHistogram(final IShiftLevelBarcodeHistogramBuilder builder) {
    this.primaryKey = new BarcodeHistogramKey();
    this.setTotalCodeCount(builder.getSumUpValue());
    this.setStatBarcodeCount(builder.getStatBarcodeCount());
    this.setTotalBarcodeCount(builder.getTotalBarcodeCount());
    // Short.valueOf parses the builder's decimal string, so "12" gives 12. A null, non-numeric or
    // out-of-range value (above 32767) throws NumberFormatException and the entity is not created;
    // the statistic id below is parsed the same way.
    this.primaryKey.setConditionId(Short.valueOf(builder.getConditionId()));
    this.primaryKey.setConditionName(builder.getConditionName());
    this.primaryKey.setConditionLevel(builder.getConditionLevel());
    this.primaryKey.setFacilityId(builder.getFacilityId());
    this.setLastUpdateTime(builder.getLastUpdateTime());
    this.setMaxValue(builder.getMaxValue());
    this.setMinValue(builder.getMinValue());
    this.primaryKey.setPositionType(builder.getPositionType());
    this.setShiftEndTime(builder.getShiftEndTime());
    this.primaryKey.setShiftStartTime(builder.getShiftStartTime());
    this.primaryKey.setStatisticId(Short.valueOf(builder.getStatisticId()));
    // The key's system id is taken from the builder's config id.
    this.primaryKey.setSystemId(builder.getConfigId());
    this.primaryKey.setUnit(builder.getUnit());

    // The partition key is derived only from the shift start time, so it depends on the same value
    // stored as the key's shift start two lines above.
    this.primaryKey.setPartitionKey(CommonUtils.generateDailyPartitionKey(builder.getShiftStartTime()));
    // Replaces the wrapper's list with a fresh ArrayList so the forEach below appends to a
    // growable list. Builder buckets are copied into new HistogramBucket objects rather than
    // shared.
    this.setBuckets(new ArrayList<>());
    this.setProperties(builder.getProperties());
    // A null or empty builder bucket list leaves the empty list in place instead of failing.
    if (builder.getBuckets() != null && !builder.getBuckets().isEmpty()) {
      builder.getBuckets()
          .forEach(b -> this.buckets.getBucketList().add(new HistogramBucket(b.getBucketStart(), b.getBucketEnd(), b.getBucketCount()))
      );
    }
  }


  public BarcodeHistogramKey getPrimaryKey() {
    return primaryKey;
  }

  public void setPrimaryKey(final BarcodeHistogramKey primaryKey) {
    this.primaryKey = primaryKey;
  }

  @Override
  public Instant getShiftEndTime() {
    return shiftEndTime;
  }

  public void setShiftEndTime(final Instant shiftEndTime) {
    this.shiftEndTime = shiftEndTime;
  }

  @Override
  public Instant getLastUpdateTime() {
    return lastUpdateTime;
  }

  public void setLastUpdateTime(final Instant lastUpdateTime) {
    this.lastUpdateTime = lastUpdateTime;
  }

  @Override
  public Integer getStatBarcodeCount() {
    return statBarcodeCount;
  }

  public void setStatBarcodeCount(final Integer statBarcodeCount) {
    this.statBarcodeCount = statBarcodeCount;
  }

  @Override
  public Float getMinValue() {
    return minValue;
  }

  public void setMinValue(final Float minValue) {
    this.minValue = minValue;
  }

  @Override
  public Float getMaxValue() {
    return maxValue;
  }

  public void setMaxValue(final Float maxValue) {
    this.maxValue = maxValue;
  }

  @Override
  public Float getTotalCodeCount() {
    return totalCodeCount;
  }

  public void setTotalCodeCount(final Float totalCodeCount) {
    this.totalCodeCount = totalCodeCount;
  }

  /**
   * Like the other key-backed getters, this returns null when primaryKey has been set to null
   * through setPrimaryKey.
   */
  public String getFacilityId() {
    if (primaryKey != null) {
      return primaryKey.getFacilityId();
    }

    return null;
  }

  public String getSystemId() {
    if (primaryKey != null) {
      return primaryKey.getSystemId();
    }

    return null;
  }


  @Override
  public String getConditionName() {
    if (primaryKey != null) {
      return primaryKey.getConditionName();
    }

    return null;
  }

  /**
   * Converts the stored Short back to decimal text, so a key id of 12 gives "12", reversing the
   * parse done in the builder constructor. It returns null if the key or the id is missing.
   */
  @Override
  public String getConditionId() {
    return primaryKey != null && primaryKey.getConditionId() != null ? primaryKey.getConditionId().toString() : null;
  }

  @Override
  public String getConditionLevel() {
    if (primaryKey != null) {
      return primaryKey.getConditionLevel();
    }

    return null;
  }

  @Override
  public String getStatisticId() {
    return primaryKey != null && primaryKey.getStatisticId() != null ? primaryKey.getStatisticId().toString() : null;
  }


  @Override
  public DistanceUnit getUnit() {
    if (primaryKey != null) {
      return primaryKey.getUnit();
    }

    return null;
  }

  @Override
  public BarcodePositionType getPositionType() {
    if (primaryKey != null) {
      return primaryKey.getPositionType();
    }

    return null;
  }

  @Override
  public Instant getShiftStartTime() {
    if (primaryKey != null) {
      return primaryKey.getShiftStartTime();
    }

    return null;
  }

  /**
   * Delegates to the JSON wrapper; setBuckets likewise swaps the wrapper's list rather than the
   * wrapper itself.
   */
  @Override
  public List<HistogramBucket> getBuckets() {
    return buckets.getBucketList();
  }

  public void setBuckets(final List<HistogramBucket> buckets) {
    this.buckets.setBucketList(buckets);
  }


  @Override
  public Integer getTotalBarcodeCount() {
    return totalBarcodeCount;
  }

  public void setTotalBarcodeCount(final Integer totalBarcodeCount) {
    this.totalBarcodeCount = totalBarcodeCount;
  }

  @Override
  public Map<String, String> getProperties() {
    return properties;
  }

  public void setProperties(final Map<String, String> properties) {
    this.properties = properties;
  }

  /**
   * The properties map is left out of the text.
   */
  @Override
  public String toString() {
    return "ShiftLevelBarcodeHistogram [primaryKey=" + primaryKey + ", statBarcodeCount=" + statBarcodeCount + ", totalBarcodeCount=" +
           totalBarcodeCount + ", minValue=" + minValue + ", maxValue=" + maxValue + ", totalCodeCount=" + totalCodeCount +
           ", shiftEndTime=" + shiftEndTime + ", lastUpdateTime=" + lastUpdateTime + ", buckets=" + buckets + "]";
  }
}
