package com.galrivio.il.analytics.dao.entity.builders;

import com.galrivio.il.commons.dao.entity.builders.IFacilityBuilder;

import java.util.Map;

/**
 * Interface defining common fields of Realtime performance events.
 *
 * @param <T>
 *          The sub class of PerformanceEventBuilder.
 */
interface IPerformanceEventBuilder<T> extends IFacilityBuilder<T> {

  /**
   * Get "eventId" attribute.
   *
   * @return the eventId.
   */
  String getEventId();

  /**
   * Set "eventId" attribute.
   *
   * @param eventId
   *          The value to be set.
   * @return the builder object of current class.
   */
  T eventId(String eventId);

  /**
   * Get "type" attribute.
   *
   * @return the type.
   */
  String getType();

  /**
   * Set "type" attribute.
   *
   * @param type
   *          The value to be set.
   * @return the builder object of current class.
   */
  T type(String type);

  /**
   * Get "typeId" attribute.
   *
   * @return the typeId.
   */
  String getTypeId();

  /**
   * Set "typeId" attribute.
   *
   * @param typeId
   *          The value to be set.
   * @return the builder object of current class.
   */
  T typeId(String typeId);

  /**
   * Get "typeValue" attribute.
   *
   * @return the typeValue.
   */
  String getTypeValue();

  /**
   * Set "typeValue" attribute.
   *
   * @param typeValue
   *          The value to be set.
   * @return the builder object of current class.
   */
  T typeValue(String typeValue);

  /**
   * Get "conditionId" attribute.
   *
   * @return the conditionId.
   */
  String getConditionId();

  /**
   * Set "conditionId" attribute.
   *
   * @param conditionId
   *          The value to be set.
   * @return the builder object of current class.
   */
  T conditionId(String conditionId);

  /**
   * Get "conditionName" attribute.
   *
   * @return the conditionName.
   */
  String getConditionName();

  /**
   * Set "conditionName" attribute.
   *
   * @param conditionName
   *          The value to be set.
   * @return the builder object of current class.
   */
  T conditionName(String conditionName);

  /**
   * Get "conditionLevel" attribute.
   *
   * @return the conditionLevel.
   */
  String getConditionLevel();

  /**
   * Set "conditionLevel" attribute.
   *
   * @param conditionLevel
   *          The value to be set.
   * @return the builder object of current class.
   */
  T conditionLevel(String conditionLevel);

  /**
   * Get "statisticId" attribute.
   *
   * @return the statisticId.
   */
  String getStatisticId();

  /**
   * Set "statisticId" attribute.
   *
   * @param statisticId
   *          The value to be set.
   * @return the builder object of current class.
   */
  T statisticId(String statisticId);

  /**
   * Get "properties" Attribute.
   *
   * @return the properties.
   */
  Map<String, String> getProperties();

  /**
   * Set "properties" attribute.
   *
   * @param properties
   *          The value to be set.
   * @return the builder object of current class.
   */
  T properties(Map<String, String> properties);

}
