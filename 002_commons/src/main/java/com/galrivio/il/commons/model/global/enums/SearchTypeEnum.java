/*
 * Lists the criteria a search can be run by; reordering the constants changes each ordinal()
 * value.
 */
package com.galrivio.il.commons.model.global.enums;

public enum SearchTypeEnum {	
	BY_DIMENSIONS,
	BY_NO_READS,
	BY_GAP,
	BY_DATE,
	BY_OBJECT_ID,
	BY_CUSTOMER_ID,
	BY_SEQUENCE_NUMBER,
	BY_UNASSIGNED_OBJECT,
	BY_OBJECT_INDEX,
	BY_BOX_FACTOR,
	BY_ANGLE,
	BY_BARCODE,
	BY_USERDEFINED_FIELD,
	BY_NORCA,
	BY_CONDITIONS,
	BY_OVERMAX;

}
