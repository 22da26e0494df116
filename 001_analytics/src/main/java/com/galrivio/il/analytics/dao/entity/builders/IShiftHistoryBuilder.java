package com.galrivio.il.analytics.dao.entity.builders;

import com.galrivio.il.analytics.dao.entity.IShiftHistory;
import com.galrivio.il.commons.dao.entity.builders.IFacilityBuilder;

import java.util.Map;

/**
 * builder class for ShiftHistory.
 */
public interface IShiftHistoryBuilder extends IShiftLevelBuilder<IShiftHistoryBuilder>,
    IFacilityBuilder<IShiftHistoryBuilder> {

  /**
   * Get the shift name.
   *
   * @return the shift name
   */
  String getShiftName();

  /**
   * Set the shift name.
   *
   * @param shiftName
   *        The value to be set.
   *
   * @return the builder object of current class.
   */
  IShiftHistoryBuilder shiftName(String shiftName);

  /**
   * Get the properties of the shift.
   *
   * @return the properties
   */
  Map<String, String> getProperties();

  /**
   * Set the properties of the shift.
   *
   * @param properties
   *        The values to be set.
   *
   * @return the builder object of current class.
   */
  IShiftHistoryBuilder properties(Map<String, String> properties);

  /**
   * Create the instance based on the given information.
   *
   * @return object of ShiftHistory.
   */
  IShiftHistory build();

}
