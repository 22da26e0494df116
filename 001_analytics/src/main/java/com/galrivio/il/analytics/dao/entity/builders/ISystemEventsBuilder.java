package com.galrivio.il.analytics.dao.entity.builders;

import com.galrivio.il.commons.dao.entity.builders.ISystemBuilder;

/**
 * Builder class for the abstract class SystemEvents.
 */
interface ISystemEventsBuilder<T> extends ISystemBuilder<T>, IEventBuilder<T> {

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

}
