/*
 * Holds the string names used by the search feature: type codes that name a kind of search,
 * request attribute keys, error message keys, property names, paging and sort parameter names,
 * search source values and operators. SearchUtil reads the type codes as switch case labels and
 * the paging keys as map keys, so those values must stay compile-time constants. Numeric limits
 * for angle searches sit alongside the names.
 */
package com.galrivio.il.commons.util;

/**
 * Plain holder class; all members are static constants, so callers refer to them as
 * SearchConstants.NAME.
 */
public class SearchConstants {
	
	/**
	 * The only constructor is private, so the class cannot be instantiated from outside.
	 */
	private SearchConstants() {}
	
	//====== Search Types
	public static final String TYPE_ANGLE = "byAngle";
	/**
	 * SearchUtil.getSearchTypeKey maps each type code to a SearchTypeEnum name by exact,
	 * case-sensitive match. TYPE_BARCODE_IN_GROUP and TYPE_MULTIPLE_BARCODE have no case there, so
	 * they reach its default branch and yield null.
	 */
	public static final String TYPE_DIMENSION = "byDimensions";
	public static final String TYPE_DATE = "byDate";
	public static final String TYPE_UNASSIGNED_OBJECT = "byUnassignedObject";
	public static final String TYPE_NO_READS = "byNoReads";
	public static final String TYPE_GAP = "byGap";
	public static final String TYPE_BOX_FACTOR = "byBoxFactor";
	public static final String TYPE_SEQUENCE_NUMBER = "bySequenceNumber";
	public static final String TYPE_BARCODE = "byBarcode";
	public static final String TYPE_CUSTOMER_ID = "byCustomerId";
	public static final String TYPE_OBJECT_ID = "byObjectId";
	public static final String TYPE_OBJECT_INDEX = "byObjectIndex";
	public static final String TYPE_BARCODE_IN_GROUP = "byBarcodeInGroup";
	public static final String TYPE_USERDEFINED_FIELD = "byUserDefinedField";
	public static final String TYPE_NORCA = "byNorca";
	public static final String TYPE_CONDITIONS = "byConditions";
	public static final String TYPE_OVER_MAX = "byOverMax";
	public static final String TYPE_MULTIPLE_BARCODE = "byMultipleBarcode";
	
	//====== Common Attributes
	
	// Global Attributes
	public static final String SYSTEM_GROUP_ID = "systemGroupId";
	/**
	 * Attribute keys shared by every search type; the min/max pairs below bound length, height and
	 * width, and the two angle keys bound the angle range.
	 */
	public static final String SYSTEM_NAME = "systemName";
	public static final String FACILITY_ID = "facilityId";
	public static final String SYSTEM_ID = "systemId";
	public static final String START_DATE = "startDate";
	public static final String END_DATE = "endDate";
	public static final String MAX_LENGTH = "maxLength";
	public static final String MIN_LENGTH = "minLength";
	public static final String MAX_HEIGHT = "maxHeight";
	public static final String MIN_HEIGHT = "minHeight";
	public static final String MAX_WIDTH = "maxWidth";
	public static final String MIN_WIDTH = "minWidth";
	public static final String ANGLE_LESS_THAN = "angleLessThan";
	public static final String ANGLE_GREATER_THAN = "angleGreaterThan";
	
	// Error Messages
	public static final String SYSTEM_NOT_FOUND = "systemNotFound";
	/**
	 * Error entries are short camelCase keys, not readable sentences, so any text shown to a user
	 * has to be looked up from the key.
	 */
	public static final String INVALID_DATE = "invalidDate";
	public static final String INVALID_VALUE = "invalidValue";
	public static final String DATE_IN_FUTURE = "dateInFuture";
	public static final String START_DATE_AFTER_END_DATE = "startDateAfterEndDate";
	public static final String MIN_GREATERTHAN_MAX = "minGreaterThanMax";
	public static final String RANGE_ZERO_TO_ONE = "valueRangeZeroToOne";
	public static final String VALUE_GREATER_THAN_ZERO = "valueGreaterThanZero";
	public static final String ATLEAST_ONE_VALUE = "atleastOneValue";
	public static final String PARAM_SHOULD_MATCH_PATTERN = "paramShouldMatchPattern";
	public static final String NOT_NULL = "notNull";
	public static final String NOT_EMPTY = "notEmpty";
	public static final String ANGLE_MIN_VALUE = "angleMinValue";
	public static final String ANGLE_MAX_VALUE = "angleMaxValue";
	public static final String INVALID_NORCA_OPERATOR = "invalidNorcaOperator"; 
	public static final String INVALID_FEATURE_VECTOR_VALUES = "invalidNorcaFeatures"; 
	public static final String MIN_VALUE_UNIT = "minValueUnit";
	public static final String MAX_VALUE_UNIT = "maxValueUnit";
	
	
	// Search Constants
	public static final Float ANGLE_LESS_THAN_MAX_VALUE = 180f;
	/**
	 * The angle limits are -180 to 180. They are boxed Float values: relational operators unbox
	 * them, but == against another Float compares references, not values.
	 */
	public static final Float ANGLE_GREATER_THAN_MIN_VALUE = -180f;
	/**
	 * Key for the case where a search returns nothing, kept apart from the validation keys above.
	 */
	public static final String EMPTY_RESULT_EXCEPTION = "emptyResultException";
	
