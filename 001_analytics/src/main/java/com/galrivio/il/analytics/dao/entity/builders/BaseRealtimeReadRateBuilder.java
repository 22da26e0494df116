/*
 * Fluent builder state for realtime reads, separate from BaseReadRateBuilder. It extends
 * BaseSystemBuilder and adds condition name and level, a capture time and an Integer seqnb. Each
 * setter overwrites its field and returns this cast to T; fields stay null until set.
 */
package com.galrivio.il.analytics.dao.entity.builders;

import com.galrivio.il.commons.dao.entity.builders.BaseSystemBuilder;

import java.time.Instant;

public abstract class BaseRealtimeReadRateBuilder<T> extends BaseSystemBuilder<T> implements IRealtimeReadRateBuilder<T> {
  private String conditionLevel;
  private String conditionName;
  private Instant captureTime;
  /**
   * A boxed Integer, so it reads as null rather than 0 when seqnb is never called.
   */
  private Integer seqnb;

  @Override
  public T conditionName(String conditionName) {
    this.conditionName = conditionName;
    return (T) this;
  }

  @Override
  public String getConditionName() {
    return this.conditionName;
  }

  @Override
  public T conditionLevel(String conditionLevel) {
    this.conditionLevel = conditionLevel;
    return (T) this;
  }

  @Override
  public String getConditionLevel() {
    return this.conditionLevel;
  }

  @Override
  public T captureTime(Instant captureTime) {
    this.captureTime = captureTime;
    return (T) this;
  }

  @Override
  public Instant getCaptureTime() {
    return this.captureTime;
  }

  @Override
  public T seqnb(Integer seqnb) {
    this.seqnb = seqnb;
    return (T) this;
  }

  @Override
  public Integer getSeqnb() {
    return this.seqnb;
  }
}
