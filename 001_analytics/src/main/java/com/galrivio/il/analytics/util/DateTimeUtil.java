package com.galrivio.il.analytics.util;

/**
 * Utility class for date and time operations.
 */
public class DateTimeUtil {

  /**
   * Convert a number of days to seconds.
   * @param numberOfDays number of days
   * @return number of seconds
   */
  public static final int convertDaysToSeconds(double numberOfDays) {
    // The result is in seconds, for example 1.5 days gives 129600. intValue truncates fractions
    // and caps at Integer.MAX_VALUE, which is about 24855 days.
    Double ms = numberOfDays * 24 * 60 * 60;
    return ms.intValue();
  }
  
}
