package com.galrivio.il.analytics.dao.entity.builders;

import com.galrivio.il.commons.dao.entity.IShiftLevelHealthEvents;

import java.time.Instant;

/**
 * Builder class for ShiftLevelHealthEvents.
 */
public interface IShiftLevelHealthEventsBuilder
    extends IShiftLevelEventsBuilder<IShiftLevelHealthEventsBuilder> {

  /**
   * Get the "deviceNumber" attribute.
   *
   * @return the deviceNumber
   */
  String getDeviceNumber();

  /**
   * Set the deviceNumber.
   *
   * @param deviceNumber
   *        The value to be set.
   *
   * @return the builder object of current class.
   */
  IShiftLevelHealthEventsBuilder deviceNumber(String deviceNumber);

  /**
   * Get the "errorId" attribute.
   *
   * @return the errorId
   */
  String getErrorId();

  /**
   * Set the errorId.
   *
   * @param errorId
   *        The value to be set.
   *
   * @return the builder object of current class.
   */
  IShiftLevelHealthEventsBuilder errorId(String errorId);

  /**
   * Get the "errorDesc" attribute.
   *
   * @return the errorDesc
   */
  String getErrorDesc();

  /**
   * Set the errorDesc.
   *
   * @param errorDesc
   *        The value to be set.
   *
   * @return the builder object of current class.
   */
  IShiftLevelHealthEventsBuilder errorDesc(String errorDesc);

  /**
   * Get the "totalCountMsc" attribute.
   *
   * @return the totalCountMsc
   */
  Long getTotalCountMsc();

  /**
   * Set the totalCountMsc.
   *
   * @param totalCountMsc
   *        The value to be set.
   *
   * @return the builder object of current class.
   */
  IShiftLevelHealthEventsBuilder totalCountMsc(Long totalCountMsc);

  /**
   * Get the "firstOccurrenceAcquiredTime" attribute.
   *
   * @return the firstOccurrenceAcquiredTime
   */
  Instant getFirstOccurrenceAcquiredTime();

  /**
   * Set the firstOccurrenceAcquiredTime.
   *
   * @param firstOccurrenceAcquiredTime
   *        The value to be set.
   *
   * @return the builder object of current class.
   */
  IShiftLevelHealthEventsBuilder firstOccurrenceAcquiredTime(Instant firstOccurrenceAcquiredTime);

  /**
   * Get the "lastOccurrenceAcquiredTime" attribute.
   *
   * @return the lastOccurrenceAcquiredTime
   */
  Instant getLastOccurrenceAcquiredTime();

  /**
   * Set the lastOccurrenceAcquiredTime.
   *
   * @param lastOccurrenceAcquiredTime
   *        The value to be set.
   *
   * @return the builder object of current class.
   */
  IShiftLevelHealthEventsBuilder lastOccurrenceAcquiredTime(Instant lastOccurrenceAcquiredTime);

  /**
   * Create the instance based on the given information.
   *
   * @return object of ShiftLevelHealthEvents.
   */
  IShiftLevelHealthEvents build();

}
