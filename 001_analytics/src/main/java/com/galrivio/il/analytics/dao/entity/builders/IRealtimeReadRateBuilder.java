package com.galrivio.il.analytics.dao.entity.builders;

import com.galrivio.il.commons.dao.entity.builders.ISystemBuilder;

import java.time.Instant;

/**
 * Interface defining Realtime ReadRate Builder methods.
 *
 * @param <T>
 *          The actual builder pulling this in.
 */
interface IRealtimeReadRateBuilder<T> extends ISystemBuilder<T> {

  /**
   * Set the {@code conditionName}.
   *
   * @param conditionName
   *          The value to be set.
   * @return the builder object of current class.
   */
  T conditionName(String conditionName);

  /**
   * Get the {@code conditionName}.
   *
   * @return the conditionname
   */
  String getConditionName();

  /**
   * Set the {@code conditionLevel}.
   *
   * @param conditionLevel
   *          The value to be set.
   * @return the builder object of current class.
   */
  T conditionLevel(String conditionLevel);

  /**
   * Get the {@code conditionLevel}.
   *
   * @return the conditionLevel.
   */
  String getConditionLevel();

  /**
   * Set the {@code captureTime}.
   *
   * @param captureTime
   *          The value to be set.
   * @return the builder object of current class.
   */
  T captureTime(Instant captureTime);

  /**
   * Get the {@code captureTime}.
   *
   * @return the captureTime.
   */
  Instant getCaptureTime();

  /**
   * Set the {@code Seqnb}.
   *
   * @param seqnb
   *          The value to be set.
   * @return the builder object of current class.
   */
  T seqnb(Integer seqnb);

  /**
   * Get the {@code Seqnb}.
   *
   * @return the seqnb
   */
  Integer getSeqnb();

}
