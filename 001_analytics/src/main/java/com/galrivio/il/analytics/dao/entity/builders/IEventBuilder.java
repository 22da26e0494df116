package com.galrivio.il.analytics.dao.entity.builders;

import java.time.Instant;

/**
 * Interface defining common fields of Realtime events.
 *
 * @param <T>
 *          The sub class of EventBuilder.
 */
interface IEventBuilder<T> {

  /**
   * Get "severity" attribute.
   *
   * @return the severity.
   */
  String getSeverity();

  /**
   * Set "severity" attribute.
   *
   * @param severity
   *          The value to be set.
   * @return the builder object of current class.
   */
  T severity(String severity);

  /**
   * Get "firstOccurrenceTime" attribute.
   *
   * @return the firstOccurrenceTime.
   */
  Instant getFirstOccurrenceTime();

  /**
   * Set "firstOccurrenceTime" attribute.
   *
   * @param firstOccurrenceTime
   *          The value to be set.
   * @return the builder object of current class.
   */
  T firstOccurrenceTime(Instant firstOccurrenceTime);

  /**
   * Get "lastOccurrenceTime" attribute.
   *
   * @return the lastOccurrenceTime.
   */
  Instant getLastOccurrenceTime();

  /**
   * Set "lastOccurrenceTime" attribute.
   *
   * @param lastOccurrenceTime
   *          The value to be set.
   * @return the builder object of current class.
   */
  T lastOccurrenceTime(Instant lastOccurrenceTime);
}
