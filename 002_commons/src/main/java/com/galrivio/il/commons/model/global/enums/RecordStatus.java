/*
 * Three plain constants with no fields or methods of their own.
 */
package com.galrivio.il.commons.model.global.enums;

/**
 * Whether counted data is a new record, one already stored, or neither yet.
 */
public enum RecordStatus {
	NEW,
	EXISTING,
	OTHER
}
