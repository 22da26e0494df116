/*
 * Holds fixed analytics settings: the primary statistic name, a condition count, and start and end
 * times for three daily shifts.
 */
package com.galrivio.il.analytics.util;

public class ConfigUtil {

  public static final String PRIMARY_STATISTICS = "ValidRead1";
  public static final int CONDITION_COUNT = 3;

  /**
   * Shift one ends where shift two starts.
   */
  public static final String shift1StartTime = "09:00:00";
  public static final String shift1EndTime = "17:00:00";

  public static final String shift2StartTime = "17:00:00";
  public static final String shift2EndTime = "24:59:59";

  public static final String shift3StartTime = "01:00:00";
  public static final String shift3EndTime = "09:00:00";
}
