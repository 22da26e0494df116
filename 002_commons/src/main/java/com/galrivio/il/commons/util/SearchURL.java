/*
 * Holds the URL pieces for search, search count and export endpoints: a base path for each, plus a
 * suffix for each kind of search. A full path is built by joining a base with a suffix.
 */
package com.galrivio.il.commons.util;

public final class SearchURL {
	
	/**
	 * The class is final and its only constructor is private, so it can neither be subclassed nor
	 * instantiated.
	 */
	private SearchURL() {}
	
	public static final String BASE_URL_EXPORT = "/export/by/"; 
	/**
	 * Each base path ends with a slash, so a suffix appends directly: "/search/by/" + BY_DIMENSION
	 * gives "/search/by/dimension".
	 */
	public static final String BASE_URL_SEARCH = "/search/by/"; 
	public static final String BASE_URL_SEARCH_COUNT = "/search/count/by/";

	public static final String BY_DIMENSION = "dimension";
	public static final String BY_BOX_FACTOR = "boxfactor";
	public static final String BY_GAP = "gap";
	public static final String BY_ANGLE = "angle";
	public static final String BY_DATE = "date";
	public static final String BY_UNASSIGNED_OBJECT = "unassignedobject";
	public static final String BY_NO_READS = "noreads";
	public static final String BY_CUSTOMER_ID = "customerid";
	public static final String BY_SEQUENCE_NUMBER = "sequencenumber";
	public static final String BY_BARCODE = "barcode";
	public static final String BY_OBJECT_ID = "objectid";
	public static final String BY_OBJECT_INDEX = "objectindex";
	public static final String BY_USERDEFINED_FIELD = "userdefinedfield";
	public static final String BY_NORCA = "norca";
	public static final String BY_CONDITIONS = "conditions";
	/**
	 * Unlike the lowercase suffixes, these two keep the camelCase "by" form and have the same text
	 * as the matching SearchConstants type codes.
	 */
	public static final String BY_BARCODE_IN_GROUP = "byBarcodeInGroup";
	public static final String BY_MULTIPLE_BARCODE = "byMultipleBarcode";
	public static final String BY_OVER_MAX = "overmax";
	

}
