package com.galrivio.il.analytics.dao.entity.builders;

import com.galrivio.il.commons.cache.KeyType;
import com.galrivio.il.commons.dao.entity.builders.IFacilityBuilder;

import java.time.Instant;

/**
 * Class for associating the shift "Lifecycle" to a DTO.
 *
 * @param <T>
 *          The sub class of ShiftLevelBuilder.
 */
public interface IShiftLevelBuilder<T> extends IFacilityBuilder<T> {

  /**
   * Gets the id of the configuration which has parsed this object.
   *
   * @return the id of the configuration
   */
  String getConfigId();

  /**
   * Sets the id of the configuration which has parsed this object.
   *
   * @param configId
   *        The value to be set.
   *
   * @return the builder object of current class.
   */
  T configId(String configId);

  /**
   * Gets the type of the configuration which has parsed this object.
   *
   * @return type of the configuration
   */
  KeyType getConfigType();

  /**
   * Sets the type of the configuration which has parsed this object.
   *
   * @param configType
   *        The value to be set.
   *
   * @return the builder object of current class.
   */
  T configType(KeyType configType);

  /**
   * Gets the starting time of the shift to which this object allocated.
   *
   * @return the starting time of shift.
   */
  Instant getShiftStartTime();

  /**
   * Sets the starting time of the shift to which this object allocated.
   *
   * @param shiftStartTime
   *        The value to be set.
   *
   * @return the builder object of current class.
   */
  T shiftStartTime(Instant shiftStartTime);

  /**
   * Gets the ending time of the shift to which this object allocated.
   *
   * @return the ending time of shift.
   */
  Instant getShiftEndTime();

  /**
   * Sets the ending time of the shift to which this object allocated.
   *
   * @param shiftEndTime
   *        The value to be set.
   *
   * @return the builder object of current class.
   */
  T shiftEndTime(Instant shiftEndTime);

}
