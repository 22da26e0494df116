package com.galrivio.il.analytics.dao.entity.builders;

import java.time.Instant;

/**
 * Builder class for the abstract class ShiftLevelEvents.
 */
interface IShiftLevelEventsBuilder<T> extends IShiftLevelBuilder<T>, IEventBuilder<T> {

  /**
   * Get the "id" attribute.
   *
   * @return the id
   */
  String getId();

  /**
   * Set the "id" attribute.
   *
   * @param id
   *          The value to be set.
   *
   * @return the builder object of current class.
   */
  T id(String id);

  /**
   * Get the "totalCount" attribute.
   *
   * @return the total event count
   */
  Long getTotalCount();

  /**
   * Set attribute "totalCount".
   *
   * @param totalCount
   *          The value to be set.
   *
   * @return the builder object of current class.
   */
  T totalCount(Long totalCount);

  /**
   * Get the "shiftLevelCount" attribute.
   *
   * @return the total event count for this shift
   */
  Long getShiftLevelCount();

  /**
   * Set the "shiftLevelCount" attribute.
   *
   * @param shiftLevelCount
   *          The value to be set.
   *
   * @return the builder object of current class.
   */
  T shiftLevelCount(Long shiftLevelCount);

  /**
   * Get the "lastUpdatedTime" attribute.
   *
   * @return the lastUpdatedTime
   */
  Instant getLastUpdatedTime();

  /**
   * Set the "lastUpdatedTime" attribute.
   *
   * @param lastUpdatedTime
   *          The value to be set.
   *
   * @return the builder object of current class.
   */
  T lastUpdatedTime(Instant lastUpdatedTime);

}