	// Check Props Attribute Name
	public static final String SEARCH_PATTERN = "searchPattern";
	/**
	 * Property names for search patterns, one general pattern key plus specific keys for barcode,
	 * customer id and user-defined field searches.
	 */
	public static final String BARCODE_SEARCH_PATTERN = "barcodeSearchPattern";
	public static final String CUSTOMER_ID_SEARCH_PATTERN = "customerIdSearchPattern";
	public static final String USERDEFINED_FIELD_SEARCH_PATTERN = "userDefinedFieldSearchPattern";
	public static final String FEATURE_VECTOR_VALUES = "norcaFeatures";
	public static final String NORCA_OPERATOR = "norcaOperator";
	/**
	 * The same text "unitSystemType" is also held by OBJECT_DIMENSION_PREFERRED_BY_USER further
	 * down, so both names refer to one key.
	 */
	public static final String UNIT_SYSTEM_TYPE = "unitSystemType";
	public static final String MIN_VALUE = "minValue";
	public static final String MAX_VALUE = "maxValue";

	
	// Controller uri variables
	
	public static final String SIZE = "size";
	/**
	 * SIZE, OFFSET, SORT_ATTRIBUTE and SORT_DIRECTION are the keys that SearchUtil.getParamMap
	 * writes into its result map.
	 */
	public static final String OFFSET = "offset";
	public static final String SORT_ATTRIBUTE = "sortAttribute";
	public static final String SORT_DIRECTION = "sortDirection";
	//Export Search
	public static final String SEARCH_SOURCE = "searchSource"; 
	
	/**
	 * Values naming where a search request came from, read under the SEARCH_SOURCE key: general
	 * search, timeline, export, current results or control box.
	 */
	public static final String SEARCH = "search";
	public static final String SEARCH_BY_TIMELINE = "timeline";
	public static final String SEARCH_BY_EXPORT = "export";
	public static final String SEARCH_BY_CURRENT_RESULTS = "currentresults";
	public static final String SEARCH_BY_CONTROL_BOX = "controlbox";
	
	public static final String EMPTY_EXPORT_RESULT_MSG = "emptyExportResultMsg";
	/**
	 * Names used by the export path; EXPORT_API is a relative path without a leading slash.
	 */
	public static final String EXPORT_DATA = "export-data";
	public static final String EXPORT_API = "search/export";
	//Miscellaneous Generic Constants
	public static final String OPERATOR = "operator";
	/**
	 * OR and AND are uppercase values read under the OPERATOR key; ALL, DATE and ASC are
	 * lowercase.
	 */
	public static final String OR = "OR";
	public static final String AND = "AND";
	
	public static final String ALL = "all";
	public static final String DATE = "date";
	public static final String ASC = "asc";
	
	// attributes related to Search properties
	
	public static final String INDUCT_SEARCH = "inductSearch";
	public static final String UDI5 = "udi5";
	public static final String UDF_KEY="udfKey";
	public static final String UDF_VALUE="udfValue";
   
	public static final String GIRTH = "girth";
   
	public static final String LONGEST_SIDE = "longestSide";
	
	public static final String OBJECT_DIMENSION_IN_DB = "objectDimensionInDB";
	/**
	 * Has the same text as UNIT_SYSTEM_TYPE, so lookups by either name hit the same entry.
	 */
	public static final String OBJECT_DIMENSION_PREFERRED_BY_USER = "unitSystemType";
   
	public static final String CONDITIONS = "conditions";
	
	public static final String MULTIPLE_BARCODES = "multipleBarcodes";
	
	   
}
