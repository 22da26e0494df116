package com.galrivio.il.analytics.dao.entity.builders;

import java.time.Instant;

/**
 * Class for associating the shift "Lifecycle" to a Read Rate Builder DTO.
 *
 * @param <T>
 *          The sub class of ShiftLevelReadRateBuilder.
 */
public interface IShiftSystemGroupReadRateBuilder<T> extends IBaseReadRateBuilder<T>,
    IShiftLevelBuilder<T> {

  /**
   * Gets the starting time of the shift to which this object allocated.
   *
   * @return the starting time of shift.
   */
  @Override
  Instant getShiftStartTime();

  /**
   * Sets the starting time of the shift to which this object allocated.
   *
   * @param shiftStartTime
   *        The value to be set.
   *
   * @return the builder object of current class.
   */
  @Override
  T shiftStartTime(Instant shiftStartTime);

  /**
   * Gets the ending time of the shift to which this object allocated.
   *
   * @return the ending time of shift.
   */
  @Override
  Instant getShiftEndTime();

  /**
   * Sets the ending time of the shift to which this object allocated.
   *
   * @param shiftEndTime
   *        The value to be set.
   *
   * @return the builder object of current class.
   */
  @Override
  T shiftEndTime(Instant shiftEndTime);

}
