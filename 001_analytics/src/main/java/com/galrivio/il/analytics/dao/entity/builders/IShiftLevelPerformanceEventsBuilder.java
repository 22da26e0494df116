package com.galrivio.il.analytics.dao.entity.builders;

import com.galrivio.il.commons.dao.entity.IShiftLevelPerformanceEvents;

/**
 * Builder class for ShiftLevelPerformanceEvents.
 */
public interface IShiftLevelPerformanceEventsBuilder
    extends IPerformanceEventBuilder<IShiftLevelPerformanceEventsBuilder>,
    IShiftLevelEventsBuilder<IShiftLevelPerformanceEventsBuilder> {

  /**
   * Create the instance based on the given information.
   *
   * @return object of ShiftLevelPerformanceEvents.
   */
  IShiftLevelPerformanceEvents build();

}
