package com.galrivio.il.commons.type;

/**
 * Defines the search data type information.
 */
public enum SearchDataType {
  /**
   * Declaration order sets ordinal() and values() order; reordering changes both.
   */
  FLOAT,
  DATETIME,
  STRING,
  INTEGER,
  BOOLEAN
}
