/*
 * Extends the shift builder with event fields: a severity string, first and last occurrence times,
 * a total count and a shift-level count. The fields are independent of each other. No setter
 * checks that the first occurrence comes before the last or relates shiftLevelCount to totalCount,
 * and unset fields stay null. Each setter stores its argument and returns this cast to T, so calls
 * can be chained in any order, and a repeated call keeps the last value.
 */
package com.galrivio.il.analytics.dao.entity.builders;

import java.time.Instant;

public abstract class BaseShiftLevelEventsBuilder<T> extends BaseShiftLevelBuilder<T>
    implements IShiftLevelEventsBuilder<T> {
  private String severity;
  private Instant firstOccurrenceTime;
  private Instant lastOccurrenceTime;
  private Long totalCount;
  private Long shiftLevelCount;

  @Override
  public String getSeverity() {
    return severity;
  }

  @Override
  public T severity(String severity) {
    this.severity = severity;
    return (T) this;
  }

  @Override
  public Instant getFirstOccurrenceTime() {
    return firstOccurrenceTime;
  }

  @Override
  public T firstOccurrenceTime(Instant firstOccuranceTime) {
    this.firstOccurrenceTime = firstOccuranceTime;
    return (T) this;
  }

  @Override
  public Instant getLastOccurrenceTime() {
    return lastOccurrenceTime;
  }

  @Override
  public T lastOccurrenceTime(Instant lastOccuranceTime) {
    this.lastOccurrenceTime = lastOccuranceTime;
    return (T) this;
  }

  @Override
  public Long getTotalCount() {
    return totalCount;
  }

  @Override
  public T totalCount(Long totalCount) {
    this.totalCount = totalCount;
    return (T) this;
  }

  @Override
  public Long getShiftLevelCount() {
    return shiftLevelCount;
  }

  @Override
  public T shiftLevelCount(Long shiftLevelCount) {
    this.shiftLevelCount = shiftLevelCount;
    return (T) this;
  }
}
