package com.galrivio.il.analytics.dao.entity.builders;

import com.galrivio.il.commons.dao.entity.IRealtimeSystemHealthEvents;
import com.galrivio.il.commons.dao.entity.builders.ISystemBuilder;

import java.time.Instant;
import java.util.UUID;

/**
 * Builder class for RealtimeSystemHealthEvents.
 */
public interface ISystemHealthEventsBuilder
    extends ISystemBuilder<ISystemHealthEventsBuilder>, IEventBuilder<ISystemHealthEventsBuilder> {

  /**
   * Get the "UUID" attribute.
   *
   * @return the UUID
   */
  UUID getUUID();

  /**
   * Set the UUID.
   *
   * @param UUID
   *        The value to be set.
   *
   * @return the builder object of current class.
   */
  ISystemHealthEventsBuilder UUID(UUID UUID);

  /**
   * Gets the "deviceNumber" attribute.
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
  ISystemHealthEventsBuilder deviceNumber(String deviceNumber);

  /**
   * Gets the "errorId" attribute.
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
  ISystemHealthEventsBuilder errorId(String errorId);

  /**
   * Gets the "errorDescription" attribute.
   *
   * @return the errorDescription
   */
  String getErrorDescription();

  /**
   * Set the errorDescription.
   *
   * @param errorDescription
   *        The value to be set.
   *
   * @return the builder object of current class.
   */
  ISystemHealthEventsBuilder errorDescription(String errorDescription);

  /**
   * Gets the "totalOccurrenceMscRead" attribute.
   *
   * @return the totalOccurrenceMscRead
   */
  Long getTotalOccurrenceMscRead();

  /**
   * Set the totalOccurrenceMscRead.
   *
   * @param totalOccurrenceMscRead
   *        The value to be set.
   *
   * @return the builder object of current class.
   */
  ISystemHealthEventsBuilder totalOccurrenceMscRead(Long totalOccurrenceMscRead);

  /**
   * Gets the "acquiredTime" attribute.
   *
   * @return the acquiredTime
   */
  Instant getAcquiredTime();

  /**
   * Set the acquiredTime.
   *
   * @param acquiredTime
   *          The value to be set.
   *
   * @return the builder object of current class.
   */
  ISystemHealthEventsBuilder acquiredTime(Instant acquiredTime);

  /**
   * Create the instance based on the given information.
   *
   * @return object of RealtimeSystemHealthEvents.
   */
  IRealtimeSystemHealthEvents build();

}
